/*
 * Starts the per-credential sync jobs: in the background with no credential type given, it runs
 * them for every stored credential, and otherwise only for the given type.
 */
package com.norleren.app.repository

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.sync.SyncTrigger

suspend fun ManagerRepository.loadDataFromAPI(
    appInForeground: Boolean,
    credentialType: CredentialType?,
    force: Boolean = false,
    trigger: SyncTrigger = SyncTrigger.BACKGROUND,
) {
    if (!appInForeground && credentialType == null) {
        credentialRepository.getAllCredentials().forEach { credential ->
            executeTheAsyncJobsParCredential(credential, force, trigger)
        }
    } else {
        // A foreground call without a type does nothing.
        credentialType ?: return
        executeTheAsyncJobsParCredential(credentialType, force, trigger)
    }
}
