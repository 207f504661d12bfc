package com.norleren.app.response.generic

import co.touchlab.kermit.Logger

import com.norleren.app.ktor.LocalizedThrowable
import com.norleren.app.response.seriestream.main.SerieStreamResponse
import com.norleren.app.response.tvstream.TvStreamResponse
import com.norleren.app.response.vodstream.main.VodStreamResponse

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.sync_error_no_items

/**
 * Retire les items sans identifiant exploitable (`stream_id` / `series_id` à 0, ou nom vide
 * pour les VOD) et journalise le nombre d'items écartés.
 *
 * Si la liste n'est pas vide mais ne contient aucun item exploitable, on lève une exception
 * localisée.
 */
internal fun List<GenericDataResponse>.filterUsableItems(log: Logger): List<GenericDataResponse> {
    var dropped = 0
    val usable = filter {
        // Any type other than these three is always kept.
        val ok = when (it) {
            is VodStreamResponse -> it.stream_id != 0 && it.name.isNotBlank()
            is TvStreamResponse -> (it.stream_id ?: 0L) != 0L
            is SerieStreamResponse -> it.series_id != 0
            else -> true
        }
        // Counted inside the filter so a single pass yields both the kept list and the drop count
        // used by the warning.
        if (!ok) dropped++
        ok
    }
    if (dropped > 0) {
        log.w { "PROVIDERPARSE dropped=$dropped items sans identifiant exploitable (panel malformé)" }
    }
    // Only an input that has items but none usable throws; an empty input returns an empty list
    // without error or warning.
    if (usable.isEmpty() && isNotEmpty()) {
        throw LocalizedThrowable(
            Res.string.sync_error_no_items,
            "Aucun des $size items n'a d'identifiant exploitable",
        )
    }
    return usable
}
