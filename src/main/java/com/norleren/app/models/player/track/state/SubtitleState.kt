/*
 * Models the subtitle control as a closed set of states, each with its icon and label fixed at
 * construction. Fetching and NotAvailable are singletons with no tracks. Available and Selected
 * carry the subtitle list through HasDialog, and only Selected requires a chosen subtitle.
 */
package com.norleren.app.models.player.track.state

import com.norleren.app.models.player.track.HasDialog
import com.norleren.app.models.player.track.Track

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.fetching_subtitle
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.ic_subtitles
import ixlatia.composeapp.generated.resources.ic_subtitles_gear
import ixlatia.composeapp.generated.resources.subtitle
import ixlatia.composeapp.generated.resources.subtitle_not_available
import ixlatia.composeapp.generated.resources.subtitles_not_available

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * The final overrides keep each state's resources fixed to the values passed below.
 */
sealed class SubtitleState(
    final override val drawableResource: DrawableResource,
    final override val stringResource: StringResource,
) : DialogTrackState<Track.MySubtitle>(drawableResource, stringResource) {

    object Fetching : SubtitleState(Res.drawable.ic_refresh, Res.string.fetching_subtitle)

    object NotAvailable : SubtitleState(Res.drawable.subtitles_not_available, Res.string.subtitle_not_available)

    /**
     * The optional selection is private, so callers can read only the items from this state.
     */
    data class Available(
        override val items: List<Track.MySubtitle>,
        private val selectedSubtitle: Track.MySubtitle? = null,
    ) : SubtitleState(Res.drawable.ic_subtitles_gear, Res.string.subtitle), HasDialog<Track.MySubtitle>

    /**
     * Selected uses the plain subtitles icon, while Available uses the gear variant.
     */
    data class Selected(
        override val items: List<Track.MySubtitle>,
        val selectedSubtitle: Track.MySubtitle,
    ) : SubtitleState(Res.drawable.ic_subtitles, Res.string.subtitle), HasDialog<Track.MySubtitle>

}
