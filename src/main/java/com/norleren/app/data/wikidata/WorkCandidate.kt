package com.norleren.app.data.wikidata

/** A TMDB title together with the number of cast members it shares. */
data class WorkCandidate(val tmdbId: String, val sharedCast: Int)
