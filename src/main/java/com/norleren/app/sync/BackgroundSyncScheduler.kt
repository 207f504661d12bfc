package com.norleren.app.sync

import com.norleren.app.data.credential.CredentialType

/**
 * Platform-agnostic interface for background sync scheduling.
 *
 * [rescheduleFrom] takes the current credentials to reconcile scheduled work with.
 */
interface BackgroundSyncScheduler {
    fun setup()

    /**
     * The list is the full current set, not a change delta.
     */
    fun rescheduleFrom(credentials: List<CredentialType>)

    fun onAppForeground()
}
