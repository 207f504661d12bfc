/*
 * Shows a full-screen lock panel for a locked category, with a lock icon, a title and one unlock
 * button. Pressing the button opens a PIN dialog in verify mode. The dialog checks the entry
 * against the PIN hash from the settings repository. On success the dialog closes, the category's
 * lock key is marked unlocked in CategoryUnlockSession, and then onUnlocked runs. On cancel only
 * the dialog closes, and either way focus returns to the grid. One remembered interaction source
 * is shared by the button's focus path, its click handling and its focus border.
 */
package com.norleren.app.ui.composable.grid

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.category.MyCategory
import com.norleren.app.di.AppGraph
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.pin.categoryLockKey
import com.norleren.app.models.pin.CategoryUnlockSession
import com.norleren.app.repository.SettingRepository
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.MyIconButtonGeneric
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.pin.PinDialogContent
import com.norleren.app.ui.composable.pin.PinDialogMode
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.category_locked_title
import ixlatia.composeapp.generated.resources.category_unlock_action
import ixlatia.composeapp.generated.resources.ic_lock
import ixlatia.composeapp.generated.resources.ic_vpn_key
import org.jetbrains.compose.resources.stringResource

/**
 * Full-screen lock screen for a PIN protected category; the unlock button
 * asks for the PIN before the category is unlocked.
 */
@Composable
fun CategoryLockOverlay(
    myCategory: MyCategory,
    onBack: () -> Unit,
    onUnlocked: () -> Unit,
) {
    val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
    // The button is registered as the Grid focus element. Category is given as the alternate
    // element for the left direction, so moving left can reach the category list.
    val focusImpl = createButtonFocusImpl(
        focusElement = NewFocusElement.Grid,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = { AlternateFocus(left = NewFocusElement.Category) },
    )
    // This is remembered so that it survives recomposition. The three button modifiers must share
    // this one instance to react to the same presses and focus changes.
    val interactionSource = remember { MutableInteractionSource() }

    // The lambda is keyed on the dialog interface, the category and the callback. If the category
    // changes, a new lambda is built, so the old lambda cannot unlock the previous category.
    val onUnlockClick = remember(dialogInterfaceImpl, myCategory, onUnlocked) {
        {
            // The hash is read when the button is clicked, not during composition. A PIN changed
            // after this overlay appeared is therefore the one that gets verified.
            val hash = AppGraph.koin.get<SettingRepository>().appUiSettings.value.pinHash
            // In onSuccess the dialog is closed first, then the session unlock is recorded, and
            // only then is onUnlocked called. This lets the caller see the category as already
            // unlocked.
            dialogInterfaceImpl.popDialog(
                focusElementWhenClosing = NewFocusElement.Grid,
                content = {
                    PinDialogContent(
                        mode = PinDialogMode.Verify,
                        storedHash = hash,
                        isDismissible = true,
                        onSuccess = {
                            dialogInterfaceImpl.toggleDialog(NewFocusElement.Grid)
                            CategoryUnlockSession.unlock(categoryLockKey(myCategory))
                            onUnlocked()
                        },
                        onCancel = { dialogInterfaceImpl.toggleDialog(NewFocusElement.Grid) },
                    )
                },
            )
        }
    }

    // Moves focus to the grid one frame later unless the category list holds it.
    LaunchedEffect(Unit) {
        // Nothing happens when hasFocusNeed is false. If the category list holds focus, it keeps
        // it, so a user moving through categories is not pulled onto this button.
        if (hasFocusNeed && MyFocusManager.focusedElement.value != NewFocusElement.Category) {
            // This suspends until the next frame. The focus request then runs after this overlay
            // has been composed once.
            withFrameNanos {}
            MyFocusManager.requestFocus(NewFocusElement.Grid, "CategoryLockOverlay")
        }
    }

    // The opaque surface background covers whatever is drawn beneath, and the panel is centred on
    // both axes.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center,
    ) {
        // The content is capped at 360dp wide with 20dp between the icon, title and button, so it
        // stays compact on wide TV screens.
        Column(
            modifier = Modifier.widthIn(max = 360.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The null content description marks the icon as decorative. The title text below
            // carries the meaning for accessibility services.
            Icon(
                imageVector = myIcon(Res.drawable.ic_lock),
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = stringResource(Res.string.category_locked_title),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
            )
            // On TV the confirm key opens the PIN dialog and the up key leaves through onBack. A
            // click or long click also opens the dialog.
            MyIconButtonGeneric(
                modifier = Modifier
                    .singleButtonFocusPath(
                        focusInterfaceImpl = focusImpl,
                        interactionSource = interactionSource,
                        onClick = onUnlockClick,
                        onBack = onBack,
                    )
                    .myCombinedClickableTvAndMobile(
                        onClick = { onUnlockClick() },
                        onLongClick = { onUnlockClick() },
                        interactionSource = interactionSource,
                        hoverShape = ShapeType.ButtonDefaultsStyle.shape,
                    )
                    .borderAndScaleFocus(
                        isFocused = focusImpl.isFocusedElement() && hasFocusNeed,
                        shape = ShapeType.ButtonDefaultsStyle.shape,
                        interactionSource = interactionSource,
                    ),
                buttonHeight = 56.dp,
                text = stringResource(Res.string.category_unlock_action),
                icon = Res.drawable.ic_vpn_key,
            )
        }
    }
}
