/*
 * Builds and opens the programme detail sheet for one EPG grid item through the side option menu,
 * and moves focus into the sheet and back out again. The focus zone in use before opening is
 * captured once. It is handed to openMenu as the return target and is also reused by the sheet's
 * own back handler. Inside the sheet, the slot type decides which programme is shown: an archive
 * slot gets a placeholder programme with a localized title. The watch action and each download
 * option run the same back handler, so the sheet is closed before playback or download starts.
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
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid.createArchiveDownloadOptions
import com.norleren.app.ui.composable.programme.component.CurrentProgrammeBlock
import com.norleren.app.ui.contextmenu.BottomSheetMenuContent
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.catchup_archive_slot
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.watch
import org.jetbrains.compose.resources.stringResource

/**
 * Open the bottom-sheet details menu for a programme slot.
 *
 * - Always offers a watch action, plus archive download options when [archive] is given.
 * - The title is the programme title, falling back to the channel name.
 * - Filled / ArchiveSlot slots also show the current programme block; Empty slots do not.
 */
fun openProgrammeDetailSheet(
    item: EpgFlatItem,
    archive: ArchivePlayableStream?,
    onPlay: () -> Unit,
    sideOptionMenuInterfaceImpl: SideOptionMenuInterfaceImpl,
    scope: CoroutineScope
) {
    // Read before openMenu runs, so it holds the zone outside the sheet; Grid is the fallback when
    // nothing is focused. The onBack lambda captures this same value.
    val originZone: NewFocusElement = MyFocusManager.focusedElement.value ?: NewFocusElement.Grid
    // The content lambda is composed inside the menu, so the remember, LaunchedEffect and
    // stringResource calls in it follow the menu's composition lifetime.
    sideOptionMenuInterfaceImpl.openMenu(
        uiScope = scope,
        pushContent = true,
        returnFocusElement = originZone,
        content = {
            val snackBarManagerImpl: SnackBarManagerImpl = LocalSnackBarManagerImpl.current

            val onBack: () -> Unit = remember {
                {
                    // The menu closes first, then focus is restored, so focus is never sent to a
                    // zone while the sheet still holds it.
                    sideOptionMenuInterfaceImpl.closeMenu(scope)
                    // If focus is already on Category when back runs, it stays there instead of
                    // being pulled back to originZone.
                    if (MyFocusManager.focusedElement.value != NewFocusElement.Category) {
                        // For example, a sheet opened from the grid returns focus to Grid here
                        // when it closes.
                        MyFocusManager.requestFocus(
                            originZone,
                            messageFrom = "programme detail sheet --> onBack"
                        )
                    }
                }
            }

            LaunchedEffect(Unit) {
                // The Unit key makes this run once per entry of the content into composition, so
                // focus is not pulled back to the option row on recomposition.
                MyFocusManager.requestFocus(
                    NewFocusElement.SideOptionMenuRow,
                    messageFrom = "programme detail sheet"
                )
            }

            // Programme shown in the sheet; Empty slots have none.
            val programme: MyProgramme? = when (val slot = item.slot) {
                is ProgrammeSlot.Filled -> slot.programme
                is ProgrammeSlot.ArchiveSlot -> MyProgramme(
                    start = slot.start,
                    stop = slot.stop,
                    title = stringResource(Res.string.catchup_archive_slot),
                )
                is ProgrammeSlot.Empty -> null
            }

            val watchAction = ContextAction(
                id = "EPG_WATCH",
                titleRes = Res.string.watch,
                iconRes = Res.drawable.ic_play,
                enabled = true,
                onInvoke = remember(onPlay) { { onBack(); onPlay() } }
            )

            val downloadActions = archive?.let { createArchiveDownloadOptions(it, onBack, snackBarManagerImpl) }
                ?: emptyList()

            val title = programme?.title?.takeIf { it.isNotBlank() } ?: item.myStream.name

            BottomSheetMenuContent(
                title = title,
                options = listOf(watchAction) + downloadActions,
                onBack = onBack,
                trailing = {
                    GenericPoster(
                        item = item.myStream,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(4.dp),
                        contentScale = ContentScale.Fit,
                    )
                },
                content = if (programme != null) {
                    {
                        // The time is read when this block composes, so nowSec stays fixed until
                        // the block recomposes rather than ticking on its own.
                        val now = Clock.System.now().epochSeconds
                        // An archive slot passes its placeholder programme here, so the block uses
                        // that slot's start and stop times.
                        CurrentProgrammeBlock(
                            current = programme,
                            nowSec = now,
                        )
                    }
                } else {
                    // Passing null rather than an empty lambda leaves BottomSheetMenuContent with
                    // no body slot at all.
                    null
                },
            )
        }
    )
}
