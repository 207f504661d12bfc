/*
 * Shows a screen that lists the stored credentials, with a title bar, an add-user action and a
 * floating settings button, and passes every tap back through the caller's callbacks.
 * UserScreenComposable builds the title bar and the choice list, and SettingButton draws the
 * settings button in the bar's extra content slot. Each focusable piece names its neighbours
 * through AlternateFocus. The back button and the end icons lead down to the grid. The grid leads
 * up to the back button and down to the settings button, and the settings button leads up or left
 * back to the grid.
 */
package com.norleren.app.ui.composable.credential

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceItem
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.lazylist.MyGenericNavChoice
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.player.common.topbar.TopBarItem
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.add_user
import ixlatia.composeapp.generated.resources.default_user_subtitle
import ixlatia.composeapp.generated.resources.default_user_title
import ixlatia.composeapp.generated.resources.ic_account
import ixlatia.composeapp.generated.resources.ic_account_add
import ixlatia.composeapp.generated.resources.ic_settings
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.manage_or_add_user
import ixlatia.composeapp.generated.resources.secondary_user_subtitle
import ixlatia.composeapp.generated.resources.secondary_user_title
import ixlatia.composeapp.generated.resources.settings

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource

/**
 * Keeps no state of its own beyond remembered values, and every navigation leaves through the
 * callbacks. onBack is given to the bar, the back icon, the end icons, the list and the settings
 * button, so back works wherever focus sits.
 */
@OptIn(ExperimentalResourceApi::class, ExperimentalMaterial3Api::class)
@Composable
fun UserScreenComposable(
    credentials: List<CredentialType>,
    onNavigationAddUser: () -> Unit,
    onUserSelected: (CredentialType) -> Unit,
    onNavigationSettings: () -> Unit,
    onBack: () -> Unit,
) {
    // The scope is only handed to BuildEndIcons, and it is cancelled when this composable leaves
    // the composition.
    val scope = rememberCoroutineScope()
    val scrollBehavior = getPlatformScrollBehavior()

    val topBar = createMyTitleTopBar(
        stringResource(Res.string.manage_or_add_user)
    )

    TitleTopBar(
        title = topBar,
        scrollBehavior = scrollBehavior,
        onBack = onBack,
        contentAlignment = Alignment.Center,
        navigationIcon = {
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(
                    down = NewFocusElement.FlowGrid,
                    right = NewFocusElement.EndIcons,
                ),
            )
        },
        actions = {
            BuildEndIcons(
                coroutineScope = scope,
                focusElementDown = NewFocusElement.FlowGrid,
                focusElementLeft = NewFocusElement.BackButton,
                onBack = onBack,
                isPlayerStyle = false,
                endItems = listOf(
                    TopBarItem.IconItem(
                        drawableResource = Res.drawable.ic_account_add,
                        stringResource = Res.string.add_user,
                        onClick = onNavigationAddUser,
                    )
                )
            )
        },
        content = {
            // Rebuild the choices only when the id/default pairs of the credentials change
            val userSignature = credentials.joinToString("|") { "${it.mediaSourceId}/${it.isDefault}" }
            val menuChoices = remember(userSignature) {
                // Each credential becomes one choice that keeps the credential itself as its
                // payload, so the click handler below can pass it straight to onUserSelected. A
                // default credential gets the star icon and the default title and subtitle, and
                // any other credential gets the account icon and the secondary texts. For
                // credentials with ids 7 and 9 where only 7 is default, the key reads
                // "7/true|9/false". Only that key is checked, so if other fields of a credential
                // change while its id and flag stay the same, the earlier payload objects are
                // kept.
                credentials.map { user ->
                    MenuChoiceItem(
                        payload = user,
                        title = if (user.isDefault) Res.string.default_user_title else Res.string.secondary_user_title,
                        subtitle = if (user.isDefault) Res.string.default_user_subtitle else Res.string.secondary_user_subtitle,
                        icon = if (user.isDefault) Res.drawable.ic_star else Res.drawable.ic_account,
                    )
                }
            }

            MyGenericNavChoice(
                items = menuChoices,
                modifier = Modifier.fillMaxSize(),
                onItemClick = { choice -> onUserSelected(choice.payload) },
                onBack = onBack,
                listItemContent = ComposableSingletonsUserScreenComposableKt.`lambda$536223638`,
                gridItemContent = ComposableSingletonsUserScreenComposableKt.`lambda$1754503255`,
                focusElement = NewFocusElement.FlowGrid,
                alternateFocusSupplier = {
                    AlternateFocus(
                        up = NewFocusElement.BackButton,
                        down = NewFocusElement.Setting,
                    )
                },
            )
        },
        extraContent = {
            SettingButton(
                modifier = Modifier.padding(start = 8.dp, bottom = 8.dp),
                onClick = onNavigationSettings,
                onBack = onBack,
            )
        },
    )
}

/**
 * Draws the settings button with its own focus node at NewFocusElement.Setting, the position the
 * choice list names as its down target.
 */
@Composable
private fun SettingButton(
    modifier: Modifier,
    onClick: () -> Unit,
    onBack: () -> Unit
) {
    val uniquePosition = NewFocusElement.Setting
    // Remembered so that the same focus node and its state flow last across recompositions and are
    // not rebuilt each time.
    val focusNode = remember {
        FocusInterfaceImpl(
            MutableStateFlow(Unit),
            focusElement = uniquePosition,
            alternateFocus = {
                AlternateFocus(
                    up = NewFocusElement.FlowGrid,
                    left = NewFocusElement.FlowGrid,
                )
            }
        )
    }

    val contentDescription = stringResource(Res.string.settings)
    // Read again on each recomposition, and it decides whether the focus outline is drawn below.
    val focusUiState = focusNode.collectFocusUiState()
    // Shared by the focus path and the focus visual, so both react to the same press and focus
    // interactions.
    val interactionSource = remember {
        androidx.compose.foundation.interaction.MutableInteractionSource()
    }
    // Modifiers apply in order. The focus path handles click and back, the visual draws the
    // CONTENT_CARD outline in the extended FAB shape, and the last step sets Compose focus
    // according to hasFocusNeed.
    val focusedModifier = modifier
        .singleButtonFocusPath(
            interactionSource = interactionSource,
            focusInterfaceImpl = focusNode,
            onClick = onClick,
            onBack = onBack,
        )
        .focusVisual(
            style = FocusVisualStyle.CONTENT_CARD,
            isFocused = focusUiState.isFocusedElement() && hasFocusNeed,
            shape = ShapeType.ExtendedFloatingActionButton.getShape(),
            interactionSource = interactionSource,
        )
        .then(
            if (hasFocusNeed) {
                // When hasFocusNeed is true, the button is left out of Compose's own focus
                // traversal, and its outline shows only when focusNode reports it as the focused
                // element. When it is false, the button keeps default focus behaviour and no
                // outline is drawn.
                Modifier.focusProperties {
                    canFocus = false
                }
            } else {
                Modifier
            }
        )

    // onClick is also passed here, so touch taps reach it through the button itself as well as
    // through the focus path modifier.
    ExtendedFloatingActionButton(
        modifier = focusedModifier,
        onClick = onClick,
        text = { Text(text = contentDescription) },
        icon = {
            Icon(
                imageVector = myIcon(Res.drawable.ic_settings),
                contentDescription = contentDescription
            )
        },
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer
    )
}
