/*
 * Estimates a transport stream's PCR span by reading a window from the start of the file and a
 * window from its end into one shared buffer. scanPcr walks 188-byte packets from the first sync
 * byte, resynchronising on bad packets, and returns either the first or the last PCR with its
 * window offset.
 */
package com.norleren.app.models.offlinemedia.ts

import okio.FileHandle
import okio.FileSystem
import okio.Path

// First (or, with takeLast, last) PCR in the first [read] bytes of [window], with its offset.
private fun scanPcr(
    window: ByteArray,
    read: Int,
    takeLast: Boolean,
): Pair<Long, Int>? {
    var firstSync = findSyncIndex(window, 0, read)
    if (firstSync < 0) return null
    var found: Pair<Long, Int>? = null
    var p = firstSync
    while (p + TS_PACKET_SIZE_BYTES <= read) {
        // On a lost sync, the search resumes one byte past p instead of skipping a whole packet.
        if (window[p].toInt() and 0xFF != TS_SYNC_BYTE) {
            firstSync = findSyncIndex(window, p + 1, read)
            if (firstSync < 0) break
            p = firstSync
            continue
        }
        if (window.tsHasPcr(p)) {
            found = window.tsPcr(p) to p
            if (!takeLast) return found
        }
        p += TS_PACKET_SIZE_BYTES
    }
    return found
}

/**
 * Reads the first PCR from the leading [searchBytes] of the file at [path] and the last PCR
 * from its trailing [searchBytes].
 */
internal fun FileSystem.estimateExoPlayerDuration(
    path: Path,
    searchBytes: Int,
): TsExoDurationEstimate =
    openReadOnly(path).use { handle ->
        val size = handle.size()
        // The window is searchBytes capped at the file size. Below 188 bytes no packet fits, so
        // every field stays null.
        val window = ByteArray(minOf(searchBytes.toLong(), size).toInt().coerceAtLeast(0))
        if (window.size < TS_PACKET_SIZE_BYTES) {
            return@use TsExoDurationEstimate(null, null, null, null)
        }

        fun fill(at: Long): Int {
            var filled = 0
            while (filled < window.size) {
                // A read may return fewer bytes than requested, so this loops until the window is
                // full or n <= 0 (end of file).
                val n = handle.read(at + filled, window, filled, window.size - filled)
                if (n <= 0) break
                filled += n
            }
            return filled
        }

        val read = fill(0L)
        val first = scanPcr(window, read, takeLast = false)
        // For example, size 1000 with a 400-byte window gives lastOffset 600. A file smaller than
        // searchBytes gives 0, so the same bytes are scanned again.
        val lastOffset = (size - window.size).coerceAtLeast(0L)
        // This must run after the first scan, because it overwrites the window.
        val tailRead = fill(lastOffset)
        val last = scanPcr(window, tailRead, takeLast = true)
        TsExoDurationEstimate(
            firstPcr = first?.first,
            lastPcr = last?.first,
            firstPcrOffset = first?.second?.toLong(),
            lastPcrOffset = last?.let { lastOffset + it.second },
        )
    }
