package com.norleren.app.ui.composable.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import co.touchlab.kermit.Logger

import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.repository.EpgProgrammeRepository

import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration

import org.koin.compose.currentKoinScope

private val ARCHIVE_STALE_END_WINDOW: Duration = 3.toDuration(DurationUnit.SECONDS)

/**
 * An end of playback that arrives within [ARCHIVE_STALE_END_WINDOW] of the session start is treated
 * as a duplicate and ignored.
 */
fun isStaleArchiveEnd(sinceSessionStart: Duration?): Boolean =
    sinceSessionStart != null && sinceSessionStart < ARCHIVE_STALE_END_WINDOW

/**
 * Keeps an archive session rolling: when playback ends, pick the next thing to watch — either the
 * next slice of the same channel's archive, or back to live once we've run up against the live edge.
 *
 * The next slice runs to the end of the EPG programme that follows on from the current slice, or an
 * hour past it when there is none, but never beyond now.
 *
 * [onPlayNext] is given a follow-on [ArchivePlayableStream]; [onBackToLive] resumes live for the
 * source channel.
 */
@Composable
fun ArchiveChainEffect(
    playerManager: PlayerManager,
    onPlayNext: (ArchivePlayableStream) -> Unit,
    onBackToLive: (MyStream) -> Unit,
) {
    val itemPlaying by playerManager.itemPlaying.collectAsState()
    // Non-archive items start no effects, so no chaining happens for them.
    if (itemPlaying !is ArchivePlayableStream) return

    val scope = currentKoinScope()
    val epgRepo: EpgProgrammeRepository = remember(scope) { scope.get() }
    val log = remember { Logger.withTag("ArchiveChain") }

    // Time each session from when it started so a duplicate end signal right after it is ignored.
    val sessionStart = remember { mutableStateOf<TimeMark?>(null) }
    LaunchedEffect(itemPlaying) {
        sessionStart.value = TimeSource.Monotonic.markNow()
    }

    LaunchedEffect(playerManager) {
        playerManager.playbackEnded.collect {
            // Read the live value rather than the captured itemPlaying, since this collector is
            // launched once per playerManager and outlives item changes.
            val end = playerManager.itemPlaying.value as? ArchivePlayableStream ?: return@collect
            // A null mark (no session timed yet) never counts as stale.
            if (isStaleArchiveEnd(sessionStart.value?.elapsedNow())) return@collect
            // Reset the guard now so any duplicate end for this session is ignored.
            sessionStart.value = TimeSource.Monotonic.markNow()

            val nowSec = Clock.System.now().epochSeconds
            val epgChannelId = end.sourceChannel.epg_channel_id
            // Without an EPG channel id no lookup is made, so the slice falls back to one hour.
            val cached = if (epgChannelId.isNullOrBlank()) {
                emptyList()
            } else {
                epgRepo.getEpgListForStream(end.mediaSourceId, epgChannelId, end.stopSec)
            }
            // A programme qualifies if it starts no later than 60 s after the slice stop and ends
            // after it.
            val nextProgramme = cached.firstOrNull { p ->
                p.start <= end.stopSec + 60L && p.stop > end.stopSec
            }

            val stopSec = end.stopSec
            // Chain only when the slice ended well behind live and the next slice is long enough.
            val slice = if (nowSec - stopSec > 120L) {
                val nextStopSec = nextProgramme
                    ?.takeIf { it.start <= stopSec + 60L && it.stop > stopSec }
                    ?.stop
                // Example: stopSec=10000, no matching programme, now=12000 gives min(13600,
                // 12000)=12000, a 2000 s slice, so it chains [10000, 12000].
                val sliceStopSec = minOf(nextStopSec ?: (stopSec + 3600L), nowSec)
                if (sliceStopSec - stopSec >= 120L) stopSec to sliceStopSec else null
            } else {
                null
            }

            if (slice == null) {
                log.d { "EOS at live edge → back to live (stop=${end.stopSec} now=$nowSec)" }
                onBackToLive(end.sourceChannel)
            } else {
                val (start, stop) = slice
                log.d { "EOS → chain next session [$start, $stop] title=${nextProgramme?.title}" }
                onPlayNext(
                    ArchivePlayableStream(
                        sourceChannel = end.sourceChannel,
                        startSec = start,
                        stopSec = stop,
                        programmeTitle = nextProgramme?.title,
                        programmeStartSec = nextProgramme?.let { it.start.coerceAtMost(start) } ?: start,
                    ),
                )
            }
        }
    }
}
