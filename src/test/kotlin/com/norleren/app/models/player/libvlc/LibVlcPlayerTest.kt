/*
 * Drives LibVlcPlayer directly, with a listener that records playing and error callbacks and a
 * MyCustomRenderCallback as its video sink. The first test waits for playback and a frame, draws
 * the sink into a 160×120 raster surface and samples one row of pixels. The second plays a missing
 * path and waits for the error callback. Both tests release the player in finally.
 */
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
        /**
         * Listener calls may come from threads other than the test's, which reads the list while
         * polling.
         */
        val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
        override fun playing() { events += "playing" }
        override fun error() { events += "error" }
    }

    @Test
    fun decodedFramesDrawInColourAndReleaseIsFinal() {
        val media = TestMedia.file
        val sink = MyCustomRenderCallback(fpsCap = null)
        val recorder = Recorder()
        val player = LibVlcPlayer()
        player.videoSink = sink
        player.addListener(recorder)
        try {
            player.play(media.absolutePath)

            // Waits for both signals: the playing callback and at least one frame counted by the
            // sink.
            assertTrue(await { "playing" in recorder.events && sink.frameTick.value > 0 }, "no playback: ${recorder.events}")

            // The I420 frame went through format/lock/display into the sink and draws in colour.
            val surface = Surface.makeRasterN32Premul(160, 120)
            sink.draw(surface.canvas, Rect.makeWH(160f, 120f))
            val pixels = surface.makeImageSnapshot().use { image ->
                val bitmap = org.jetbrains.skia.Bitmap().apply { allocN32Pixels(160, 120) }
                image.readPixels(bitmap, 0, 0)
                (0 until 160 step 10).map { x -> bitmap.getColor(x, 60) }
            }
            // At least one sample must have its channels sum above 150, so an all-black frame
            // fails.
            assertTrue(pixels.any { Color.getR(it) + Color.getG(it) + Color.getB(it) > 150 }, "frame drew black")
            // More than three distinct colours among the 16 samples is required, which a flat
            // frame can't meet.
            assertTrue(pixels.distinct().size > 3, "frame has no pattern")

        } finally {
            player.release()
        }
        // After release the player answers without touching the freed native objects.
        assertEquals(-1L, player.time)
        // A play call on the released player must return normally; the test fails if it throws.
        player.play(media.absolutePath)
    }

    @Test
    fun unreadableMediaReportsAnError() {
        val recorder = Recorder()
        val player = LibVlcPlayer()
        player.addListener(recorder)
        try {
            // The path does not exist, so the error callback is expected rather than playing.
            player.play("/nonexistent/none.mkv")
            assertTrue(await { "error" in recorder.events }, "no error: ${recorder.events}")
        } finally {
            player.release()
        }
    }
}
