/*
 * Reads the LibVLC player's audio tracks into a shared state flow and changes which audio track
 * the player uses. initAudioTrack sets the state to Fetching, drops the first description, maps
 * the rest to Track.AudioTrack sorted by language, and then publishes Selected, Available or
 * NotAvailable. selectAudioTrack and disableAudioTrack set the player's track id and leave the
 * state flow unchanged.
 */
package com.norleren.app.models.player.listener

import com.norleren.app.models.player.libvlc.LibVlcPlayer
import com.norleren.app.models.player.track.Track
import com.norleren.app.models.player.track.state.AudioTrackState
import kotlinx.coroutines.flow.MutableStateFlow

class AudioTrackManagerImplDesktop(
    private val player: LibVlcPlayer,
    private val _audioTrackState: MutableStateFlow<AudioTrackState>
) {
    fun initAudioTrack() {
        // Once the state is Available or Selected, later calls return without fetching again.
        if (_audioTrackState.value is AudioTrackState.Fetching ||
            _audioTrackState.value is AudioTrackState.NotAvailable
        ) {
            _audioTrackState.value = AudioTrackState.Fetching

            val descriptions = player.audioTrackDescriptions()

            // Zero descriptions, or only the disabled entry, leave no tracks to choose from.
            val tracks = if (descriptions.size <= 1) {
                emptyList()
            } else {
                val currentTrackId = player.audioTrack
                // The first entry is the "disabled" track
                val audioDescriptions = descriptions.drop(1)

                // Index i is the position after the drop but before sorting. For example,
                // [disabled, id 5, id 9] gives indexes 0 and 1, whatever order sorting leaves them
                // in.
                audioDescriptions.mapIndexed { i, description ->
                    val trackName = description.name
                    val language = extractLanguage(trackName)
                    val role = extractRole(trackName)
                    Track.AudioTrack(
                        i,
                        description.id.toString(),
                        role,
                        trackName,
                        language,
                        getLanguageCode(language),
                        description.id == currentTrackId,
                        Track.Type.AUDIO
                    )
                }.sortedBy { it.language }
            }

            _audioTrackState.value = if (tracks.isNotEmpty()) {
                val defaultTrack = tracks.firstOrNull { it.isDefault }
                if (defaultTrack != null) {
                    AudioTrackState.Selected(tracks, defaultTrack)
                } else {
                    // No default track: tracks are available but none is selected
                    AudioTrackState.Available(tracks)
                }
            } else {
                AudioTrackState.NotAvailable
            }
        }
    }

    fun selectAudioTrack(audioTrack: Track.AudioTrack) {
        // An id that is not a number is ignored without error.
        val trackId = audioTrack.id.toIntOrNull() ?: return
        player.audioTrack = trackId
    }

    fun disableAudioTrack() {
        val audioTracks = player.audioTrackDescriptions()
        if (audioTracks.size <= 1) return
        // The first description is taken as the disabled track, as in initAudioTrack.
        val firstAudioTrack = audioTracks.first()
        player.audioTrack = firstAudioTrack.id
    }
}
