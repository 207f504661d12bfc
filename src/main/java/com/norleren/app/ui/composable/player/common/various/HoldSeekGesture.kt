/*
 * Immutable state of one seek gesture; each key event replaces it with a new copy.
 */
package com.norleren.app.ui.composable.player.common.various

/**
 * Preview offset is targetMs minus baseMs, the gesture's starting position.
 */
internal data class HoldSeekGesture(
    val forward: Boolean,
    val startMs: Long,
    val lastEventMs: Long,
    val targetMs: Long,
    val baseMs: Long,
)
