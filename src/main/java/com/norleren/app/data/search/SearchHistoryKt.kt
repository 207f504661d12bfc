@file:JvmName("SearchHistoryKt")

package com.norleren.app.data.search

// Puts the trimmed term first, drops case-insensitive duplicates and keeps at most max entries.
fun recordSearchTerm(history: List<String>, term: String, max: Int = 10): List<String> {
    val normalized = term.trim()
    if (normalized.isEmpty()) return history
    val lower = normalized.lowercase()
    // Example: ["Cat", "dog"] with " cat " gives ["cat", "dog"]; newest spelling wins.
    return (listOf(normalized) + history.filter { it.lowercase() != lower }).take(max)
}
