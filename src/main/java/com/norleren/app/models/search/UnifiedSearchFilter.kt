/*
 * Defines the unified-search filter chips and two helpers. One helper maps the chosen filter and
 * credential type to the category ContentType to load. The other picks where Back moves focus from
 * the filter panel.
 */
package com.norleren.app.models.search

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.utils.NewFocusElement

/** The filter chips of the unified search, in display order; [All] shows every row, the others their own. */
enum class UnifiedSearchFilter(val rowKind: SearchRowKind?) {
    All(null),
    Categories(SearchRowKind.Categories),
    Channels(SearchRowKind.Channels),
    Vod(SearchRowKind.Vod),
    Series(SearchRowKind.Series),
    Programmes(SearchRowKind.Programmes);

    /**
     * All's rowKind is null, so the explicit All check is what lets it match every kind.
     */
    fun includes(kind: SearchRowKind): Boolean = this == All || kind == rowKind
}

fun categoryContentTypeFor(
    filter: UnifiedSearchFilter,
    credential: CredentialType?,
): ContentType? {
    // Without a credential no category type is chosen, whatever the filter.
    if (credential == null) return null
    // M3U credentials are playlists. For example, Vod gives CHOICE_PLAYLIST with M3U and
    // CHOICE_VOD with any other credential.
    val isPlaylist = credential is CredentialType.M3U
    return when (filter) {
        UnifiedSearchFilter.Channels -> {
            if (isPlaylist) ContentType.CHOICE_PLAYLIST else ContentType.CHOICE_CHANNEL
        }
        UnifiedSearchFilter.Vod -> {
            if (isPlaylist) ContentType.CHOICE_PLAYLIST else ContentType.CHOICE_VOD
        }
        UnifiedSearchFilter.Series -> {
            // Playlists have no series category, so Series with M3U yields null. All, Categories
            // and Programmes fall to the else branch and always yield null.
            if (!isPlaylist) ContentType.CHOICE_SERIE else null
        }
        else -> null
    }
}

fun resolveFilterPanelBackTarget(
    focused: NewFocusElement?,
    hasFocusNeed: Boolean,
): NewFocusElement? {
    // Back returns to the filter button only when focus is needed and sits on the panel's options
    // or categories. Otherwise the function returns null and picks no target.
    if (hasFocusNeed && (focused == NewFocusElement.UnifiedSearchFilterOptions || focused == NewFocusElement.UnifiedSearchFilterCategories)) {
        return NewFocusElement.UnifiedSearchFilterButton
    }
    return null
}
