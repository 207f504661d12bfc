/*
 * Models the audio-track control as a closed set of states, each with its icon and label fixed at
 * construction. Fetching and NotAvailable are singletons with no tracks. The other three carry the
 * track list through HasDialog and differ in whether a selected track is required.
 */
package com.norleren.app.models.player.track.state

import com.norleren.app.models.player.track.HasDialog
import com.norleren.app.models.player.track.Track

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.audio_track
import ixlatia.composeapp.generated.resources.audio_track_disabled
import ixlatia.composeapp.generated.resources.audio_track_not_available
import ixlatia.composeapp.generated.resources.fetching_audio_track
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.ic_transcribe
import ixlatia.composeapp.generated.resources.ic_voice_off

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * The final overrides stop subclasses from changing these resources, so each state's icon and
 * label come only from its constructor call below.
 */
sealed class AudioTrackState(
    final override val drawableResource: DrawableResource,
    final override val stringResource: StringResource
) : DialogTrackState<Track.AudioTrack>(drawableResource, stringResource) {

    object Fetching : AudioTrackState(Res.drawable.ic_refresh, Res.string.fetching_audio_track)

    object NotAvailable : AudioTrackState(Res.drawable.ic_voice_off, Res.string.audio_track_not_available)

    /**
     * A track list exists, but the selection may be absent; it defaults to null.
     */
    data class Available(
        override val items: List<Track.AudioTrack>,
        val selectedAudioTrack: Track.AudioTrack? = null,
    ) : AudioTrackState(Res.drawable.ic_transcribe, Res.string.audio_track), HasDialog<Track.AudioTrack>

    /**
     * Uses the same icon and label as Available, but a selected track is required.
     */
    data class Selected(
        override val items: List<Track.AudioTrack>,
        val selectedAudioTrack: Track.AudioTrack,
    ) : AudioTrackState(Res.drawable.ic_transcribe, Res.string.audio_track), HasDialog<Track.AudioTrack>

    /**
     * Keeps the list and a selected track while showing the voice-off icon and the disabled label.
     */
    data class Disabled(
        override val items: List<Track.AudioTrack>,
        val selectedAudioTrack: Track.AudioTrack,
    ) : AudioTrackState(Res.drawable.ic_voice_off, Res.string.audio_track_disabled), HasDialog<Track.AudioTrack>
}
