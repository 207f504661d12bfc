/*
 * Renders a subtitle track picker as a composable function value: invoking it calls DialogTracks
 * with the stored tracks, current selection, disable callback and track type. A clicked track is
 * cast to Track.MySubtitle and passed to playerManager.selectSubtitle, so the items are expected
 * to be subtitles, while back toggles the dialog and moves focus to the player surface.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.track.Track
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.ui.composable.player.common.dialog.track.DialogTracks
import com.norleren.app.utils.NewFocusElement

internal class SubtitleTrackDialog(
    private val items: List<Track>,
    private val dialogInterfaceImpl: DialogInterfaceImpl,
    private val selectedTrack: Track,
    private val disableTracks: () -> Unit,
    private val trackType: Track.Type,
    private val playerManager: PlayerManager,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() =
        DialogTracks(
            listTracks = items,
            onClickedTrack = { playerManager.selectSubtitle(it as Track.MySubtitle) },
            onBack =
                remember(dialogInterfaceImpl) {
                    {
                        // The remember keyed on dialogInterfaceImpl keeps this lambda across
                        // recompositions and rebuilds it only when that instance changes.
                        dialogInterfaceImpl.toggleDialog(NewFocusElement.PlayerSurface)
                    }
                },
            selectedTrack = selectedTrack,
            disableTracks = disableTracks,
            trackType = trackType,
        )
}
