/*
 * Holds a snapshot of playback timing, queue position, navigation flags and media info, and
 * derives a progress fraction from it.
 */
package com.norleren.app.models.player

data class PlayerStateData(
    val currentTime: Long = 0L,
    val duration: Long = 0L,
    val totalSeekAmount: Long = 0L,
    val currentItemIndex: Int = -1,
    val canNext: Boolean = false,
    val canPrev: Boolean = false,
    val mediaInfo: MediaInfo = MediaInfo(),
    /**
     * Normalized playback position, used as [progress] when [duration] is not positive.
     */
    val positionFraction: Float = 0f
) {
    /**
     * For example, currentTime 30000 with duration 120000 gives 0.25; duration 0 returns
     * positionFraction instead, which avoids dividing by zero.
     */
    val progress: Float
        get() = if (duration > 0) {
            currentTime.toFloat() / duration.toFloat()
        } else {
            positionFraction
        }
}
