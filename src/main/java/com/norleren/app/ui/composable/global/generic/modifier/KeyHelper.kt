/*
 * Pure helpers that sort Compose key codes into enter, back, seek direction and digit, so all
 * handlers share one mapping for keyboards and D-pads.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

fun isEnterKey(key: Key): Boolean =
    key == Key.Enter || key == Key.NumPadEnter || key == Key.DirectionCenter

/**
 * Backspace also counts as back, so keyboard users can leave a screen.
 */
fun isBackKey(key: Key): Boolean =
    key == Key.Escape || key == Key.Back || key == Key.Backspace

/**
 * Three-state result: true for fast-forward, false for rewind, and null for any key that does not
 * seek.
 */
fun mediaSeekForward(key: Key): Boolean? =
    when (key) {
        Key.MediaFastForward -> true
        Key.MediaRewind -> false
        else -> null
    }

/**
 * The digit typed by a number key (top row or keypad), or null for any other key.
 */
fun mapKeyEventToNumber(keyEvent: KeyEvent): Int? =
    when (keyEvent.key) {
        Key.Zero, Key.NumPad0 -> 0
        Key.One, Key.NumPad1 -> 1
        Key.Two, Key.NumPad2 -> 2
        Key.Three, Key.NumPad3 -> 3
        Key.Four, Key.NumPad4 -> 4
        Key.Five, Key.NumPad5 -> 5
        Key.Six, Key.NumPad6 -> 6
        Key.Seven, Key.NumPad7 -> 7
        Key.Eight, Key.NumPad8 -> 8
        Key.Nine, Key.NumPad9 -> 9
        else -> null
    }
