package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.ui.input.key.Key

/**
 * The D-pad centre counts as Enter.
 */
fun Key.isEnterKey(): Boolean =
    this == Key.Enter || this == Key.NumPadEnter || this == Key.DirectionCenter

fun Key.isBackKey(): Boolean =
    this == Key.Escape || this == Key.Back || this == Key.Backspace

/**
 * null for keys that are not seek keys. true means forward, false means rewind.
 */
fun Key.mediaSeekForward(): Boolean? =
    when (this) {
        Key.MediaFastForward -> true
        Key.MediaRewind -> false
        else -> null
    }
