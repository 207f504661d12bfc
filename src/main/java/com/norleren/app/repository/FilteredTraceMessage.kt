/*
 * Formats the trace text for a filtered pager request when invoked. It reports only how many ids
 * are excluded, never the ids themselves.
 */
package com.norleren.app.repository

import com.norleren.app.models.category.enumdir.ContentType

internal class FilteredTraceMessage(
    private val transitionId: Long,
    private val requestId: Long,
    private val contentType: ContentType,
    private val excludedIds: List<Long>
) : () -> String {
    override fun invoke(): String {
        return "tx=$transitionId req=$requestId type=$contentType excludedCount=${excludedIds.size}"
    }
}
