/*
 * Plays the generated three-second file through VideoPlayer on the system libVLC, polling with
 * await. It checks the state flow, duration, advancing time, frames reaching the render callback,
 * track lists and selection, pause, seek, and a single end-of-playback event. A collector counting
 * playbackEnded runs on Dispatchers.Default and is cancelled before release. The engine must
 * report Idle before play is called, and release must leave it NotInitialized.
 */
package com.norleren.app.models.player

import com.norleren.app.models.player.TestMedia.await
import com.norleren.app.models.player.track.state.AudioTrackState
import com.norleren.app.models.player.track.state.SubtitleState
import java.util.concurrent.atomic.AtomicInteger
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** J9 core: the desktop VideoPlayer drives the real libVLC and publishes state, time, tracks and the end of a film. */
class VideoPlayerTest {

    @Test
    fun playsAFilmWithTracksPauseSeekAndEnd() {
        val media = TestMedia.file
        val player = VideoPlayer()
        val scope = CoroutineScope(Dispatchers.Default)
        val ends = AtomicInteger()
        // Collection starts before play, ahead of the end event the test waits for.
        scope.launch { player.playbackEnded.collect { ends.incrementAndGet() } }
        try {
            assertTrue(await { player.playerState.value == PlayerState.Idle }, "engine not ready: ${player.playerState.value}")
            player.play(media.absolutePath)

            assertTrue(await { player.playerState.value == PlayerState.Playing }, "state ${player.playerState.value}")
            // The file is cut to 3 s, so the range 2900 to 3100 ms allows a small difference in
            // the reported length.
            assertTrue(await { player.playerStateData.value.duration in 2_900L..3_100L }, "duration ${player.playerStateData.value}")
            assertTrue(await { player.playerStateData.value.currentTime > 0L }, "time does not advance")
            // Casts the platform view to the render callback and waits for its frameTick to rise
            // above zero.
            assertTrue(await { (player.playerPlatformView as MyCustomRenderCallback).frameTick.value > 0 }, "no frame reached the renderer")
            val info = player.playerStateData.value.mediaInfo
            assertEquals(160 to 120, info.width to info.height)

            // Tracks: both audio tracks listed, sorted by language, the engine's current one selected.
            assertTrue(await { player.audioTrackState.value is AudioTrackState.Selected }, "audio ${player.audioTrackState.value}")
            val audio = player.audioTrackState.value as AudioTrackState.Selected
            assertEquals(2, audio.items.size)
            assertTrue(await { player.subtitleState.value is SubtitleState.Available }, "subs ${player.subtitleState.value}")
            val subtitle = (player.subtitleState.value as SubtitleState.Available).items.single()
            player.selectSubtitle(subtitle)
            assertIs<SubtitleState.Selected>(player.subtitleState.value)
            // Picks the track that is not selected, so the assertion below passes only if the
            // selection actually changed.
            val other = audio.items.first { it != audio.selectedAudioTrack }
            player.selectAudioTrack(other)
            assertEquals(other, (player.audioTrackState.value as AudioTrackState.Selected).selectedAudioTrack)

            player.pause()
            assertTrue(await { player.playerState.value == PlayerState.Paused })
            // Seeks while paused, then resumes. 2500 of about 3000 ms leaves half a second before
            // the film ends.
            player.seekTo(2_500L)
            player.resume()
            assertTrue(await { player.playerStateData.value.currentTime >= 2_500L }, "seek ignored")
            assertTrue(await { ends.get() == 1 }, "playbackEnded not emitted")
            // After the end, the state has returned to Idle rather than staying Playing.
            assertEquals(PlayerState.Idle, player.playerState.value)
        } finally {
            scope.cancel()
            player.release()
        }
        assertEquals(PlayerState.NotInitialized, player.playerState.value)
    }
}
