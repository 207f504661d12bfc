package com.norleren.app.models.detailOtt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.detail.getParentId
import com.norleren.app.data.detail.unified.unifiedWith
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.provider.ProviderTitleCleaner
import com.norleren.app.data.wikidata.TmdbKind
import com.norleren.app.data.wikidata.WikidataTitle
import com.norleren.app.models.serie.SerieViewModel
import com.norleren.app.models.vod.VodViewModel
import com.norleren.app.repository.WikidataRepository
import com.norleren.app.utils.extension.nullIfBlank
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Detail view-model that merges the provider detail with an optional Wikidata enrichment and
 * exposes the result as a single reactive [UnifiedDetailState].
 *
 * The enrichment id is taken from the provider detail when present; otherwise the cast and the
 * cleaned title are handed to [WikidataRepository.resolveWorkTmdbId]. The resolved id is then read
 * once through [WikidataRepository.getTitle].
 *
 * [loadVod] / [loadSerie] build a flow pipeline and launch two jobs: one combining the provider
 * detail with the enrichment into [state], and one collecting the enrichment keys.
 *
 * Requests are guarded by a generation counter: only a collector whose captured generation still
 * matches the current [generation] may publish enrichment, so a superseded request never
 * overwrites a newer one.
 */
class UnifiedDetailViewModel(
    private val vodViewModel: VodViewModel,
    private val serieViewModel: SerieViewModel,
    private val wikidataRepository: WikidataRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UnifiedDetailState>(UnifiedDetailState.Idle)
    val state: StateFlow<UnifiedDetailState> = _state.asStateFlow()

    /** The enrichment payload for the *current* request; null until Wikidata lands. */
    private val wikidata = MutableStateFlow<WikidataTitle?>(null)

    /**
     * True while the current request is still resolving and there is something to resolve for
     * (a key exists). No-key and a resolved-with-no-match both settle to false.
     */
    private val enriching = MutableStateFlow(false)

    /** The active request's jobs; cancelled (and the generation bumped) on the next request. */
    private var pipelineJob: Job? = null
    private var enrichmentJob: Job? = null

    /** What the active pipeline is for — the re-load short-circuit's identity. */
    private var currentKind: TmdbKind? = null
    private var currentId: Int? = null
    private var currentLanguage: String? = null

    /**
     * Bumped on every reset. A collector captures the value at launch and may only publish while
     * it still equals [generation] — so a superseded request can never overwrite a fresher one.
     */
    private var generation = 0

    /**
     * Load the enriched VOD detail. A request for another item cancels the previous one.
     */
    fun loadVod(item: MyVod, language: String) {
        // A repeat call for the same kind, id and language keeps the running pipeline and current
        // state instead of restarting.
        if (isAlreadyLoaded(TmdbKind.MOVIE, item.streamId, language)) return
        startRequest(TmdbKind.MOVIE, item.streamId, language)
        // Captured after startRequest has bumped generation, so this value identifies only this
        // request.
        val gen = generation

        // The provider detail, shared by both jobs.
        val provider = vodViewModel.vodDetailFlow

        pipelineJob = viewModelScope.launch {
            // combine waits for every source to emit. wikidata and enriching always hold a value,
            // so the provider detail decides the first state and Idle remains until then.
            combine(provider, wikidata, enriching) { p, w, e -> UnifiedDetailState.Vod(p.unifiedWith(w), e) }
                .collect { _state.value = it }
        }
        enrichmentJob = viewModelScope.launch {
            enrich(
                gen = gen,
                kind = TmdbKind.MOVIE,
                language = language,
                keys = provider.map {
                    EnrichmentKey(
                        tmdbId = it.tmdbId.nullIfBlank(),
                        castNames = it.actors.orEmpty(),
                        // Cleaned title, handed to the resolver along with the cast.
                        cleanTitle = ProviderTitleCleaner.clean(it.title).ifEmpty { null },
                    )
                },
            )
        }
    }

    /**
     * Load the enriched SERIE detail for [serieId]. Either of the two provider detail flows may
     * carry it, so the provider leg keeps whichever one belongs to this series.
     */
    fun loadSerie(serieId: Int, language: String) {
        if (isAlreadyLoaded(TmdbKind.SERIES, serieId, language)) return
        startRequest(TmdbKind.SERIES, serieId, language)
        // Captured after startRequest has bumped generation, so this value identifies only this
        // request.
        val gen = generation

        // Either provider leg whose parent id matches this series, or null (dropped) if neither does.
        val provider: Flow<SerieDetailData> =
            combine(serieViewModel.flowA, serieViewModel.flowB) { a, b ->
                val forEpisode = listOf(a, b).firstOrNull { it?.getParentId() == serieId }
                // When both legs match, flowA wins. A null result is filtered out, so the state
                // keeps its last value.
                forEpisode
            }.filterNotNull()

        pipelineJob = viewModelScope.launch {
            combine(provider, wikidata, enriching) { p, w, e -> UnifiedDetailState.Serie(serieId, p.unifiedWith(w), e) }
                .collect { _state.value = it }
        }
        enrichmentJob = viewModelScope.launch {
            enrich(
                gen = gen,
                kind = TmdbKind.SERIES,
                language = language,
                keys = provider.map {
                    EnrichmentKey(
                        tmdbId = it.info?.tmdbKey.nullIfBlank(),
                        castNames = it.info?.cast
                            ?.split(',')
                            ?.map(String::trim)
                            ?.filter(String::isNotEmpty)
                            .orEmpty(),
                        // The detail title when not blank, else the info name — cleaned for the resolver.
                        cleanTitle = ProviderTitleCleaner.clean(it.title?.takeIf(String::isNotBlank) ?: it.info?.name)
                            .ifEmpty { null },
                    )
                },
            )
        }
    }

    /**
     * Cancel the active pipeline and return to [UnifiedDetailState.Idle]. Bumps [generation], so any
     * collector about to publish is already stale and bails.
     */
    private fun reset() {
        pipelineJob?.cancel()
        enrichmentJob?.cancel()
        pipelineJob = null
        enrichmentJob = null
        // Any collector holding the old value now fails the publish check, even if it has not yet
        // seen the cancellation.
        generation++
        currentKind = null
        currentId = null
        currentLanguage = null
        wikidata.value = null
        enriching.value = false
        // Until the new provider detail arrives, observers see Idle rather than the previous item.
        _state.value = UnifiedDetailState.Idle
    }

    /** True when the active request is already for exactly this kind, id and language. */
    private fun isAlreadyLoaded(kind: TmdbKind, id: Int, language: String): Boolean =
        currentKind == kind && currentId == id && currentLanguage == language

    /** Cancel any in-flight request and open a fresh one for [kind]/[id]/[language]. */
    private fun startRequest(kind: TmdbKind, id: Int, language: String) {
        // reset clears the identity fields, so they must be set after it, not before.
        reset()
        currentKind = kind
        currentId = id
        currentLanguage = language
    }

    /**
     * The enrichment collector: per distinct [EnrichmentKey], publish an empty result when there
     * is nothing to resolve, or mark enrichment as loading and read the title.
     *
     * Every publish is gated on the captured [gen] being still [generation]: a superseded request's
     * collector can never overwrite the current one.
     */
    private suspend fun enrich(gen: Int, kind: TmdbKind, language: String, keys: Flow<EnrichmentKey>) {
        fun publish(w: WikidataTitle?, e: Boolean) {
            // The check and both writes run without suspending, so a collector from an earlier
            // request that outlives its cancellation cannot publish once generation has moved on.
            if (gen == generation) {
                wikidata.value = w
                enriching.value = e
            }
        }

        // collectLatest cancels a resolve still in flight when a new distinct key arrives, and
        // distinctUntilChanged skips re-emissions of an equal key (data-class equality, including
        // the cast list), so a repeated provider detail never triggers a second lookup.
        keys.distinctUntilChanged().collectLatest { (tmdbId, castNames, cleanTitle) ->
            if (tmdbId == null && castNames.isEmpty()) {
                // No id and no cast: settle to "no metadata" without a loading state.
                publish(w = null, e = false)
                // A cleaned title alone never starts a resolve; it is only used together with cast
                // names.
                return@collectLatest
            }

            // Keep the prior payload while loading.
            publish(w = wikidata.value, e = true)

            // Use the provider's id when present, otherwise resolve one from cast and title.
            val id = tmdbId ?: wikidataRepository.resolveWorkTmdbId(castNames, cleanTitle, kind, language)
            // No match clears any earlier payload rather than keeping it.
            if (id == null) {
                publish(w = null, e = false)
                return@collectLatest
            }

            // The result is published as returned, so a null here also settles to "no metadata".
            val title = wikidataRepository.getTitle(id, kind, language)
            publish(w = title, e = false)
        }
    }

    /**
     * The enrichment collector's per-request identity — the resolver inputs derived from the
     * provider detail. `distinctUntilChanged()` keys on this.
     */
    private data class EnrichmentKey(val tmdbId: String?, val castNames: List<String>, val cleanTitle: String?)
}
