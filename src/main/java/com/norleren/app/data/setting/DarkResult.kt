/*
 * Holds a dark-mode flag and a packed color value for serialization, and rebuilds the Compose
 * Color from it.
 */
package com.norleren.app.data.setting

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DarkResult(private val isDark: Boolean, private val colorLong: ULong) {
    @Transient
    private val color = Color(colorLong)
}
