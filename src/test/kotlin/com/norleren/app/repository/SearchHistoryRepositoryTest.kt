/*
 * Drives SearchHistoryRepository through record, historyFlow and clearAll. History is cleared
 * before and after, so entries left by other runs cannot change the results.
 */
package com.norleren.app.repository

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

/** Unified search history: per account, newest first, case-insensitive dedupe, ten at most. */
class SearchHistoryRepositoryTest {
    @Test
    fun recordDedupesNewestFirstPerAccount() = runBlocking {
        val repo = SearchHistoryRepository()
        repo.clearAll()
        repo.record(1, "Cat")
        repo.record(1, "dog")
        repo.record(1, "   ")
        repo.record(1, " cat ")
        repo.record(2, "news")
        // " cat " replaces the earlier "Cat" at the front in trimmed form, and the blank entry is
        // never stored.
        assertEquals(listOf("cat", "dog"), repo.historyFlow(1).first())
        assertEquals(listOf("news"), repo.historyFlow(2).first())

        (1..12).forEach { repo.record(1, "t$it") }
        // Twelve more entries leave only t12 down to t3, ten in all, which pushes out "cat" and
        // "dog".
        assertEquals((12 downTo 3).map { "t$it" }, repo.historyFlow(1).first())
        repo.clearAll()
    }
}
