/*
 * Keeps the default Xtream source, lists all saved sources, saves new ones and checks which
 * content types a source's server offers. On creation, a coroutine reads the default source once
 * into connectedXtreamSource. probeContentAvailability starts a coroutine in viewModelScope and
 * cancels any probe still running. It publishes Loading in probeState, then Ready with a map of
 * enabled types, or Skipped when no type is enabled.
 */
package com.norleren.app.models.creditentials

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.repository.XtreamSourceRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class XtreamSourceViewModel(
    private val xtreamSourceRepository: XtreamSourceRepository,
    val xtreamApi: XstreamApiInterface,
) : ViewModel() {
    val log = Logger.withTag("XtreamSourceViewModel")

    private val _connectedXtreamSource = MutableStateFlow<CredentialType.Xtream?>(null)
    val connectedXtreamSource: StateFlow<CredentialType.Xtream?> = _connectedXtreamSource

    /**
     * Compose state that turns true once the init coroutine has read the default source, even when
     * that source is null.
     */
    private var _isInitialized: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Set to true as the first step of the init coroutine.
     */
    private val _hasStartedCollectingXtreamSources = MutableStateFlow(false)

    val xtreamSourcesFlow: Flow<List<CredentialType.Xtream>> =
        xtreamSourceRepository.getAllWithFlow()

    init {
        viewModelScope.launch {
            _hasStartedCollectingXtreamSources.value = true
            // firstOrNull takes only the first emission and stops collecting, so a later change of
            // default is not reflected here; an empty flow gives null.
            _connectedXtreamSource.value = xtreamSourceRepository.getDefaultWithFlow().firstOrNull()

            _isInitialized.value = true
            connectedXtreamSource.value?.let {
                log.d {
                    "--------------- >         connectedXtreamSource: ${it.accountName}"
                }
            }
        }
    }

    private val _probeState =
        MutableStateFlow<ContentTypeProbeState>(ContentTypeProbeState.Loading)
    val probeState: StateFlow<ContentTypeProbeState> = _probeState

    /**
     * Holds the running probe so the next call can cancel it.
     */
    private var probeJob: Job? = null

    suspend fun getXtreamSourceById(mediaSourceId: Long): CredentialType.Xtream? {
        return xtreamSourceRepository.getById(mediaSourceId)
    }

    /**
     * The insert runs in viewModelScope, so onComplete gets the id that insertXtreamSource returns
     * and is never called if the ViewModel is cleared first.
     */
    fun saveXtreamSource(myXtreamSource: CredentialType.Xtream, onComplete: (Long) -> Unit) {
        viewModelScope.launch {
            val newId = xtreamSourceRepository.insertXtreamSource(myXtreamSource)
            onComplete(newId)
        }
    }

    /**
     * Probes which content types the source offers and publishes the result
     * in [probeState]. A failed probe leaves that type selectable rather than
     * hiding it.
     */
    fun probeContentAvailability(cred: CredentialType.Xtream) {
        // Cancelling first stops a slower, older probe from overwriting probeState after a newer
        // one starts.
        probeJob?.cancel()
        _probeState.value = ContentTypeProbeState.Loading
        probeJob = viewModelScope.launch {
            val username = cred.userInfo.username
            val password = cred.userInfo.password
            // A missing port is passed as an empty string.
            val port = cred.serverInfo.port ?: ""
            val base = cred.serverInfo.serverProtocol + "://" + cred.serverInfo.url

            val results = runAvailabilityProbes(
                channel = {
                    xtreamApi.downloadCategories(
                        username, password, port, base, ContentType.CHOICE_CHANNEL,
                    ).orEmpty().isNotEmpty()
                },
                onError = { what, e ->
                    log.w { "probe $what failed, keeping selectable: ${e.message}" }
                },
                vod = {
                    xtreamApi.downloadCategories(
                        username, password, port, base, ContentType.CHOICE_VOD,
                    ).orEmpty().isNotEmpty()
                },
                serie = {
                    xtreamApi.downloadCategories(
                        username, password, port, base, ContentType.CHOICE_SERIE,
                    ).orEmpty().isNotEmpty()
                },
                epg = {
                    xtreamApi.probeEpgAvailable(username, password, port, base)
                },
            )
            // Without live categories there is no guide to download, so EPG is turned off.
            val channelEnabled = results[ContentType.CHOICE_CHANNEL] ?: true
            // A missing channel entry counts as enabled, so EPG keeps its probed value; the copy
            // lets the EPG entry be changed.
            val finalResults = results.toMutableMap()
            if (!channelEnabled) finalResults[ContentType.CHOICE_EPG] = false

            // All false gives Skipped; channel true with everything else false still gives Ready.
            _probeState.value = if (finalResults.values.any { it }) {
                ContentTypeProbeState.Ready(finalResults)
            } else {
                ContentTypeProbeState.Skipped
            }
        }
    }
}
