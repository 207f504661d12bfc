/*
 * Packages the search parameters into inputs, or returns null when the query is too short to
 * search.
 */
package com.norleren.app.models.search

import com.norleren.app.data.credential.CredentialType

internal fun searchInputsOrNull(
    query: String,
    cred: CredentialType,
    excludeAdult: Boolean,
    catId: Long?,
    minLength: Int,
): UnifiedSearchViewModel.SearchInputs? {
    // With minLength 3, "ab" gives null and "abc" passes.
    if (query.length < minLength) return null
    return UnifiedSearchViewModel.SearchInputs(
        query = query,
        credential = cred,
        excludeAdult = excludeAdult,
        categoryId = catId,
    )
}
