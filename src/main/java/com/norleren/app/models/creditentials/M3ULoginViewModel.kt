/*
 * Backs a form that adds or edits an M3U playlist source, given either as a remote URL or as a
 * picked local file cached to a path. The form fields are public mutable flows, and a validity
 * flag and a loading flag are derived from them and from submitState. submit() saves local paths
 * directly. For a new source whose URL parseXtreamInput marks as a panel script with credentials,
 * it first tries Xtream authentication. In the other cases it checks the playlist through the
 * downloader, with a scheme fallback, before inserting it. Outcomes are published through
 * savedCredential and submitState, which the caller resets with consumeSavedCredential.
 */
package com.norleren.app.models.creditentials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.norleren.app.data.auth.AuthResult
import com.norleren.app.data.auth.XtreamAuthFailure
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.ktor.M3UDownloader
import com.norleren.app.repository.M3USourceRepository
import com.norleren.app.repository.XtreamSourceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_error_provider_unavailable
import ixlatia.composeapp.generated.resources.login_fields_required
import ixlatia.composeapp.generated.resources.m3u_error_not_playlist
import ixlatia.composeapp.generated.resources.m3u_url_inaccessible
import ixlatia.composeapp.generated.resources.unknown_error
import ixlatia.composeapp.generated.resources.xtream_error_access_denied

class M3ULoginViewModel(
    private val m3uSourceRepository: M3USourceRepository,
    private val xtreamSourceRepository: XtreamSourceRepository,
    private val m3uDownloader: M3UDownloader,
) : ViewModel() {

    private val log = Logger.withTag("M3ULoginViewModel")

    val accountName = MutableStateFlow("")
    val playlistUrl = MutableStateFlow("")
    val epgUrl = MutableStateFlow("")
    private val _selectedMode = MutableStateFlow(M3USourceMode.REMOTE_URL)
    val selectedMode: StateFlow<M3USourceMode> = _selectedMode.asStateFlow()

    private val _pickedFileName = MutableStateFlow<String?>(null)
    val pickedFileName: StateFlow<String?> = _pickedFileName.asStateFlow()

    private val _submitState = MutableStateFlow<M3USubmitState>(M3USubmitState.Idle)
    val submitState: StateFlow<M3USubmitState> = _submitState

    private val _savedCredential = MutableStateFlow<CredentialType?>(null)
    val savedCredential: StateFlow<CredentialType?> = _savedCredential

    /**
     * Set only after a successful submit, from downgradedToCleartext comparing the entered URL
     * with the one that worked. Nothing here resets it, so it keeps the value from the last
     * success.
     */
    var cleartextFallback: Boolean = false
        private set

    /**
     * Eager sharing keeps the value current, because submit reads it synchronously. Both fields
     * are trimmed first, so a name of "  " makes the form invalid.
     */
    private val isFormValid: StateFlow<Boolean> =
        combine(accountName, playlistUrl) { name, url ->
            name.trim().isNotBlank() && isUrlValid(url.trim())
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * True only while a request is in flight; Idle, Success and Error all map to false.
     */
    val isLoading: StateFlow<Boolean> = _submitState
        .map { it is M3USubmitState.Validating || it is M3USubmitState.AuthenticatingXtream || it is M3USubmitState.Importing }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Set by loadById and never cleared. It turns off the Xtream panel attempt in submit for the
     * rest of this view model's life.
     */
    private var editingExisting: Boolean = false

    /**
     * The fields are filled in a coroutine, so they stay unchanged if no source has this id. A
     * null EPG URL becomes an empty field.
     */
    fun loadById(mediaSourceId: Long) {
        editingExisting = true
        viewModelScope.launch {
            val m3u = m3uSourceRepository.getById(mediaSourceId) ?: return@launch
            accountName.value = m3u.accountName
            playlistUrl.value = m3u.url
            epgUrl.value = m3u.epgUrl ?: ""
        }
    }

    suspend fun getById(mediaSourceId: Long): CredentialType.M3U? =
        m3uSourceRepository.getById(mediaSourceId)

    /**
     * Returning to Idle is required before another submit, because submit returns early while the
     * state is Success.
     */
    fun consumeSavedCredential() {
        _savedCredential.value = null
        _submitState.value = M3USubmitState.Idle
    }

    /**
     * Acts only on Error, so an in-flight Validating, AuthenticatingXtream or Importing state is
     * never interrupted.
     */
    fun clearError() {
        if (_submitState.value is M3USubmitState.Error) _submitState.value = M3USubmitState.Idle
    }

    /**
     * The URL is cleared on every switch so a cached file path and a typed URL never carry over
     * between modes. The picked file name is dropped only when going back to REMOTE_URL.
     */
    fun setMode(mode: M3USourceMode) {
        _selectedMode.value = mode
        playlistUrl.value = ""
        if (mode == M3USourceMode.REMOTE_URL) _pickedFileName.value = null
    }

    /**
     * The display name appears at once, but playlistUrl changes only after cacheBytes returns, and
     * then holds the cached path as a string.
     */
    fun setPickedFile(bytes: ByteArray, displayName: String) {
        _pickedFileName.value = displayName
        viewModelScope.launch {
            val cachedPath = m3uDownloader.cacheBytes(bytes)
            playlistUrl.value = cachedPath.toString()
        }
    }

    fun submit() {
        if (!isFormValid.value) {
            _submitState.value = M3USubmitState.Error(Res.string.login_fields_required)
            return
        }
        val current = _submitState.value
        // Re-entry guard: a second tap while a request runs, or before Success is consumed, is
        // ignored.
        if (current !is M3USubmitState.Idle && current !is M3USubmitState.Error) return

        // The trimmed values are written back, so the form shows exactly what was submitted.
        accountName.value = accountName.value.trim()
        playlistUrl.value = playlistUrl.value.trim()
        val name = accountName.value
        val rawUrl = playlistUrl.value
        // Local paths are kept verbatim; anything else goes through withDefaultScheme before use.
        val url = if (isLocalPath(rawUrl)) rawUrl else withDefaultScheme(rawUrl)
        val epg = epgUrl.value.trim().takeIf { it.isNotBlank() }

        viewModelScope.launch {
            try {
                if (isLocalPath(url)) {
                    _submitState.value = M3USubmitState.Importing
                    insertAsM3U(name, url, epg)
                } else {
                    // Only new sources given as an Xtream panel link are tried against the panel first
                    val xtreamEndpoint = if (!editingExisting) parseXtreamInput(url)?.takeIf { it.panelScript } else null
                    val username = xtreamEndpoint?.username
                    val password = xtreamEndpoint?.password
                    // A panel link missing either credential skips panel authentication and is
                    // checked as a plain playlist.
                    if (xtreamEndpoint != null && username != null && password != null) {
                        _submitState.value = M3USubmitState.AuthenticatingXtream
                        // The lambda is called with each candidate endpoint. resolved is the
                        // endpoint that produced result, and its display is later compared with
                        // the typed URL.
                        val (resolved, result) = authenticateWithSchemeFallback(xtreamEndpoint) { endpoint ->
                            xtreamSourceRepository.authenticate(username, password, endpoint.port, endpoint.baseUrl)
                        }
                        when (result) {
                            is AuthResult.XtreamSuccess -> {
                                cleartextFallback = downgradedToCleartext(url, resolved.display)
                                _savedCredential.value = XtreamSourceRepository.createTemp(
                                    accountName = name,
                                    credentialResponse = result.response,
                                    endpoint = resolved,
                                    username = username,
                                    password = password,
                                )
                                _submitState.value = M3USubmitState.Success
                            }
                            is AuthResult.XtreamFailure -> when (result.kind) {
                                // Only these account-level failures are shown to the user. Every
                                // other failure kind, and any non-Xtream result, falls back to
                                // loading the URL as an ordinary playlist.
                                XtreamAuthFailure.INVALID_CREDENTIALS,
                                XtreamAuthFailure.EXPIRED,
                                XtreamAuthFailure.ACCOUNT_DISABLED -> _submitState.value =
                                    M3USubmitState.Error(result.kind.message)
                                else -> validateAndImport(url, name, epg)
                            }
                            else -> validateAndImport(url, name, epg)
                        }
                    } else {
                        validateAndImport(url, name, epg)
                    }
                }
            } catch (t: Throwable) {
                // Any thrown error ends in a generic Error state, so submitState does not stay
                // stuck in a loading state.
                log.e(t) { "submit() failed" }
                _submitState.value = M3USubmitState.Error(Res.string.unknown_error)
            }
        }
    }

    private suspend fun validateAndImport(url: String, name: String, epg: String?) {
        _submitState.value = M3USubmitState.Validating
        // Tries url and then otherSchemeUrl(url) through the downloader. It returns the candidate
        // that gave authResult.
        val (resolvedUrl, authResult) = withSchemeFallback(url, otherSchemeUrl(url)) { candidate ->
            m3uDownloader.authenticate(candidate)
        }
        when (authResult) {
            is AuthResult.M3USuccess -> {
                cleartextFallback = downgradedToCleartext(url, resolvedUrl)
                // The field is updated to the URL that actually worked, so the form and the saved
                // source agree.
                playlistUrl.value = resolvedUrl
                _submitState.value = M3USubmitState.Importing
                insertAsM3U(name, resolvedUrl, epg)
            }
            else -> {
                // A result that is not a Failure, or has no HTTP code, counts as unreachable. For
                // example, 403 gives access denied, 503 or 429 gives provider unavailable, and 404
                // gives not a playlist.
                val code = (authResult as? AuthResult.Failure)?.httpCode
                val msg = when {
                    code == null -> Res.string.m3u_url_inaccessible
                    code == 401 || code == 403 -> Res.string.xtream_error_access_denied
                    code == 429 || code in 500..599 -> Res.string.detail_error_provider_unavailable
                    else -> Res.string.m3u_error_not_playlist
                }
                _submitState.value = M3USubmitState.Error(msg)
            }
        }
    }

    private suspend fun insertAsM3U(name: String, url: String, epg: String?) {
        // The credential returned by insert, not the temporary one, is what the caller receives.
        val saved = m3uSourceRepository.insert(
            M3USourceRepository.createTemp(name, url, epg),
        )
        _savedCredential.value = saved
        _submitState.value = M3USubmitState.Success
    }

    /**
     * For remote input, validity depends entirely on parseXtreamInput accepting the string.
     */
    private fun isUrlValid(url: String): Boolean =
        isLocalPath(url) || parseXtreamInput(url) != null

    private fun isLocalPath(path: String): Boolean {
        if (path.startsWith("file://", ignoreCase = true)) return true
        // Windows drive path such as "C:\..."
        if (path.length >= 2 && path[1] == ':' && path[0].isLetter()) return true
        // Absolute Unix path, but not a scheme-relative "//host" URL
        if (path.startsWith("/") && !path.startsWith("//")) return true
        return false
    }
}
