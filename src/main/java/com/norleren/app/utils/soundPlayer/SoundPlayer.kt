/*
 * Plays audio from a URI string through a single kept Clip. Replaying the same URI rewinds and
 * restarts the open clip. A different URI closes it and opens a fresh one.
 */
package com.norleren.app.utils.soundPlayer

import java.io.BufferedInputStream
import java.net.URI
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip

class SoundPlayer {
    private var clip: Clip? = null
    private var currentName: String? = null

    fun play(uriString: String) {
        // Same URI with a live clip: rewind to frame 0 instead of reloading.
        if (uriString == currentName && clip != null) {
            clip?.framePosition = 0
            clip?.start()
            return
        }
        clip?.close()

        val url = URI(uriString).toURL()
        val resourceUrl = url
        val audioStream = AudioSystem.getAudioInputStream(BufferedInputStream(resourceUrl.openStream()))
        clip = audioStream.use {
            AudioSystem.getClip().apply {
                open(it)
                start()
            }
        }
        currentName = uriString
    }
}
