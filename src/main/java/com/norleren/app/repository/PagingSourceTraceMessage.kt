/*
 * Formats, when invoked, the trace text for one paging source creation, naming the transition,
 * request, content type and sort order the source was built for.
 */
package com.norleren.app.repository

import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.generic.enumdir.CategorySort

internal class PagingSourceTraceMessage(
    private val transitionId: Long,
    private val requestId: Long,
    private val contentType: ContentType,
    private val categorySort: CategorySort
) : () -> String {
    override fun invoke(): String {
        return "tx=$transitionId req=$requestId type=$contentType sort=$categorySort"
    }
}
