/*
 * Holds a media source id, content type, search text and sort, with a search flag that the public
 * constructor cannot set.
 */
package com.norleren.app.models.global.pager

import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.generic.enumdir.MySort

data class DrawerData private constructor(
    val mediaSourceId: Long,
    val contentType: ContentType,
    val isSearchActive: Boolean,
    val textToSearch: String,
    val sort: MySort
) {
    /**
     * isSearchActive is always set to false here, so callers only choose the other four fields.
     */
    constructor(
        mediaSourceId: Long = 0L,
        contentType: ContentType = ContentType.CHOICE_CHANNEL,
        textToSearch: String = "",
        sort: MySort = MySort.Default
    ) : this(
        mediaSourceId = mediaSourceId,
        contentType = contentType,
        isSearchActive = false,
        textToSearch = textToSearch,
        sort = sort
    )
}
