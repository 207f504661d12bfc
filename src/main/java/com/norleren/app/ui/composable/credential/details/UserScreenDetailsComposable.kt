/*
 * Builds the screen for managing one Xtream source: a transparent titled top bar with a back icon
 * and a single add-user icon, and the source's detail card below it. The screen holds no state of
 * its own. Every callback and both flows are passed unchanged to XtreamSourceCardDetails. The back
 * icon and end icons point focus at each other and both send focus toward the FlowGrid.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.manager.ManagerData
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.sync.ActiveSync
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.player.common.topbar.TopBarItem
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.StateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.add_user
import ixlatia.composeapp.generated.resources.ic_account_add
import ixlatia.composeapp.generated.resources.manage_or_add_user

import org.jetbrains.compose.resources.stringResource

/**
 * onBack goes to the top bar, the back icon, the end icons and the detail card, so each of them
 * triggers the same navigation. onNavigationAddUser is reached only through the add-user icon.
 */
@Composable
fun UserScreenDetailsComposable(
    platformInfo: PlatformInfo,
    myXtreamSource: CredentialType.Xtream,
    onNavigationAddUser: () -> Unit,
    onClickEdit: () -> Unit,
    onClickLogin: () -> Unit,
    onClickDelete: () -> Unit,
    onBack: () -> Unit,
    onSetRefreshInterval: (Int) -> Unit,
    onRefreshNow: () -> Unit,
    refreshGeneralState: StateFlow<ManagerState>,
    refreshPerType: List<ManagerData>,
    activeSync: StateFlow<ActiveSync?>,
) {
    // Remembered across recompositions and cancelled when this composable leaves composition.
    // BuildEndIcons is the only user of this scope here.
    val scope = rememberCoroutineScope()
    // The title comes from the localized manage_or_add_user resource, so it follows the device
    // language.
    val titleTopBar = createMyTitleTopBar(stringResource(Res.string.manage_or_add_user))
    // The same scroll behavior object is handed to the top bar, which links the bar to how the
    // content scrolls.
    val platformScrollBehavior = getPlatformScrollBehavior()

    // Focus wiring: from the back icon, right reaches the end icons and up reaches FlowGrid. From
    // the end icons, left returns to the back button and down reaches FlowGrid.
    TitleTopBarTransparent(
        onBack = onBack,
        title = titleTopBar,
        navigationIcon = {
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(
                    up = NewFocusElement.FlowGrid,
                    right = NewFocusElement.EndIcons
                ),
            )
        },
        endIcon = {
            BuildEndIcons(
                coroutineScope = scope,
                focusElementDown = NewFocusElement.FlowGrid,
                focusElementLeft = NewFocusElement.BackButton,
                onBack = onBack,
                isPlayerStyle = false,
                endItems = listOf<TopBarItem.IconItem>(
                    TopBarItem.IconItem(
                        drawableResource = Res.drawable.ic_account_add,
                        stringResource = Res.string.add_user,
                        onClick = onNavigationAddUser
                    ),
                ),
            )
        },
        contentAlignment = Alignment.Center,
        scrollBehavior = platformScrollBehavior,
        content = {
            XtreamSourceCardDetails(
                modifier = Modifier,
                myXtreamSource = myXtreamSource,
                onClickEdit = onClickEdit,
                onClickLogin = onClickLogin,
                onClickDelete = onClickDelete,
                onBack = onBack,
                onSetRefreshInterval = onSetRefreshInterval,
                onRefreshNow = onRefreshNow,
                refreshGeneralState = refreshGeneralState,
                refreshPerType = refreshPerType,
                activeSync = activeSync,
            )
        },
    )
}
