package com.norleren.app.models.search

import com.norleren.app.utils.NewFocusElement

/** The rows of the unified search screen, top to bottom, each with the focus zone it owns. */
enum class SearchRowKind(val zone: NewFocusElement) {
    History(NewFocusElement.SearchRowHistory),
    Categories(NewFocusElement.SearchRowCategories),
    Channels(NewFocusElement.SearchRowChannels),
    Vod(NewFocusElement.SearchRowVod),
    Series(NewFocusElement.SearchRowSeries),
    Programmes(NewFocusElement.SearchRowProgrammes),
}
