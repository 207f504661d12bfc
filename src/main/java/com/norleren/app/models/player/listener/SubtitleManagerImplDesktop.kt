/*
 * Lists a libVLC player's subtitle (SPU) tracks into a shared SubtitleState flow and switches the
 * player's active SPU track. initSubtitles reads the SPU descriptions, maps each entry after the
 * first to a MySubtitle, turns subtitles off, then publishes the list. selectSubtitle and
 * disableSubtitles change only the player's spu id and leave the flow untouched.
 */
package com.norleren.app.models.player.listener

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.libvlc.LibVlcPlayer
import com.norleren.app.models.player.track.Track
import com.norleren.app.models.player.track.Track.MySubtitle
import com.norleren.app.models.player.track.state.SubtitleState
import kotlinx.coroutines.flow.MutableStateFlow

class SubtitleManagerImplDesktop(
    private val player: LibVlcPlayer,
    private val _subtitleState: MutableStateFlow<SubtitleState>,
) {
    private val log = Logger.withTag("SubtitleManagerImplDesktop")

    fun initSubtitles() {
        log.d { "initSubtitles" }
        // Only Fetching or NotAvailable trigger a rebuild, so an Available or Selected list is
        // never replaced here.
        if (_subtitleState.value is SubtitleState.Fetching || _subtitleState.value is SubtitleState.NotAvailable) {
            _subtitleState.value = SubtitleState.Fetching

            val descriptions = player.spuDescriptions()
            val subtitleCount = descriptions.size

            // The first SPU description is the "disabled" entry, so it is skipped
            val newSubtitles = if (subtitleCount <= 1) emptyList() else {
                // Indexes restart at 0 after the drop, so three descriptions give two subtitles
                // with indexes 0 and 1, while id keeps the player's own track id as text.
                descriptions.drop(1).mapIndexed { index, track ->
                    val name = track.name
                    val language = extractLanguage(name)
                    MySubtitle(
                        index = index,
                        id = track.id.toString(),
                        role = extractRole(name),
                        name = name,
                        language = language,
                        languageCode = getLanguageCode(language),
                        selected = false,
                        type = Track.Type.SUBTITLE,
                    )
                }.sortedBy { it.language }
            }
            log.d { "initSubtitles: ${newSubtitles.size} subtitles found --> ${newSubtitles.map { it.language }}" }

            _subtitleState.value = if (newSubtitles.isEmpty()) {
                SubtitleState.NotAvailable
            } else {
                disableSubtitles()
                // A Selected value is kept as it is, and every other state becomes Available with
                // the new list.
                when (_subtitleState.value) {
                    SubtitleState.Fetching, is SubtitleState.Available, SubtitleState.NotAvailable ->
                        SubtitleState.Available(newSubtitles)

                    is SubtitleState.Selected -> {
                        _subtitleState.value
                    }
                }
            }
        }
    }

    fun selectSubtitle(mySubtitle: MySubtitle) {
        // The id is parsed back to the player's integer track id; a non-numeric id leaves the
        // player unchanged.
        mySubtitle.id.toIntOrNull()?.let { id ->
            player.spu = id
        }
    }

    fun disableSubtitles() {
        val trackDescriptions = player.spuDescriptions()
        // With no entry beyond the disabled one, there is nothing to turn off.
        if (trackDescriptions.size <= 1) {
            return
        }

        player.spu = trackDescriptions.first().id
    }
}
