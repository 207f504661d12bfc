/*
 * Adds a marquee scroll to focused elements when the global hasFocusNeed flag is on.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.basicMarquee
import androidx.compose.ui.Modifier

import com.norleren.app.appLevel.globalConstant.hasFocusNeed

fun Modifier.focusMarquee(isFocused: Boolean): Modifier =
    if (hasFocusNeed && isFocused) {
        // Scrolls three times, starting after one second.
        this.basicMarquee(iterations = 3, initialDelayMillis = 1000)
    } else {
        this
    }
