package com.norleren.app.data.wikidata

object WorkResolution {

    sealed interface Pick {
        data class Single(val tmdbId: String) : Pick
        data class Tied(val tmdbIds: List<String>) : Pick
        data object None : Pick
    }

    // Picks the work sharing the most cast members; at least two shared members are required.
    @JvmStatic
    fun pick(candidates: List<WorkCandidate>): Pick {
        // sortedByDescending is stable, so candidates with equal counts keep their input order.
        val sorted = candidates.sortedByDescending { it.sharedCast }
        val top = sorted.firstOrNull() ?: return Pick.None
        if (top.sharedCast < 2) return Pick.None
        // For counts [3, 3, 2], this keeps both 3s and yields Tied; a lone 3 yields Single.
        val tied = sorted.filter { it.sharedCast == top.sharedCast }
        return if (tied.size == 1) Pick.Single(top.tmdbId) else Pick.Tied(tied.map { it.tmdbId })
    }
}
