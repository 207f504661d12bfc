package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.data.wikidata.TmdbKind
import com.norleren.app.data.wikidata.WikidataTitle
import com.norleren.app.ktor.wikidata.WikidataApi
import com.norleren.app.ktor.wikidata.WikidataLookup
import com.norleren.app.ktor.wikidata.WikidataSparqlQuery
import com.norleren.app.ktor.wikidata.WorkLookup
import com.norleren.app.room.wikidata.WikidataTitleDao
import com.norleren.app.room.wikidata.WikidataTitleEntity
import com.norleren.app.room.wikidata.WikidataWorkResolutionDao
import com.norleren.app.room.wikidata.WikidataWorkResolutionEntity
import com.norleren.app.utils.crypto.sha256Hex
import kotlinx.serialization.json.Json
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Les réponses SPARQL sont intégrées au cache Room, à valeur non seulement
 * positive mais aussi **négative** : un identifiant que Wikidata ne connaît pas
 * n'est pas ré-interrogé à chaque appel — on ne réessaie qu'à l'expiration du TTL.
 */
class WikidataRepository(
    private val api: WikidataApi,
    private val dao: WikidataTitleDao,
    private val resolutionDao: WikidataWorkResolutionDao,
    private val clock: Clock = Clock.System,
) {
    private val log = Logger.withTag("WikidataRepository")
    /**
     * Unknown fields in a stored payload are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Enrichissements Wikidata pour ce titre TMDB, ou `null` — identifiant invalide,
     * titre jugé absent (`found = false`, ré-interrogé au-delà d'un `NEGATIVE_TTL`),
     * ou service injoignable.
     */
    suspend fun getTitle(tmdbId: String, kind: TmdbKind, language: String): WikidataTitle? {
        // An id rejected by sanitizing returns null without touching the cache or the network.
        val safeId = WikidataSparqlQuery.sanitizeTmdbId(tmdbId) ?: return null
        val safeLanguage = WikidataSparqlQuery.sanitizeLanguage(language)

        // A cached absence returns null here with no network call.
        cached(safeId, kind, safeLanguage)?.let { return it.value }

        return when (val lookup = api.lookupTitle(safeId, kind, safeLanguage)) {
            is WikidataLookup.Found -> {
                val title = lookup.title
                store(safeId, kind, safeLanguage, title)
                title
            }
            WikidataLookup.Absent -> {
                // The absence is stored so this id is not queried again until NEGATIVE_TTL runs
                // out.
                store(safeId, kind, safeLanguage, title = null)
                null
            }
            // À ne pas persister : réessayé au prochain appel.
            WikidataLookup.Unavailable -> null
        }
    }

    /**
     * TMDB id de l'œuvre portée par ces **acteurs**, ou `null` (aucun nom exploitable,
     * réponse absente ou service injoignable).
     *
     * Le cache est indexé par une empreinte SHA-256 des noms normalisés ; une
     * absence y est conservée jusqu'à l'expiration de `NEGATIVE_TTL`.
     */
    suspend fun resolveWorkTmdbId(
        castNames: List<String>,
        title: String?,
        kind: TmdbKind,
        language: String,
    ): String? {
        // Trimming, lowercasing, dropping blanks, deduplicating and sorting make the same cast
        // give one key whatever its order or case: [" Bob", "alice", "bob"] gives "alice|bob".
        val names = castNames.asSequence()
            .map { it.trim().lowercase() }
            .filter { it.isNotEmpty() }
            .distinct()
            .sorted()
            .toList().takeIf { it.isNotEmpty() } ?: return null
        // The cache key covers only these names, kind and language, not the title.
        val fingerprint = (names.joinToString("|")).sha256Hex()
        val safeLanguage = WikidataSparqlQuery.sanitizeLanguage(language)

        resolutionCached(fingerprint, kind, safeLanguage)?.let { return it.value }

        return when (val lookup = api.resolveWork(castNames, title, kind, safeLanguage)) {
            is WorkLookup.Found -> {
                val found = lookup.tmdbId
                storeResolution(fingerprint, kind, safeLanguage, found)
                found
            }
            WorkLookup.Absent -> {
                storeResolution(fingerprint, kind, safeLanguage, tmdbId = null)
                null
            }
            // Pas de persistance : réessayé au prochain appel.
            WorkLookup.Unavailable -> null
        }
    }

    /**
     * Same role as Hit: ResolutionHit(null) is a cached absence, while a null ResolutionHit means
     * a new query is needed.
     */
    private class ResolutionHit(val value: String?)

    private suspend fun resolutionCached(
        fingerprint: String,
        kind: TmdbKind,
        language: String,
    ): ResolutionHit? {
        val entity = tryCache("findResolution") {
            resolutionDao.find(fingerprint, kind.name, language)
        } ?: return null
        val ttl = if (entity.resolved) POSITIVE_TTL else NEGATIVE_TTL
        val age = clock.now().toEpochMilliseconds() - entity.fetchedAt
        /**
         * The range is inclusive, so an entry exactly TTL old still counts (30 days =
         * 2,592,000,000 ms); a negative age, with fetchedAt later than now, is treated as stale.
         */
        if (age !in 0..ttl.inWholeMilliseconds) return null

        return ResolutionHit(if (entity.resolved) entity.tmdbId else null)
    }

    private suspend fun storeResolution(
        fingerprint: String,
        kind: TmdbKind,
        language: String,
        tmdbId: String?,
    ) = tryCache("upsertResolution") {
        resolutionDao.upsert(
            WikidataWorkResolutionEntity(
                castFingerprint = fingerprint,
                kind = kind.name,
                language = language,
                resolved = tmdbId != null,
                tmdbId = tmdbId,
                fetchedAt = clock.now().toEpochMilliseconds(),
            )
        )
    }

    /** Résultat de cache : `Hit(null)` = absence mise en cache ; `null` = rien d'exploitable (à ré-interroger). */
    private class Hit(val value: WikidataTitle?)

    private suspend fun cached(tmdbId: String, kind: TmdbKind, language: String): Hit? {
        val entity = tryCache("find") { dao.find(tmdbId, kind.name, language) } ?: return null
        val ttl = if (entity.found) POSITIVE_TTL else NEGATIVE_TTL
        val age = clock.now().toEpochMilliseconds() - entity.fetchedAt
        if (age !in 0..ttl.inWholeMilliseconds) return null
        if (!entity.found) return Hit(null)

        /**
         * A found row without a payload is treated as a miss, and so is a payload that fails to
         * decode.
         */
        val payload = entity.payload ?: return null
        return tryCache("decode") {
            Hit(json.decodeFromString(WikidataTitle.serializer(), payload))
        }
    }

    private suspend fun store(tmdbId: String, kind: TmdbKind, language: String, title: WikidataTitle?) =
        tryCache("upsert") {
            dao.upsert(
                WikidataTitleEntity(
                    tmdbId = tmdbId,
                    kind = kind.name,
                    language = language,
                    found = title != null,
                    payload = title?.let { json.encodeToString(WikidataTitle.serializer(), it) },
                    fetchedAt = clock.now().toEpochMilliseconds(),
                )
            )
        }

    /**
     * Any other failure becomes null: a failed read behaves like a miss, and a failed write is
     * skipped while the fetched value is still returned.
     */
    private inline fun <T> tryCache(operation: String, block: () -> T): T? = try {
        block()
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the calling coroutine stops instead of having it logged and
        // turned into a cache miss.
        throw error
    } catch (error: Throwable) {
        log.w(error) { "Cache Wikidata indisponible ($operation)" }
        null
    }

    private companion object {
        // Durée de validité d'une réponse trouvée.
        val POSITIVE_TTL = 30.toDuration(DurationUnit.DAYS)

        // Durée de validité d'une absence.
        val NEGATIVE_TTL = 7.toDuration(DurationUnit.DAYS)
    }
}
