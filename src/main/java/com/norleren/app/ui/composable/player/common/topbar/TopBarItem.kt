/*
 * Models the closed set of entries a player top bar can show. These are plain or resource-backed
 * icons, plus mute, subtitle and audio-track items that each carry a StateFlow for the UI to
 * observe. Every subtype passes a key and a nullable click handler up to the base class.
 */
package com.norleren.app.ui.composable.player.common.topbar

import com.norleren.app.models.player.track.state.AudioTrackState
import com.norleren.app.models.player.track.state.SubtitleState
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

sealed class TopBarItem(
    private val key: Any,
    open val onClick: (() -> Unit)?,
) {
    /**
     * This is not a data class, so two instances are equal only when they are the same object,
     * whatever key they carry.
     */
    class IconItemNoStringResource(
        key: Any,
        override val onClick: (() -> Unit)?,
    ) : TopBarItem(key, onClick)

    /**
     * The key defaults to the drawable, so two icon items built from one drawable share a key
     * unless itemKey is given.
     */
    data class IconItem(
        val drawableResource: DrawableResource,
        val stringResource: StringResource,
        val isPlayerStyle: Boolean = false,
        override val onClick: (() -> Unit)? = null,
        val itemKey: Any = drawableResource,
    ) : TopBarItem(itemKey, onClick)

    data class MuteItem(
        val volumeState: StateFlow<Float>,
        override val onClick: (() -> Unit)?,
        val itemKey: Any = "mute",
    ) : TopBarItem(itemKey, onClick)

    data class SubtitleItem(
        val subtitleState: StateFlow<SubtitleState>,
        override val onClick: (() -> Unit)?,
        val itemKey: Any = "subtitles",
    ) : TopBarItem(itemKey, onClick)

    data class AudioTrackItem(
        val audioTrackState: StateFlow<AudioTrackState>,
        override val onClick: (() -> Unit)?,
        val itemKey: Any = "audioTracks",
    ) : TopBarItem(itemKey, onClick)
}
