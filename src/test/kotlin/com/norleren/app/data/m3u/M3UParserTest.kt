/*
 * Checks the M3U parser and the media-kind helpers on playlist text held in strings. Each parser
 * test builds a playlist, parses it with a fresh M3UParser and asserts fields of the resulting
 * entries. The last test calls M3UMediaKind's helpers directly. The tests share no state.
 */
package com.norleren.app.data.m3u

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class M3UParserTest {

    @Test
    fun parsesEntriesWithAttributesAndFallbackNames() {
        // The text starts with a U+FEFF mark before #EXTM3U. It holds a full #EXTINF entry, then
        // an entry with an empty display name followed by an #EXTVLCOPT line, then a URL with no
        // #EXTINF, so exactly three entries are expected, one per URL line.
        val playlist = "\uFEFF#EXTM3U\n" +
            "#EXTINF:-1 tvg-id=\"news.fr\" tvg-logo=\"http://127.0.0.1/n.png\" group-title=\"News\",News HD\n" +
            "http://127.0.0.1/live/1.ts\n" +
            "#EXTINF:120 tvg-name=\"Film\",\n" +
            "#EXTVLCOPT:http-user-agent=x\n" +
            "http://127.0.0.1/movie/2.mp4\n" +
            "http://127.0.0.1/bare.ts\n"

        val entries = M3UParser().parse(playlist)

        assertEquals(3, entries.size)
        assertEquals("News HD", entries[0].name)
        assertEquals("news.fr", entries[0].tvgId)
        assertEquals("News", entries[0].groupTitle)
        assertEquals(-1, entries[0].duration)
        // An empty display name falls back to tvg-name; other # lines keep the pending #EXTINF.
        assertEquals("Film", entries[1].name)
        assertEquals(120, entries[1].duration)
        // A bare URL line takes no metadata from the previous entry.
        assertEquals("http://127.0.0.1/bare.ts", entries[2].name)
        assertNull(entries[2].groupTitle)
    }

    @Test
    fun commaInsideAQuotedAttributeKeepsTheNameAndLaterAttributes() {
        // The comma in "News, Sports" sits inside quotes, so the name must be read after the comma
        // that ends the attribute list. Splitting at the first comma would cut the group title and
        // lose tvg-logo and the display name.
        val playlist = "#EXTM3U\n" +
            "#EXTINF:-1 group-title=\"News, Sports\" tvg-logo=\"http://127.0.0.1/a.png\",Channel A\n" +
            "http://127.0.0.1/live/a.ts\n"

        val entry = M3UParser().parse(playlist).single()

        assertEquals("Channel A", entry.name)
        assertEquals("News, Sports", entry.groupTitle)
        assertEquals("http://127.0.0.1/a.png", entry.tvgLogo)
    }

    @Test
    fun entryKindComesFromTheUrlThenFromThePlayer() {
        // Upper-case extensions and a query string do not hide the kind: .MKV?token=1 is still
        // VOD.
        assertEquals(M3UMediaKind.VOD, M3UMediaKind.detectFromUrl("http://127.0.0.1/film.MKV?token=1"))
        // Both URLs end in .ts, so the /series/ or /live/ path segment is what decides between VOD
        // and LIVE.
        assertEquals(M3UMediaKind.VOD, M3UMediaKind.detectFromUrl("http://127.0.0.1/series/u/p/7.ts"))
        assertEquals(M3UMediaKind.LIVE, M3UMediaKind.detectFromUrl("http://127.0.0.1/live/u/p/1.ts"))
        // An .m3u8 URL gives no kind on its own, and UNKNOWN maps to no stream type.
        assertEquals(M3UMediaKind.UNKNOWN, M3UMediaKind.detectFromUrl("http://127.0.0.1/index.m3u8"))
        assertEquals("movie", M3UMediaKind.VOD.toStreamType())
        assertNull(M3UMediaKind.UNKNOWN.toStreamType())
        // An HLS entry is on demand only once the player reports a duration.
        assertEquals(false, M3UMediaKind.resolvePlaylistIsOtt("http://127.0.0.1/index.m3u8", 0L, true))
        assertEquals(true, M3UMediaKind.resolvePlaylistIsOtt("http://127.0.0.1/index.m3u8", 60_000L, true))
        // A URL whose path already marks it as live keeps that kind even when a duration is
        // reported, so here the URL wins over the player.
        assertEquals(false, M3UMediaKind.resolvePlaylistIsOtt("http://127.0.0.1/live/1.ts", 60_000L, true))
    }
}
