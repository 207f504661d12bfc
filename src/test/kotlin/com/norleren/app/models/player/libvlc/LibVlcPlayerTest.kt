package com.norleren.app.models.player.libvlc

import com.norleren.app.models.player.MyCustomRenderCallback
import com.norleren.app.models.player.TestMedia
import com.norleren.app.models.player.TestMedia.await
import java.util.Collections
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.jetbrains.skia.Color
import org.jetbrains.skia.Rect
import org.jetbrains.skia.Surface

/** The real libVLC from the system playing a small file through the engine's callbacks, without a window. */
class LibVlcPlayerTest {

    private class Recorder : LibVlcPlayerListener {
        val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
        @Volatile var lastTime = -1L
        @Volatile var length = -1L
        override fun playing() { events += "playing" }
        override fun paused() { events += "paused" }
        override fun finished() { events += "finished" }
        override fun error() { events += "error" }
        override fun mediaPlayerReady() { events += "ready" }
        override fun timeChanged(newTime: Long) { lastTime = newTime }
        override fun lengthChanged(newLength: Long) { length = newLength }
    }

    @Test
    fun playsFileRendersFramesListsTracksPausesSeeksAndEnds() {
        val media = TestMedia.file
        val sink = MyCustomRenderCallback(fpsCap = null)
        val recorder = Recorder()
        val player = LibVlcPlayer()
        player.videoSink = sink
        player.addListener(recorder)
        try {
            player.play(media.absolutePath)

            assertTrue(await { "playing" in recorder.events && sink.frameTick.value > 0 }, "no playback: ${recorder.events}")
            assertTrue(await { "ready" in recorder.events }, "mediaPlayerReady never fired")
            assertTrue(await { recorder.length in 2_900L..3_100L }, "length ${recorder.length}")

            // The I420 frame went through format/lock/display into the sink and draws in colour.
            val surface = Surface.makeRasterN32Premul(160, 120)
            sink.draw(surface.canvas, Rect.makeWH(160f, 120f))
            val pixels = surface.makeImageSnapshot().use { image ->
                val bitmap = org.jetbrains.skia.Bitmap().apply { allocN32Pixels(160, 120) }
                image.readPixels(bitmap, 0, 0)
                (0 until 160 step 10).map { x -> bitmap.getColor(x, 60) }
            }
            assertTrue(pixels.any { Color.getR(it) + Color.getG(it) + Color.getB(it) > 150 }, "frame drew black")
            assertTrue(pixels.distinct().size > 3, "frame has no pattern")

            // Tracks: the first description of each list is the disabled entry.
            assertTrue(await { player.audioTrackDescriptions().size == 3 }, "audio ${player.audioTrackDescriptions()}")
            assertEquals(-1, player.audioTrackDescriptions().first().id)
            assertTrue(await { player.spuDescriptions().size == 2 }, "spu ${player.spuDescriptions()}")
            val subtitle = player.spuDescriptions()[1]
            player.spu = subtitle.id
            assertTrue(await { player.spu == subtitle.id })
            val video = player.mediaTracks().single { it.type == LibVlcPlayer.TRACK_VIDEO }
            assertEquals(160 to 120, video.width to video.height)
            assertEquals(25.0, video.frameRate, 0.01)
            assertEquals(2, player.mediaTracks().count { it.type == LibVlcPlayer.TRACK_AUDIO })

            player.pause = true
            assertTrue(await { "paused" in recorder.events })
            val pausedAt = player.time
            Thread.sleep(300)
            assertEquals(pausedAt, player.time, "time moved while paused")

            player.time = 2_000L
            player.pause = false
            assertTrue(await { recorder.lastTime >= 2_000L }, "seek not applied: ${recorder.lastTime}")
            assertTrue(await { "finished" in recorder.events }, "end not reached: ${recorder.events}")
            assertTrue("error" !in recorder.events)
        } finally {
            player.release()
        }
        // After release the player answers without touching the freed native objects.
        assertEquals(-1L, player.time)
        player.play(media.absolutePath)
    }

    @Test
    fun unreadableMediaReportsAnError() {
        val recorder = Recorder()
        val player = LibVlcPlayer()
        player.addListener(recorder)
        try {
            player.play("/nonexistent/none.mkv")
            assertTrue(await { "error" in recorder.events }, "no error: ${recorder.events}")
        } finally {
            player.release()
        }
    }
}
