package com.norleren.app.models.creditentials

import com.norleren.app.models.category.enumdir.ContentType

/**
 * Result of probing which [ContentType]s are available.
 *
 * [Ready.available] is keyed by [ContentType], with `true` for each available type.
 */
sealed interface ContentTypeProbeState {
    data object Loading : ContentTypeProbeState
    /**
     * Map lookups for a type with no entry return null rather than false.
     */
    data class Ready(val available: Map<ContentType, Boolean>) : ContentTypeProbeState
    data object Skipped : ContentTypeProbeState
}
