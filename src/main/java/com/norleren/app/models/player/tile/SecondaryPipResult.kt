package com.norleren.app.models.player.tile

/**
 * Outcome of a secondary PIP launch.
 *
 * `MaxConnectionsReached` carries [maxConnections] so the caller can format
 * a message without looking it up again.
 */
sealed interface SecondaryPipResult {
    /** PIP started successfully. */
    data object Started : SecondaryPipResult

    /** PIP is not supported. */
    data object NotSupported : SecondaryPipResult

    /** The dock is hidden. */
    data object DockHidden : SecondaryPipResult

    /** A cast session is active. */
    data object CastActive : SecondaryPipResult

    /** The connection ceiling would be exceeded. */
    data class MaxConnectionsReached(val maxConnections: Int) : SecondaryPipResult

    /** Building the secondary PIP failed. */
    data object BuildFailed : SecondaryPipResult
}
