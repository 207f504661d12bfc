/*
 * Defines the closed set of player states and pairs each one with a string resource and a drawable
 * resource, so the UI can show any state without its own mapping. Stateless states are singleton
 * objects, while Buffering and Error carry data and are data classes. The helpers in PlayerStateKt
 * classify these states and track the user's paused intent.
 */
package com.norleren.app.models.player

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_downloading
import ixlatia.composeapp.generated.resources.ic_error
import ixlatia.composeapp.generated.resources.ic_idle
import ixlatia.composeapp.generated.resources.ic_not_initialized
import ixlatia.composeapp.generated.resources.ic_pause
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.player_state_buffering
import ixlatia.composeapp.generated.resources.player_state_error
import ixlatia.composeapp.generated.resources.player_state_idle
import ixlatia.composeapp.generated.resources.player_state_not_initialized
import ixlatia.composeapp.generated.resources.player_state_paused
import ixlatia.composeapp.generated.resources.player_state_playing
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Because the class is sealed, a `when` over PlayerState can be exhaustive, and every subtype must
 * supply both resources before it compiles.
 */
sealed class PlayerState {
    abstract val stringResource: StringResource
    abstract val drawableResource: DrawableResource

    object NotInitialized : PlayerState() {
        override val stringResource = Res.string.player_state_not_initialized
        override val drawableResource = Res.drawable.ic_not_initialized
    }

    /**
     * Life-cycle intermediate: the platform engine is being created. Distinct from [Idle];
     * shown with the same resources as [NotInitialized].
     */
    object Initializing : PlayerState() {
        override val stringResource = Res.string.player_state_not_initialized
        override val drawableResource = Res.drawable.ic_not_initialized
    }

    object Idle : PlayerState() {
        override val stringResource = Res.string.player_state_idle
        override val drawableResource = Res.drawable.ic_idle
    }

    /**
     * Playing is shown with the paused string and pause icon, while Paused uses the playing string
     * and play icon, so any change to one should be checked against the other.
     */
    object Playing : PlayerState() {
        override val stringResource = Res.string.player_state_paused
        override val drawableResource = Res.drawable.ic_pause
    }

    object Paused : PlayerState() {
        override val stringResource = Res.string.player_state_playing
        override val drawableResource = Res.drawable.ic_play
    }

    /**
     * @param playIntent whether the user intends playback to be active during this stall.
     */
    data class Buffering(val newCache: Int = 0, val playIntent: Boolean = false) : PlayerState() {
        override val stringResource = Res.string.player_state_buffering
        override val drawableResource = Res.drawable.ic_downloading
    }

    /** @param errorMsg the error message. */
    data class Error(val errorMsg: String) : PlayerState() {
        override val stringResource = Res.string.player_state_error
        override val drawableResource = Res.drawable.ic_error
    }
}
