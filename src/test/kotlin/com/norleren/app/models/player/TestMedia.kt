/*
 * A shared player fixture: a media file built lazily by running ffmpeg as a child process, and a
 * polling helper that player tests use to wait on state changed by other threads.
 */
package com.norleren.app.models.player

import java.io.File

/** Makes, once per run, a 3 s Matroska file with ffmpeg: 160x120 video, two audio tracks (eng, fre) and French subtitles. */
object TestMedia {
    val file: File by lazy {
        // Written under the same data directory as the other tests; mkdirs creates the media
        // folder on first use.
        val dir = File(System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data", "media").apply { mkdirs() }
        val srt = File(dir, "sub.srt").apply { writeText("1\n00:00:00,000 --> 00:00:03,000\nBonjour\n") }
        val out = File(dir, "sample.mkv")
        // Inputs 0 to 2 are synthetic lavfi sources and input 3 is the subtitle file. -t 3 cuts
        // the output to three seconds. The maps keep the one video stream, both sines as two audio
        // tracks, and the subtitles.
        val process = ProcessBuilder(
            "ffmpeg", "-v", "error", "-y",
            "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25",
            "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=48000",
            "-f", "lavfi", "-i", "sine=frequency=880:sample_rate=48000",
            "-i", srt.path, "-t", "3",
            "-map", "0:v", "-map", "1:a", "-map", "2:a", "-map", "3:s",
            "-c:v", "mpeg4", "-c:a", "mp2", "-c:s", "srt",
            "-metadata:s:a:0", "language=eng", "-metadata:s:a:1", "language=fre", "-metadata:s:s:0", "language=fre",
            out.path,
        ).redirectErrorStream(true).start()
        // Reads the merged output before waitFor so a full pipe can't stall ffmpeg, and keeps it
        // for the failure message.
        val log = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0 && out.isFile) { "ffmpeg failed: $log" }
        out
    }

    /** Polls [condition] every 20 ms until it holds or [timeoutMs] passes. */
    fun await(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still counts.
        return condition()
    }
}
