/*
 * Builds the inputs for category filtering from a credential and the current search state.
 */
package com.norleren.app.models.search

import com.norleren.app.data.credential.CredentialType

internal fun filterCategoriesInputs(
    cred: CredentialType,
    filter: UnifiedSearchFilter,
    query: String,
    excludeAdult: Boolean,
): UnifiedSearchViewModel.FilterCategoriesInputs = UnifiedSearchViewModel.FilterCategoriesInputs(
    mediaSourceId = cred.mediaSourceId,
    isM3u = cred is CredentialType.M3U,
    filter = filter,
    contentType = categoryContentTypeFor(filter = filter, credential = cred),
    query = query,
    excludeAdult = excludeAdult,
)
