/*
 * Exposes the repository's credential list and default credential as StateFlows started eagerly in
 * viewModelScope, plus pass-through lookups and a default-credential update. isInitialized stays
 * false until the list flow first emits, so callers can tell the emptyList() seed apart from a
 * real, possibly empty, list.
 */
package com.norleren.app.models.creditentials

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.repository.CredentialRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class CredentialViewModel(
    private val credentialRepository: CredentialRepository,
) : ViewModel() {

    private val log = Logger.withTag("CredentialViewModel")

    /**
     * Only ever set to true, never reset; being Compose State, readers in composables recompose
     * when it flips.
     */
    private val _isInitialized = mutableStateOf(false)
    val isInitialized: State<Boolean> = _isInitialized

    /** Marks the view model as initialized once the first credential list arrives. */
    val credentialList: StateFlow<List<CredentialType>> = credentialRepository
        .getAllCredentialsFlow()
        .onEach { if (!_isInitialized.value) _isInitialized.value = true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Starts as null before the first emission, so null means either not yet loaded or no default.
     */
    val connectedCredential: StateFlow<CredentialType?> = credentialRepository
        .getDefaultCredentialFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Queries the repository directly rather than credentialList, whose value may still be the
     * emptyList() seed.
     */
    suspend fun getCredentialListSnapshot(): List<CredentialType> =
        credentialRepository.getAllCredentials()

    /** Flow of the credential with the given id. */
    fun getByIdFlow(mediaSourceId: Long): Flow<CredentialType?> =
        credentialRepository.getByIdFlow(mediaSourceId)

    /**
     * connectedCredential shows the new default once getDefaultCredentialFlow emits it.
     */
    suspend fun changeDefaultCredential(credential: CredentialType) {
        log.d("changeDefaultCredential: ${credential::class.simpleName} id=${credential.mediaSourceId}")
        credentialRepository.updateDefault(credential)
    }
}
