package com.norleren.app.models.search

import com.norleren.app.data.category.MyCategory

/**
 * Returns the selected category id for this row kind, otherwise null.
 */
internal fun effectiveCategoryId(
    filter: UnifiedSearchFilter,
    selected: MyCategory?,
    kind: SearchRowKind,
): Long? {
    // The selected category only applies while the filter shows rows of this kind.
    if (filter.rowKind != kind) return null
    return selected?.categoryId
}
