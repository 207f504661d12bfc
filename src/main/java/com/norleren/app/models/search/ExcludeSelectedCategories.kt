/*
 * Keeps only categories whose id is in the relevance set, plus the selected category, preserving
 * list order.
 */
package com.norleren.app.models.search

import com.norleren.app.data.category.MyCategory

internal fun excludeSelectedCategories(
    all: List<MyCategory>,
    relevant: Set<Long>?,
    selected: MyCategory?,
): List<MyCategory> {
    val selectedId = selected?.categoryId
    // Without a relevance set every category is kept.
    if (relevant == null) return all
    return all.filter {
        // Example: with relevant {1, 2} and selected 5, categories 1, 2 and 5 survive.
        it.categoryId in relevant || (selectedId != null && it.categoryId == selectedId)
    }
}
