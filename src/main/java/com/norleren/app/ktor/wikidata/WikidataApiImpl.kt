/*
 * Looks up data on a SPARQL endpoint over HTTP: a title for a TMDB item, and the TMDB id of a work
 * matched from cast names and an optional title. Each method builds its query from sanitized
 * inputs, sends it as a GET with format and query parameters, and decodes the SPARQL JSON results
 * into bindings. One mutex per instance serializes every request, so only one call reaches the
 * endpoint at a time. A bad status or any error other than cancellation gives Unavailable, while a
 * readable response with no usable answer gives Absent.
 */
package com.norleren.app.ktor.wikidata

import co.touchlab.kermit.Logger

import com.norleren.app.data.wikidata.TmdbKind
import com.norleren.app.data.wikidata.WorkCandidate
import com.norleren.app.data.wikidata.WorkResolution

import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess

import java.util.concurrent.CancellationException

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

class WikidataApiImpl(
    private val client: HttpClient,
    private val endpoint: String = System.getProperty("norleren.wikidata.endpoint")
        ?: System.getenv("NORLEREN_WIKIDATA_ENDPOINT") ?: "https://query.wikidata.org/sparql",
) : WikidataApi {

    private val log = Logger.withTag("WikidataApi")

    /**
     * This parser accepts unknown fields and missing nullable fields in the results payload, so
     * extra or partial bindings still decode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
    }

    /** Un seul appel à la fois vers le point SPARQL. */
    private val requestMutex = Mutex()

    override suspend fun lookupTitle(
        tmdbId: String,
        kind: TmdbKind,
        language: String,
    ): WikidataLookup {
        // An id that fails sanitizing returns Absent without any network call.
        val id = WikidataSparqlQuery.sanitizeTmdbId(tmdbId) ?: return WikidataLookup.Absent
        val lang = WikidataSparqlQuery.sanitizeLanguage(language)
        val query = WikidataSparqlQuery.build(id, kind, lang)

        // The lock is held across both the request and the decoding, so other callers wait until
        // this lookup has fully finished.
        return requestMutex.withLock {
            try {
                val response = client.get(endpoint) {
                    parameter("format", "json")
                    parameter("query", query)
                    header(HttpHeaders.UserAgent, "AppClient/1.0.0 (https://appclient.example)")
                    accept(SPARQL_RESULTS_JSON)
                }
                if (!response.status.isSuccess()) {
                    log.w { "WDQS ${response.status.value} pour ${kind.name} $id" }
                    // return@withLock leaves only the lock block, and that value becomes the
                    // result of lookupTitle.
                    return@withLock WikidataLookup.Unavailable
                }
                val payload = response.bodyAsText()
                val bindings = json.decodeFromString(
                    WikidataSparqlResponse.serializer(),
                    payload,
                ).results.bindings
                val title = bindings.toWikidataTitle()
                // A title that is present but empty is treated like no title and gives Absent.
                if (title != null && !title.isEmpty) {
                    WikidataLookup.Found(title)
                } else {
                    WikidataLookup.Absent
                }
            } catch (cancelled: CancellationException) {
                // Cancellation is rethrown so the Throwable branch below does not turn a cancelled
                // coroutine into Unavailable.
                throw cancelled
            } catch (throwable: Throwable) {
                // Erreur réseau ou payload illisible : l'enrichissement est indisponible.
                log.w(throwable) { "Échec de l'enrichissement Wikidata pour ${kind.name} $id" }
                WikidataLookup.Unavailable
            }
        }
    }

    override suspend fun resolveWork(
        castNames: List<String>,
        title: String?,
        kind: TmdbKind,
        language: String,
    ): WorkLookup {
        val lang = WikidataSparqlQuery.sanitizeLanguage(language)

        // 1) Par casting ; à égalité, on départage via la requête par titre : le gagnant est
        // le premier candidat-titre dont l'identifiant figure parmi les ex æquo.
        val castQuery = WikidataResolveQuery.buildByCast(castNames, kind, lang)
        if (castQuery != null) {
            // A failed cast query ends the whole resolution as Unavailable, so a network failure
            // is never reported as Absent.
            val candidates = runQuery(castQuery, step = "cast") ?: return WorkLookup.Unavailable
            when (val pick = WorkResolution.pick(candidates)) {
                is WorkResolution.Pick.Single -> return WorkLookup.Found(pick.tmdbId)
                is WorkResolution.Pick.Tied -> {
                    // With no title, or a title query that cannot be built, the list is empty and
                    // the result is Absent. A failed tie-break query returns Unavailable from
                    // resolveWork itself. For example, if ids A and B are tied and the title
                    // candidates are [C, B, A], then B wins.
                    val tieBreak = title?.let { raw ->
                        WikidataResolveQuery.buildByTitle(raw, kind, lang)
                            ?.let { runQuery(it, step = "tie-break") ?: return WorkLookup.Unavailable }
                    }.orEmpty()
                    val winner = tieBreak.firstOrNull { it.tmdbId in pick.tmdbIds }
                    return winner?.let { WorkLookup.Found(it.tmdbId) } ?: WorkLookup.Absent
                }
                // No cast pick falls through to the title fallback below.
                WorkResolution.Pick.None -> Unit
            }
        }

        // 2) Repli par titre : l'unique candidat titre n'est retenu que si la requête-cast le
        // fait remonter avec assez d'acteurs partagés.
        if (castNames.isEmpty() || title.isNullOrBlank()) return WorkLookup.Absent
        // This step is reached only when the cast query could not be built or picked nothing.
        val titleQuery = WikidataResolveQuery.buildByTitle(title, kind, lang)
            ?: return WorkLookup.Absent
        val titleCandidates = runQuery(titleQuery, step = "title") ?: return WorkLookup.Unavailable
        // Zero title candidates, or more than one, give Absent.
        val sole = titleCandidates.singleOrNull() ?: return WorkLookup.Absent
        // The cast query runs again here to check that the single title candidate appears among
        // the cast matches.
        val proofQuery = WikidataResolveQuery.buildByCast(castNames, kind, lang)
            ?: return WorkLookup.Absent
        val proofCandidates = runQuery(proofQuery, step = "title-confirm")
            ?: return WorkLookup.Unavailable
        val confirmed = proofCandidates.firstOrNull { it.tmdbId == sole.tmdbId }
        // If the sole id X comes back with sharedCast 1, the result is Absent; with sharedCast 2
        // or more, it is Found(X).
        return if (confirmed != null && confirmed.sharedCast >= UNIQUE_TITLE_MIN_SHARED_CAST) {
            WorkLookup.Found(sole.tmdbId)
        } else {
            WorkLookup.Absent
        }
    }

    /**
     * Exécute une requête de résolution et décode ses candidats : null si le statut n'est pas
     * un succès ou en cas d'erreur, journalisée avec l'étape.
     */
    private suspend fun runQuery(query: String, step: String): List<WorkCandidate>? =
        requestMutex.withLock {
            // A null result here means failure, which keeps it distinct from an empty candidate
            // list.
            try {
                val response = client.get(endpoint) {
                    parameter("format", "json")
                    parameter("query", query)
                    header(HttpHeaders.UserAgent, "AppClient/1.0.0 (https://appclient.example)")
                    accept(SPARQL_RESULTS_JSON)
                }
                if (!response.status.isSuccess()) {
                    log.w { "WDQS ${response.status.value} sur la résolution ($step)" }
                    return@withLock null
                }
                val payload = response.bodyAsText()
                val bindings = json.decodeFromString(
                    WikidataSparqlResponse.serializer(),
                    payload,
                ).results.bindings
                bindings.toWorkCandidates()
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (throwable: Throwable) {
                log.w(throwable) { "Échec de la résolution Wikidata ($step)" }
                null
            }
        }

    private companion object {
        /**
         * This media type is sent in the Accept header alongside the format=json parameter.
         */
        val SPARQL_RESULTS_JSON = ContentType("application", "sparql-results+json")

        // Nombre minimal d'acteurs partagés pour confirmer le candidat unique du repli par titre.
        const val UNIQUE_TITLE_MIN_SHARED_CAST = 2
    }
}
