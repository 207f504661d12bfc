package com.norleren.app.debug

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Stop and restart a single tile 20 times, alternating between two stream URLs,
// mimicking rapid channel zapping on one player slot.
internal suspend fun zapTiles(
    slot: PocTileSlot,
    zapRunning: MutableState<Boolean>,
) {
    zapRunning.value = true
    // With no tile, the flag is cleared before returning so it never stays true.
    val t = slot.ensureTile() ?: run {
        zapRunning.value = false; return
    }
    // Even passes play the first URL and odd passes the second, ten each.
    repeat(20) { i ->
        t.stop()
        delay(400)
        t.play(
            if (i % 2 == 0) "https://demo.unified-streaming.com/k8s/features/stable/video/tears-of-steel/tears-of-steel.ism/.m3u8"
            else "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8",
        )
        delay(2500)
    }
    zapRunning.value = false
}
