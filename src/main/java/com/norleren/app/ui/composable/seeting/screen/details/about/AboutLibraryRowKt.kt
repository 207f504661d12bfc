@file:JvmName("AboutLibraryRowKt")

package com.norleren.app.ui.composable.seeting.screen.details.about

import com.mikepenz.aboutlibraries.Libs
import kotlinx.serialization.json.Json

/**
 * Parses the AboutLibraries [json], keeps only the libraries that [shippedJson] maps to [binary],
 * and returns them as rows sorted by display name.
 */
fun loadAboutLibraries(
    json: String,
    shippedJson: String,
    binary: String = shippedLibrariesBinary,
): List<AboutLibraryRow> {
    // Maps each library uniqueId to the binaries it ships in; a library whose id is absent here is
    // dropped.
    val platformMap = Json.decodeFromString<Map<String, List<String>>>(shippedJson)
    val libs = Libs.Builder().withJson(json).build()

    val shipped = libs.libraries
        .filter { lib -> platformMap[lib.uniqueId].orEmpty().any { it == binary } }
        .map { lib ->
            val v = lib.artifactVersion?.takeIf { it.isNotBlank() }
            AboutLibraryRow(
                uniqueId = lib.uniqueId,
                displayName = if (v != null) "${lib.name} $v" else lib.name,
                licenses = lib.licenses.joinToString(", ") { it.name },
                website = lib.website?.takeIf { it.isNotBlank() },
            )
        }

    // Lowercased key makes the order ignore case, e.g. "apache" sorts before "Kotlin".
    return shipped.sortedBy { it.displayName.lowercase() }
}
