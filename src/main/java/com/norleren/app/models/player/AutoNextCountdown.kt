/*
 * One countdown frame: next episode, whole seconds left, and remaining fraction as progress.
 */
package com.norleren.app.models.player

import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode

data class AutoNextCountdown(
    val next: PlayableEpisode,
    val secondsLeft: Int,
    private val totalSeconds: Int,
    val progress: Float,
)
