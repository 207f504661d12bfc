/*
 * Forwards digit key presses from a fallback key path to ChannelInputViewModel and tells the
 * caller whether the event was consumed.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.ui.input.key.KeyEvent

import co.touchlab.kermit.Logger

import com.norleren.app.models.inputDisplay.ChannelInputViewModel

class NumPadHandler(private val log: Logger = Logger(Logger.config, "NumPadHandler")) {

    fun <T> handleFallbackKeyEvent(
        item: T,
        keyEvent: KeyEvent
    ): Boolean {

        val num = mapKeyEventToNumber(keyEvent)
        if (num != null) {
            log.d {
                "Digit pressed: $num item=${item?.let { it::class.simpleName }}"
            }
            ChannelInputViewModel.onNumberPress(num, item)
            return true
        }

        // When mapKeyEventToNumber yields null the event is reported as unhandled, leaving it to
        // other handlers.
        return false
    }
}
