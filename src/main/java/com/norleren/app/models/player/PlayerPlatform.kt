package com.norleren.app.models.player

/**
 * Returns the formats of [ranking], in ranked order, that appear in [allowedFormats]
 * (compared trimmed and lowercased). Empty means no compatible live format.
 */
internal fun liveFormatChoices(
    ranking: List<String>,
    allowedFormats: List<String>,
): List<String> {
    // Only allowed entries are normalized; ranking entries must already be trimmed and lowercase
    // to match.
    val allowed = allowedFormats.map { it.trim().lowercase() }
    return ranking.filter { it in allowed }
}
