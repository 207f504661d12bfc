package com.norleren.app.models.immersive

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Holds the debounced fetch of a focused tile's detail. The detail is only
 * requested for the tile that has stayed focused for [DEBOUNCE_MS], and
 * results are cached so revisits are shown at once.
 *
 * [fetch] is a suspending call that resolves a focused item's detail from its
 * (mediaSourceId, streamId), so this controller stays content-agnostic.
 */
class ImmersiveDetailController<T>(
    private val scope: CoroutineScope,
    private val fetch: suspend (mediaSourceId: Long, streamId: Int) -> T?
) {
    private val _state = MutableStateFlow(ImmersiveDetailState<T>())
    val state: StateFlow<ImmersiveDetailState<T>> = _state.asStateFlow()

    private val cache = mutableMapOf<String, T>()
    private val focusRequests = MutableStateFlow<Pair<Long, Int>?>(null)
    private var started = false

    private fun keyOf(req: Pair<Long, Int>): String = "${req.first}:${req.second}"

    /**
     * Report the currently-focused tile. Null/invalid ids clear the focus so no
     * fetch happens. A cached detail is applied immediately, and the debounced
     * pipeline fetches the detail once the user settles on the tile.
     */
    fun onFocused(mediaSourceId: Long?, streamId: Int?) {
        // Clearing the request makes the pipeline skip its null emission.
        if (mediaSourceId == null || streamId == null || streamId <= 0) {
            _state.value = ImmersiveDetailState()
            focusRequests.value = null
            return
        }
        val pair = mediaSourceId to streamId
        // A cached detail appears at once, and the debounced fetch still runs to refresh it.
        cache[keyOf(pair)]?.let { cached ->
            _state.value = ImmersiveDetailState(detail = cached)
        }
        focusRequests.value = pair
    }

    /** Idempotent: starts the debounced pipeline once and keeps it alive. */
    fun start() {
        if (started) return
        started = true
        scope.launch {
            focusRequests
                .debounce(DEBOUNCE_MS)
                .collectLatest { pair ->
                    if (pair == null) return@collectLatest
                    // Loading shows only when nothing is cached, so a cached detail stays visible
                    // while it is refreshed.
                    if (cache[keyOf(pair)] == null) {
                        _state.value = ImmersiveDetailState(loading = true)
                    }
                    val fetched = runCatching {
                        fetch(pair.first, pair.second)
                    }.onFailure { if (it is CancellationException) throw it }.getOrNull()
                    // A null or failed result is not cached, so the next focus on this pair
                    // fetches again.
                    if (fetched != null) {
                        cache[keyOf(pair)] = fetched
                    }
                    // The focus may have moved during the fetch without a new debounced emission
                    // yet, so the result is published only for the still-focused pair to keep a
                    // stale one off screen.
                    if (focusRequests.value == pair) {
                        _state.value = ImmersiveDetailState(detail = fetched, loading = false)
                    }
                }
        }
    }

    companion object {
        private const val DEBOUNCE_MS = 350L
    }
}
