/*
 * Two actions any implementation must provide: replay current, seek to live.
 */
package com.norleren.app.models.player.error

interface PlaybackRetryHandle {

    fun replayCurrent()

    fun seekToLive()
}
