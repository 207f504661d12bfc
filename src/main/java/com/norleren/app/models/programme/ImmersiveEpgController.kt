package com.norleren.app.models.programme

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.EpgProgrammeRepository
import com.norleren.app.response.epg.toMyProgrammeOrNull
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * Feeds the immersive overlay's HERO column with EPG data for the focused
 * channel (now/next hero + the schedule list), keyed by the channel's stream id
 * and epg_channel_id.
 *
 *  - Xtream sources: live `get_short_epg` for that exact channel, normalized
 *    through `toMyProgrammeOrNull`.
 *  - Otherwise (or when the live call yields nothing): the local EPG database,
 *    matched by epg_channel_id.
 *
 * Fetches are debounced, cached per (source, stream) so revisits are instant,
 * and refreshed every 5 min so the hero doesn't keep showing a programme that
 * already ended.
 */
class ImmersiveEpgController(
    private val xtreamApi: XstreamApiInterface,
    private val credentialRepository: CredentialRepository,
    private val epgRepo: EpgProgrammeRepository,
    private val scope: CoroutineScope,
) {
    private val _state = MutableStateFlow(HeroEpgState(empty = true))
    val state: StateFlow<HeroEpgState> = _state.asStateFlow()

    private data class Req(val mediaSourceId: Long, val streamId: Int, val epgChannelId: String?)

    /**
     * The key leaves out epgChannelId, so requests with the same source and stream share one cache
     * entry.
     */
    private fun keyOf(req: Req) = "${req.mediaSourceId}:${req.streamId}"

    private val cache = mutableMapOf<String, HeroEpgState>()
    private val focusRequests = MutableStateFlow<Req?>(null)
    private var started = false

    /** Focus moved to [channel] (null = no focused stream). */
    fun onChannelFocused(channel: StreamWithProgramme?) {
        if (channel == null || channel.streamId <= 0) {
            // No live channel focused: clear the hero immediately.
            _state.value = HeroEpgState(empty = true)
            focusRequests.value = null
            return
        }
        val req = Req(channel.mediaSourceId, channel.streamId, channel.epg_channel_id)
        cache[keyOf(req)]?.let { _state.value = it } // instant for revisits (else keep showing the last)
        focusRequests.value = req
    }

    fun start() {
        // Repeated calls return here, so only one collector and one refresh loop run.
        if (started) return
        started = true
        scope.launch {
            // Only a focus held for 350 ms triggers a fetch; collectLatest cancels an in-flight
            // fetch when a newer request arrives.
            focusRequests.debounce(350).collectLatest { req ->
                if (req == null) return@collectLatest // no focused channel
                // When a cached entry exists, onChannelFocused has already shown it, so the
                // loading state is skipped.
                if (cache[keyOf(req)] == null) _state.value = HeroEpgState(loading = true)
                val result = fetch(req)
                // Empty results are not cached, so the next visit to this channel fetches again
                // instead of showing a cached blank.
                if (result.programmes.isNotEmpty()) cache[keyOf(req)] = result
                // Focus may have moved during the fetch, so a late result is published only if its
                // request is still the focused one.
                if (focusRequests.value == req) _state.value = result
            }
        }
        // Keep "now" honest: re-fetch the focused channel every 5 min.
        scope.launch {
            while (isActive) {
                delay(5 * 60_000L)
                // With no focused channel, the next check waits another full 5 minutes (300,000
                // ms).
                val req = focusRequests.value ?: continue
                val result = fetch(req)
                // An empty refresh keeps the current hero and cache rather than blanking them.
                if (result.programmes.isNotEmpty()) {
                    cache[keyOf(req)] = result
                    if (focusRequests.value == req) _state.value = result
                }
            }
        }
    }

    private suspend fun fetch(req: Req): HeroEpgState {
        val nowSec = Clock.System.now().epochSeconds
        // 1) Live short-EPG from the provider (Xtream sources only).
        val cred = runCatching { credentialRepository.getById(req.mediaSourceId) }.getOrNull()
        if (cred is CredentialType.Xtream) {
            val live = runCatching {
                val baseUrl = cred.serverInfo.serverProtocol + "://" + cred.serverInfo.url
                val raw = xtreamApi.getShortEpgFromApi(
                    username = cred.userInfo.username,
                    password = cred.userInfo.password,
                    port = cred.serverInfo.port ?: "",
                    url = baseUrl,
                    streamId = req.streamId,
                    limit = 12,
                )
                raw?.epgListings.orEmpty()
                    .mapNotNull { it.toMyProgrammeOrNull() }
                    .filter { it.stop > nowSec }
                    .sortedBy { it.start }
            }.getOrNull()
            if (!live.isNullOrEmpty()) return HeroEpgState(programmes = live, source = HeroEpgSource.LIVE_API)
        }
        // 2) Local DB fallback (non-Xtream providers / API unreachable / no live data).
        //    Without epg_channel_id there is no local key to match on.
        if (req.epgChannelId.isNullOrBlank()) return HeroEpgState(empty = true)
        val local = runCatching {
            epgRepo.getEpgListForStream(req.mediaSourceId, req.epgChannelId, nowSec)
                .filter { it.stop > nowSec }
        }.getOrNull()
        if (!local.isNullOrEmpty()) return HeroEpgState(programmes = local, source = HeroEpgSource.LOCAL_DB)
        return HeroEpgState(empty = true)
    }
}
