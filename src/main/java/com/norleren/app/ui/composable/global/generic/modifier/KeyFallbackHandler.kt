/*
 * Last-resort key handling: only the space bar is consumed, launching picture-in-picture through
 * the navigation layer; every other key returns false so the caller can pass it on.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

import co.touchlab.kermit.Logger

import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.launchAppPipFromKeyHandler

class KeyFallbackHandler {
    private val log: Logger = Logger(Logger.config, "KeyFallbackHandler")
    fun handleFallbackKeyEvent(keyEvent: KeyEvent): Boolean {
        when (keyEvent.key) {
            Key.Spacebar -> {
                log.d { "Handling Key.Spacebar --> Launching PIP" }
                Nav3.launchAppPipFromKeyHandler()
            }
            else -> return false
        }
        return true
    }
}
