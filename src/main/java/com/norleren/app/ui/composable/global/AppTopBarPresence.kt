/*
 * Counts the top bars currently shown in Compose state, so composables that read present recompose
 * when it flips.
 */
package com.norleren.app.ui.composable.global

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

object AppTopBarPresence {
    private var count by mutableIntStateOf(0)

    val present: Boolean
        get() = count > 0

    fun onTopBarEnter() {
        count++
    }

    fun onTopBarLeave() {
        // A leave call with no matching enter stops at zero instead of going negative.
        if (count > 0)
            count--
    }
}
