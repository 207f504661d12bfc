/*
 * Hands out increasing transition and request identifiers and remembers the latest of each so that
 * later code can read it back. It also formats an object's identity as its hash code in
 * hexadecimal.
 */
package com.norleren.app.diagnostics

import co.touchlab.kermit.Logger

object CategoryPipelineTrace {
    private val logger = Logger.withTag("CATEGORY_PIPELINE")

    private var transitionSequence = 0L
    private var requestSequence = 0L
    private var latestTransitionId = 0L
    private var latestRequestId = 0L

    @JvmStatic
    fun nextTransitionId(): Long = (++transitionSequence).also { latestTransitionId = it }

    @JvmStatic
    fun currentTransitionId(): Long = latestTransitionId

    @JvmStatic
    fun nextRequestId(): Long = (++requestSequence).also { latestRequestId = it }

    @JvmStatic
    fun currentRequestId(): Long = latestRequestId

    @JvmStatic
    fun identity(value: Any): String = value.hashCode().toString(16)

    // Tracing is disabled; the details lambda is never evaluated.
    @JvmStatic
    fun event(stage: String, details: () -> String) {
    }
}
