/*
 * Holds the last license sync state: idle, in flight, or failed with a cause.
 */
package com.norleren.app.models.license.v2

/**
 * Last sync outcome.
 */
sealed interface Sync {
    data object Idle : Sync
    data object InFlight : Sync
    data class Failed(val cause: SyncFailure) : Sync
}
