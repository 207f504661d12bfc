/*
 * Opens a side option menu listing download choices for an archive stream, but only when the
 * platform's persistence flag is set. The menu content is a composable lambda handed to openMenu.
 * It builds one back handler, which closes the menu and returns focus to the origin zone. On first
 * composition it hides the player overlay when called from the player, then moves focus to the
 * option row. Options come from createArchiveDownloadOptions, which shares that back handler and
 * the snackbar manager, and are rendered as a bottom sheet with the archive poster as trailing
 * content.
 */
package com.norleren.app.nav3.helper

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.platformFileSystemPersists
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid.createArchiveDownloadOptions
import com.norleren.app.ui.contextmenu.BottomSheetMenuContent
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope

/**
 * Central helper to open the archive-download sheet.
 *
 * Usable from anywhere that has a [SideOptionMenuInterfaceImpl], [CoroutineScope],
 * and an optional [UiOverlayController]. Does nothing when the platform file system
 * does not persist.
 */
fun openArchiveDownloadSheet(
    archive: ArchivePlayableStream,
    isFromPlayer: Boolean,
    sideOptionMenuInterfaceImpl: SideOptionMenuInterfaceImpl,
    scope: CoroutineScope,
    uiOverlayController: UiOverlayController?
) {
    if (!platformFileSystemPersists) return
    // PlayerSurface is the return target only when opened from the player; otherwise the zone focused at open time.
    val originZone = if (isFromPlayer) NewFocusElement.PlayerSurface else (MyFocusManager.focusedElement.value ?: NewFocusElement.PlayerSurface)
    // originZone is captured here and by onBack, so the return target is fixed when the sheet
    // opens, not when it closes.
    sideOptionMenuInterfaceImpl.openMenu(scope, true, originZone) {
        val snackBarManager = LocalSnackBarManagerImpl.current
        // remember keeps a single onBack instance across recompositions, so the options and the
        // sheet get the same callback each time.
        val onBack = remember {
            {
                sideOptionMenuInterfaceImpl.closeMenu(scope)
                // Focus goes back to originZone only if Category does not hold focus after
                // closeMenu; for example, opened from the player, it goes to PlayerSurface.
                if (MyFocusManager.focusedElement.value != NewFocusElement.Category) {
                    MyFocusManager.requestFocus(
                        originZone,
                        messageFrom = "archive download sheet --> onBack"
                    )
                }
            }
        }
        // The Unit key runs this once when the content enters composition, not on recomposition;
        // the overlay is hidden before focus moves to the menu row.
        LaunchedEffect(Unit) {
            if (isFromPlayer) {
                uiOverlayController?.hide()
            }
            MyFocusManager.requestFocus(NewFocusElement.SideOptionMenuRow, "archive download sheet")
        }
        // The options receive the same onBack, so if they call it, the focus rule above applies.
        val options = createArchiveDownloadOptions(archive, onBack, snackBarManager)
        BottomSheetMenuContent(
            title = archive.programmeTitle ?: archive.name,
            options = options,
            onBack = onBack,
            trailing = {
                GenericPoster(
                    item = archive,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(4.dp),
                    contentScale = ContentScale.Fit
                )
            }
        )
    }
}
