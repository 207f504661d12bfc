/*
 * Bundles the colors used for a player; borderColor stays private to the class.
 */
package com.norleren.app.ui.theme

import androidx.compose.ui.graphics.Color

data class ColorsForPlayer(
    val playerColor: Color,
    val backgroundPlayerColor: Color,
    private val borderColor: Color,
    val accentColor: Color,
)
