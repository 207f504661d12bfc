/*
 * Chooses between a TV-style and a mobile layout for a season's episode list and passes both the
 * same episode handlers. It builds one handler that opens an offline side sheet for a downloadable
 * episode. Opening the sheet moves focus into the menu row. Backing out closes the menu and
 * returns focus to the episode list. Episodes that are not downloadable open nothing.
 */
package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.ui.composable.serie.episodes.createEpisodeSidePanelOptions
import com.norleren.app.ui.contextmenu.BottomSheetMenuContent
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import org.koin.compose.koinInject

@Composable
fun SeasonDetailsScreen(
    onBack: () -> Unit,
    cover: String,
    seasonId: String,
    episodes: List<MyEpisode>,
    onEpisodeClick: (MyEpisode) -> Unit,
    platformInfo: PlatformInfo,
    focusedEpisodeId: Long = 0L,
    serieTitle: String? = null,
) {
    // Scope tied to this screen's composition, used to open and close the side menu.
    val screenScope = rememberCoroutineScope()
    val sideOptionMenu = LocalSideOptionMenuInterfaceImpl.current
    val snackBarManager = LocalSnackBarManagerImpl.current
    // Resolved through Koin and used only to decide whether an episode gets the sheet.
    val offlineMedia = koinInject<OfflineMediaCoordinator>()
    // Opens the offline side sheet, only for episodes that can be downloaded.
    val openEpisodeSheet: (MyEpisode) -> Unit = remember(sideOptionMenu, snackBarManager, serieTitle, cover) {
        { episode ->
            if (offlineMedia.isDownloadable(episode)) {
                sideOptionMenu.openMenu(screenScope, pushContent = false, returnFocusElement = NewFocusElement.EpisodeList) {
                    // One remembered lambda serves as both the sheet's back action and the close
                    // callback handed to the options, so both paths close the menu and restore
                    // focus the same way.
                    val sheetOnBack = remember {
                        {
                            sideOptionMenu.closeMenu(screenScope)
                            MyFocusManager.requestFocus(NewFocusElement.EpisodeList, "episode offline sheet onBack")
                        }
                    }
                    // Keyed on Unit, so it runs once each time the sheet content enters
                    // composition, pulling focus into the menu.
                    LaunchedEffect(Unit) {
                        MyFocusManager.requestFocus(NewFocusElement.SideOptionMenuRow, "episode offline sheet open")
                    }
                    BottomSheetMenuContent(
                        title = episode.name,
                        options = createEpisodeSidePanelOptions(episode, snackBarManager, sheetOnBack, serieTitle, cover),
                        onBack = sheetOnBack,
                    )
                }
            }
        }
    }
    // Focus-driven devices and landscape tablets get the TV layout, where the sheet opens on long
    // click; everything else gets the mobile layout.
    val useTvLayout = hasFocusNeed || LocalScreenSizeInfo.current.isTabletLandscape
    if (useTvLayout) {
        SeasonDetailsForTv(
            onBack = onBack,
            cover = cover,
            seasonId = seasonId,
            episodes = episodes,
            onEpisodeClick = onEpisodeClick,
            onEpisodeLongClick = openEpisodeSheet,
            focusedEpisodeId = focusedEpisodeId,
            serieTitle = serieTitle,
        )
    } else {
        SeasonDetailsMobile(
            onBack = onBack,
            cover = cover,
            seasonId = seasonId,
            episodes = episodes,
            onEpisodeClick = onEpisodeClick,
            openEpisodeSheet = openEpisodeSheet,
            focusedEpisodeId = focusedEpisodeId,
            serieTitle = serieTitle,
        )
    }
}
