/*
 * Turns a short EPG listing into a MyProgramme. Timestamp fields are preferred over their
 * fallbacks, and the title and description are Base64-decoded. A listing without numeric start and
 * stop seconds, with stop after start, becomes null.
 */
package com.norleren.app.response.epg

import com.norleren.app.data.programme.MyProgramme
import okio.ByteString.Companion.decodeBase64

/**
 * Input that is not valid Base64, or that decodes to whitespace only, becomes null.
 */
private fun decodeBase64OrNull(text: String?): String? {
    if (text.isNullOrBlank()) return null
    return text.decodeBase64()?.utf8()?.trim()?.takeIf { it.isNotEmpty() }
}

fun ShortEpgListing.toMyProgrammeOrNull(): MyProgramme? {
    // A non-numeric timestamp falls through to the fallback field. For example, startTimestamp
    // "abc" with start "100" gives 100.
    val startSec = startTimestamp?.toLongOrNull() ?: start?.toLongOrNull() ?: return null
    val stopSec = stopTimestamp?.toLongOrNull() ?: end?.toLongOrNull() ?: return null
    if (stopSec <= startSec) return null

    return MyProgramme(
        startSec,
        stopSec,
        decodeBase64OrNull(title),
        decodeBase64OrNull(description),
        hasArchive == "1",
    )
}
