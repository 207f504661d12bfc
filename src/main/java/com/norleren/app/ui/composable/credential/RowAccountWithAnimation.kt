/*
 * Draws a tappable account row: an account icon followed by the account name, both tinted with one
 * colour, inside a 48 dp tall row that can take focus on TV. A remembered focus object places the
 * row in the focus graph as the Credential element and names the elements that focus moves to
 * below, left and right. The collected focus state, together with the global hasFocusNeed flag,
 * decides whether the tint switches to the theme colour and whether the focus visual is drawn.
 * Clicks and focus-path activation both call the optional toDisplayUserList callback, and nothing
 * happens when it is null.
 */
package com.norleren.app.ui.composable.credential

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_account_circle

/**
 * Applied with requiredSize, so the icon stays 24 dp even when the row's constraints are smaller.
 */
private val AccountIconSize = 24.dp

@Composable
fun RowAccountWithAnimation(
    modifier: Modifier = Modifier,
    toDisplayUserList: (() -> Unit)? = null,
    credentialType: CredentialType,
    color: Color,
    isTV: Boolean,
) {
    //Focus
    val focusElement = NewFocusElement.Credential

    // remember keeps one FocusInterfaceImpl, with its two state flows, across recompositions
    // instead of building a new one each time.
    val focusInterface = remember {
        FocusInterfaceImpl(
            MutableStateFlow(Unit),
            MutableStateFlow(0),
            focusElement,
            alternateFocus = {
                AlternateFocus(
                    down = NewFocusElement.Category,
                    left = NewFocusElement.NavRail,
                    right = NewFocusElement.SearchBarIconCategory,
                )
            },
        )
    }
    val focusUiState = focusInterface.collectFocusUiState()
    val interactionSource = remember { MutableInteractionSource() }
    // Both conditions must hold, so when hasFocusNeed is false the row never looks focused, even
    // if it is the focused element.
    val hasFocus = focusUiState.isFocusedElement() && hasFocusNeed
    // For example, once focused, the icon and text switch from the caller's color to
    // onSecondaryContainer, and they switch back when focus leaves.
    val mainColor =
        if (hasFocus) {
            MaterialTheme.colorScheme.onSecondaryContainer
        } else {
            color
        }

    // The account name is the shared-element key. One interactionSource is passed to the focus
    // path, the focus visual and the click handler, so all three see the same press and focus
    // state.
    val modifierButton =
        modifier
            .conditionalSharedElement(
                credentialType.accountName,
                zIndexInOverlay = 0f,
            )
            .height(48.dp).singleButtonFocusPath(focusInterface, interactionSource, { toDisplayUserList?.invoke() }).focusVisual(style = FocusVisualStyle.TOP_BAR_ICON, hasFocus, interactionSource = interactionSource).myCombinedClickableTvAndMobile({ toDisplayUserList?.invoke() }, interactionSource = interactionSource)

    Row(
        modifier = modifierButton,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 8 dp spacers at both ends pad the content inside the clickable area.
        Spacer(Modifier.width(8.dp))
        // The icon has no content description, so the name text is the row's only readable label.
        Icon(
            imageVector = myIcon(Res.drawable.ic_account_circle),
            contentDescription = null,
            modifier = Modifier.requiredSize(AccountIconSize),
            tint = mainColor,
        )
        Spacer(Modifier.width(4.dp))
        // A weight with fill = false lets a long name shrink into the space left after the icon
        // and spacers, where it is cut to one line with an ellipsis. A short name keeps its
        // natural width.
        Text(
            text = credentialType.accountName,
            modifier = Modifier.weight(1f, fill = false),
            style = MaterialTheme.typography.labelLarge,
            color = mainColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(Modifier.width(8.dp))
    }
}
