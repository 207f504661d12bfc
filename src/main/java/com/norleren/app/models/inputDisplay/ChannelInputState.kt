/*
 * Models channel-number entry as idle, typing or failed states, each exposing the entered digits
 * so callers can read them without matching on the state.
 */
package com.norleren.app.models.inputDisplay

sealed class ChannelInputState {
    abstract val digits: String

    data object Idle : ChannelInputState() {
        override val digits: String = ""
    }

    data class Typing(
        override val digits: String,
        val progress: Float
    ) : ChannelInputState()

    data class Fail(
        override val digits: String,
        val reason: String
    ) : ChannelInputState()
}
