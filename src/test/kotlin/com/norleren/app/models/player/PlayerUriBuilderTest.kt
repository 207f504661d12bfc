package com.norleren.app.models.player

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.offlinemedia.OfflineMediaLocalSource
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/** J9/J10: the URL the player opens for each kind of item. */
class PlayerUriBuilderTest {

    /**
     * Only the allowed formats vary between tests. The URLs below take scheme http and port 8080
     * from serverInfo, and u and p from userInfo.
     */
    private fun source(formats: List<String>) = CredentialType.Xtream(
        mediaSourceId = 1, sourceId = 1, accountName = "panel", seedColor = 0u, lastRefresh = null, dateCreation = null,
        userInfo = UserInfo("u", "p", null, 1, "Active", null, null, null, null, "2", formats),
        serverInfo = ServerInfo("127.0.0.1", "8080", "443", "http", null, "UTC", null, null, null),
    )

    private fun builder(
        formats: List<String> = listOf("m3u8", "ts"),
        preferred: String? = null,
        offline: Map<Int, String> = emptyMap(),
    ) = PlayerUriBuilder(
        getXtreamSourceById = { id -> source(formats).takeIf { id == 1L } },
        offlineMediaLocalSource = object : OfflineMediaLocalSource {
            override suspend fun localPathFor(item: MyGenericDataItemGrid): String? = offline[item.streamId]
        },
        preferredLiveFormat = { preferred },
    )

    /**
     * build is a suspend function; runBlocking lets these plain tests call it.
     */
    private fun build(b: PlayerUriBuilder, item: MyGenericDataItemGrid) = runBlocking { b.build(item) }

    @Test
    fun liveFilmEpisodeArchiveAndPlaylistUrls() {
        val b = builder()
        val live = MyStream(mediaSourceId = 1, streamId = 7)
        // ts ranks above m3u8 when the panel allows both.
        assertEquals("http://127.0.0.1:8080/live/u/p/7.ts", build(b, live))
        assertEquals("http://127.0.0.1:8080/movie/u/p/8.mp4", build(b, MyVod(mediaSourceId = 1, streamId = 8, extension = "mp4")))
        val episode = PlayableEpisode(Json.decodeFromString<MyEpisode>("""{"mediaSourceId":1,"streamId":9,"extension":"mkv"}"""))
        assertEquals("http://127.0.0.1:8080/series/u/p/9.mkv", build(b, episode))
        // 2024-03-10 20:00 UTC for one hour.
        val archive = ArchivePlayableStream(sourceChannel = live, startSec = 1_710_100_800L, stopSec = 1_710_104_400L)
        // The duration segment 60 is (stop − start) / 60 = 3600 / 60. The server timezone here is
        // UTC, so the start text is not shifted.
        assertEquals("http://127.0.0.1:8080/timeshift/u/p/60/2024-03-10:20-00/7.ts", build(b, archive))
        val playlistItem = MyStream(mediaSourceId = 5, contentType = ContentType.CHOICE_PLAYLIST, direct_source = "http://127.0.0.1:9/a.ts")
        // mediaSourceId 5 is unknown to the lookup, yet the playlist item still plays its
        // direct_source unchanged.
        assertEquals("http://127.0.0.1:9/a.ts", build(b, playlistItem))
    }

    @Test
    fun liveFormatFollowsPanelAndSettingAndOfflineCopyWins() {
        val live = MyStream(mediaSourceId = 1, streamId = 7)
        // The setting wins only among formats the panel allows.
        assertEquals("http://127.0.0.1:8080/live/u/p/7.m3u8", build(builder(preferred = "m3u8"), live))
        // ts is preferred, but the panel offers only m3u8, so m3u8 is used.
        assertEquals("http://127.0.0.1:8080/live/u/p/7.m3u8", build(builder(formats = listOf("m3u8"), preferred = "ts"), live))
        // When the panel lists no formats, the result is m3u8.
        assertEquals("http://127.0.0.1:8080/live/u/p/7.m3u8", build(builder(formats = emptyList()), live))
        // A downloaded film plays from its file; an unknown source gives nothing to play.
        val film = MyVod(mediaSourceId = 1, streamId = 8)
        assertEquals("/data/films/8.mkv", build(builder(offline = mapOf(8 to "/data/films/8.mkv")), film))
        assertNull(build(builder(), MyVod(mediaSourceId = 2, streamId = 8)))
    }
}
