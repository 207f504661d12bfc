/*
 * Writes small XMLTV documents to disk and runs parseFile on them. The tests check field mapping,
 * conversion of start and stop to UTC epoch seconds, and how a missing stop is filled. They also
 * check the outcome for a programme without a channel and for a missing file. Files are written
 * under NORLEREN_DATA_DIR, or target/test-data if that is unset, inside an xmltv folder.
 */
package com.norleren.app.utils

import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/** J11/J5: an XMLTV guide read into programme rows. */
class ParseXmltvTest {
    /**
     * mkdirs runs when the test instance is built, so the folder exists before any file is
     * written.
     */
    private val dir = File(System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data", "xmltv").apply { mkdirs() }

    private fun parse(vararg programmes: String): List<Pair<Long, Long>> {
        val file = File(dir, "guide.xml")
        // Wraps the given programme elements in a tv root after one channel "a"; each call
        // overwrites guide.xml.
        file.writeText("<?xml version=\"1.0\"?>\n<tv><channel id=\"a\"><display-name>A</display-name></channel>\n" +
            programmes.joinToString("\n") + "\n</tv>")
        // The source id 7 is passed through, and only the (start, stop) pairs are kept for
        // comparison.
        return parseFile(7L, file.path).map { it.start to it.stop }
    }

    @Test
    fun programmesKeepTheirChannelTitleAndUtcTimes() {
        val file = File(dir, "one.xml")
        file.writeText("<tv><programme start=\"20240101100000 +0100\" stop=\"20240101110000 +0100\" channel=\"a\">" +
            "<title>News &amp; more</title><desc>Daily</desc></programme></tv>")
        val row = parseFile(7L, file.path).single()
        assertEquals(7L, row.mediaSourceId)
        assertEquals("a", row.epg_channel_id)
        // The &amp; entity is decoded.
        assertEquals("News & more", row.title)
        assertEquals("Daily", row.description)
        // The +0100 offset is subtracted, so the stored start is one hour before the written clock
        // time. Stop lies 3600 s later.
        assertEquals(1704099600L, row.start)
        assertEquals(1704103200L, row.stop)
    }

    @Test
    fun missingStopTakesTheNextStartOfTheSameChannelAndUnreadableStopIsDropped() {
        val rows = parse(
            "<programme start=\"20240101100000 +0000\" channel=\"a\"><title>x</title></programme>",
            "<programme start=\"20240101110000 +0000\" stop=\"20240101120000 +0000\" channel=\"a\"><title>y</title></programme>",
            "<programme start=\"20240101120000 +0000\" channel=\"a\"><title>last</title></programme>",
            "<programme start=\"20240101130000 +0000\" stop=\"garbage\" channel=\"a\"><title>bad</title></programme>",
        )
        // Trace: x has no stop and takes y's start, giving 1704103200 to 1704106800. y keeps its
        // own times, 1704106800 to 1704110400. "last" and "bad" yield no row.
        assertEquals(listOf(1704103200L to 1704106800L, 1704106800L to 1704110400L), rows)
    }

    @Test
    fun programmeWithoutChannelFailsTheFileAndMissingFileIsEmpty() {
        // A programme without a channel attribute throws instead of being skipped.
        assertFailsWith<Exception> { parse("<programme start=\"20240101100000 +0000\"><title>x</title></programme>") }
        // A file that does not exist gives an empty list, not an exception.
        assertEquals(emptyList(), parseFile(7L, File(dir, "absent.xml").path))
    }
}
