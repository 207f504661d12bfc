package com.norleren.app.repository

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.sync.SyncTrigger

/**
 * Suspend lambda backing [ManagerRepository.executeTheAsyncJobsParCredential]. Runs the Xtream
 * or the M3U jobs depending on the concrete credential type.
 */
internal class ExecuteTheAsyncJobsParCredentialLambda(
    private val credential: CredentialType,
    private val repository: ManagerRepository,
    private val force: Boolean,
    private val trigger: SyncTrigger,
) {
    suspend operator fun invoke() {
        // force and the trigger pass unchanged to whichever job runner matches the
        // credential's type.
        when (credential) {
            is CredentialType.Xtream -> repository.executeXtreamJobs(credential, force, trigger)
            is CredentialType.M3U -> repository.executeM3UJobs(credential, force, trigger)
        }
    }
}
