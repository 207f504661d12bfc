/*
 * Keeps search terms per account key; a missing field decodes as an empty map.
 */
package com.norleren.app.data.search

import kotlinx.serialization.Serializable

@Serializable
data class SearchHistory(
    val byAccount: Map<Long, List<String>> = emptyMap(),
)
