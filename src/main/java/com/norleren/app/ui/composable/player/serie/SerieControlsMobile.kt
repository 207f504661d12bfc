/*
 * Draws the mobile player overlay for a series episode: a title poster at the top, a centred
 * play/pause row flanked by previous and next episode buttons, and a progress bar with replay and
 * forward buttons at the bottom. The playing item, player manager, theme colours and screen info
 * come from composition locals, and nothing is drawn unless the playing item is a PlayableEpisode.
 * Playback progress and error flows are collected with lifecycle awareness, so the bar and seek
 * buttons recompose as playback moves. Every tap first calls uiOverlayController.show with its own
 * tag and then forwards the action to the player manager. Episode switches are not performed here;
 * they are passed up through onItemClicked.
 */
package com.norleren.app.ui.composable.player.serie

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.data.generic.dataItemGridType.nextPlayableEpisode
import com.norleren.app.data.generic.dataItemGridType.previousPlayableEpisode
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.player.common.DisplayTitlePoster
import com.norleren.app.ui.composable.player.common.various.ControlsRowForMobile
import com.norleren.app.ui.composable.player.common.various.PlayerBarForMobile
import com.norleren.app.ui.composable.player.common.various.SeekButtonMobile
import com.norleren.app.ui.theme.OverVideoColors
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.forward
import ixlatia.composeapp.generated.resources.ic_forward_10
import ixlatia.composeapp.generated.resources.ic_replay_10
import ixlatia.composeapp.generated.resources.replay

@Composable
fun SerieControlsForMobile(
    onItemClicked: (episodeNum: Int, data: Any?, dataIsParent: Boolean) -> Unit,
    uiOverlayController: UiOverlayController,
    serieDetailData: SerieDetailData
) {
    val itemPlaying = LocalItemPlaying.current
    // This returns early, before any other local is read, so for any other item type the
    // composable emits nothing and the smart cast below never applies.
    if (itemPlaying !is PlayableEpisode) return
    val playerManager = LocalPlayerManager.current
    val colors = LocalNorlerenTheme.current.colorsForPlayer
    // Both neighbours are derived from serieDetailData again on each recomposition. A null result
    // leaves that side's episode null, which disables its button.
    val previousEpisode = itemPlaying.previousPlayableEpisode(serieDetailData)
    val nextEpisode = itemPlaying.nextPlayableEpisode(serieDetailData)
    val info = LocalScreenSizeInfo.current
    // Each episode button gets a slot of fixed height EpisodeButtonSize. Unbounded
    // wrapContentHeight, aligned to the top, lets taller button content spill downward without
    // changing the row's height.
    val episodeButtonSlot = Modifier
        .height(EpisodeButtonSize)
        .wrapContentHeight(align = Alignment.Top, unbounded = true)
    // The Box fills the screen. Each child sets its own alignment (TopCenter, Center,
    // BottomCenter), so the TopStart default only affects children that set none.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // This progress snapshot feeds both the bar and the seek buttons' enabled check, so it is
        // read once here and not per child.
        val currentPlayerStateDataValue = playerManager.playerStateData.collectAsStateWithLifecycle().value
        DisplayTitlePoster(
            Modifier
                .height(100.dp)
                .align(Alignment.TopCenter),
            itemPlaying,
            OverVideoColors.textPrimary,
            urlFallback = serieDetailData.info?.cover
        )
        val playerState = playerManager.playerState
        // Only the presence of an error is passed on, not the error itself.
        val hasError = playerManager.playbackError.collectAsStateWithLifecycle().value != null
        // The toggle calls show with the tag "toggle" before togglePlayback, so the overlay is
        // notified even if toggling fails.
        ControlsRowForMobile(
            Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            playerState,
            hasError,
            onToggle = {
                uiOverlayController.show("toggle")
                playerManager.togglePlayback()
            },
            leftComposable = {
                val prevEp = previousEpisode?.findCurrentEpisode()
                EpisodeButton(
                    episodeButtonSlot,
                    action = EpisodeButtonAction.PREVIOUS,
                    prevEp,
                    enabled = prevEp != null,
                    focusElement = NewFocusElement.PreviousEpisode,
                    onClick = {
                        prevEp?.let {
                            // A missing episodeNum falls back to 0. For example, a prevEp with a
                            // null number calls onItemClicked(0, previousEpisode, false). The
                            // unresolved previousEpisode wrapper, not prevEp, is passed as data,
                            // and dataIsParent is false.
                            onItemClicked(it.episodeNum ?: 0, previousEpisode, false)
                        }
                    },
                    colorsForPlayer = colors,
                    // Mobile has no focus path, so the button's back is never fired; back goes
                    // through the player screen's handler.
                    onBack = {},
                    uiOverlayController = uiOverlayController
                )
            },
            rightComposable = {
                val nextEp = nextEpisode?.findCurrentEpisode()
                EpisodeButton(
                    episodeButtonSlot,
                    action = EpisodeButtonAction.NEXT,
                    nextEp,
                    enabled = nextEp != null,
                    focusElement = NewFocusElement.NextEpisode,
                    onClick = {
                        nextEp?.let {
                            // This mirrors the previous button: the number comes from the resolved
                            // nextEp, the data is the nextEpisode wrapper, and 0 replaces a null
                            // number.
                            onItemClicked(it.episodeNum ?: 0, nextEpisode, false)
                        }
                    },
                    colorsForPlayer = colors,
                    // Mobile has no focus path, so the button's back is never fired; back goes
                    // through the player screen's handler.
                    onBack = {},
                    uiOverlayController = uiOverlayController
                )
            }
        )

        // The second argument forwards the bar's chosen position straight to seekTo. The third is
        // a slot that holds the two seek buttons.
        PlayerBarForMobile(
            Modifier
                .padding(horizontal = 24.dp)
                .align(Alignment.BottomCenter),
            currentPlayerStateDataValue,
            { playerManager.seekTo(it) },
            {
                // With a duration of 0 or less, for example 0 before any length is known, both
                // seek buttons are disabled. Their taps call show with distinct tags ("seekBack",
                // "seekForward") before seeking.
                SeekButtonMobile(
                    modifierIcon = Modifier.size(28.dp),
                    enabled = currentPlayerStateDataValue.duration > 0, // Activado si podemos retroceder/avanzar
                    drawableResource = Res.drawable.ic_replay_10,
                    stringResource = Res.string.replay,
                    onClick = {
                        uiOverlayController.show("seekBack")
                        playerManager.seekBack()
                    }
                )
                // The forward button uses the same duration gate as replay, so the two are always
                // enabled or disabled together.
                SeekButtonMobile(
                    modifierIcon = Modifier.size(28.dp),
                    enabled = currentPlayerStateDataValue.duration > 0, // Activado si podemos retroceder/avanzar
                    drawableResource = Res.drawable.ic_forward_10,
                    stringResource = Res.string.forward,
                    onClick = {
                        uiOverlayController.show("seekForward")
                        playerManager.seekForward()
                    }
                )
            },
            uiOverlayController
        )
    }
}
