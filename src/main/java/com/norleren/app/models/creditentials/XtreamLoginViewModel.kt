/*
 * Backs an Xtream login form: four editable text flows feed a derived validity flag, and submit()
 * parses the server URL, fills a blank username or password from credentials embedded in it, then
 * authenticates on viewModelScope through authenticateWithSchemeFallback. On success it rewrites
 * the URL field to the endpoint actually used and publishes a credential in savedCredential, which
 * the caller clears with consumeSavedCredential. Failures become a string resource in
 * errorMessage, and isLoading rejects new submissions while one is in flight. loadFrom pre-fills
 * the form from a stored credential.
 */
package com.norleren.app.models.creditentials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.norleren.app.data.auth.AuthResult
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.repository.XtreamSourceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.login_fields_required
import ixlatia.composeapp.generated.resources.unknown_error
import ixlatia.composeapp.generated.resources.xtream_server_url_helper
import org.jetbrains.compose.resources.StringResource

@Suppress("TooManyFunctions")
class XtreamLoginViewModel(private val repository: XtreamSourceRepository) : ViewModel() {

    val log = Logger.withTag("XtreamLoginViewModel")

    val accountName: MutableStateFlow<String> = MutableStateFlow("")
    val serverUrl: MutableStateFlow<String> = MutableStateFlow("")
    val username: MutableStateFlow<String> = MutableStateFlow("")
    val password: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Starts as true, so the password shows in clear until the first toggle.
     */
    private val _isPasswordVisible: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val isPasswordVisible: StateFlow<Boolean> = _isPasswordVisible

    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _errorMessage: MutableStateFlow<StringResource?> = MutableStateFlow(null)
    val errorMessage: StateFlow<StringResource?> = _errorMessage

    private val _savedCredential: MutableStateFlow<CredentialType.Xtream?> = MutableStateFlow(null)
    val savedCredential: StateFlow<CredentialType.Xtream?> = _savedCredential

    /**
     * `true` quand l'URL retenue après authentification est repassée en clair (`http://`)
     * par rapport à l'URL saisie.
     */
    var cleartextFallback: Boolean = false
        private set

    /**
     * Started eagerly so that submit can read .value synchronously; with a lazy start and no
     * collector it would stay at its false initial value and every submit would be rejected.
     */
    private val isFormValid: StateFlow<Boolean> = combine(
        accountName,
        serverUrl,
        username,
        password,
    ) { account, url, user, pass ->
        val endpoint = parseXtreamInput(url)
        // Les identifiants embarqués dans l'URL valent autant que ceux saisis séparément :
        // [submit] s'en sert pour combler les champs laissés vides.
        account.trim().isNotBlank() &&
            endpoint != null &&
            (user.trim().isNotBlank() || endpoint.username != null) &&
            (pass.isNotBlank() || endpoint.password != null)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    val isAccountNameValid: StateFlow<Boolean> = accountName
        .map { it.trim().isNotBlank() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    fun loadFrom(
        source: CredentialType.Xtream?,
        forceLoad: Boolean = false,
    ) {
        val s = source ?: return
        if (!forceLoad && s.mediaSourceId == -1L) return

        accountName.value = s.accountName
        username.value = s.userInfo.username
        password.value = s.userInfo.password
        serverUrl.value = buildString {
            append(s.serverInfo.serverProtocol?.takeIf { it.isNotBlank() } ?: "http")
            append("://")
            append(s.serverInfo.url)
            s.serverInfo.port?.let { if (it.isNotBlank()) append(':').append(it) }
        }
    }

    fun togglePasswordVisibility() {
        _isPasswordVisible.value = !_isPasswordVisible.value
    }

    fun clearError() {
        _errorMessage.value = null
    }

    fun consumeSavedCredential() {
        _savedCredential.value = null
    }

    /**
     * Authentifie contre le portail Xtream saisi puis émet le [CredentialType.Xtream] correspondant.
     */
    @Suppress("LongMethod")
    fun submit() {
        // L'URL saisie est dépliée d'emblée : elle peut porter l'hôte comme les identifiants.
        val endpoint = parseXtreamInput(serverUrl.value)
        // A non-blank URL that fails to parse gets the URL helper message. Everything else gets
        // the generic required-fields message, including a blank URL or a missing account name.
        if (!isFormValid.value || endpoint == null) {
            _errorMessage.value = if (endpoint == null && serverUrl.value.isNotBlank()) {
                Res.string.xtream_server_url_helper
            } else {
                Res.string.login_fields_required
            }
            return
        }
        // Checked after validation, so errors are still reported while a request is running.
        if (_isLoading.value) return

        accountName.value = accountName.value.trim()
        val enteredUsername = username.value.trim()
        // Embedded credentials are used only when the field is empty after trimming, or blank for
        // the password. They are written back into the flows because the request and createTemp
        // read username.value and password.value.
        username.value = enteredUsername.ifEmpty { endpoint.username.orEmpty() }
        if (password.value.isBlank()) password.value = endpoint.password.orEmpty()

        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                // The lambda runs for each candidate endpoint. usedEndpoint is the candidate that
                // produced the returned result.
                val (usedEndpoint, result) = authenticateWithSchemeFallback(endpoint) { candidate ->
                    repository.authenticate(username.value, password.value, candidate.port, candidate.baseUrl)
                }
                when (result) {
                    is AuthResult.XtreamSuccess -> {
                        // Compared before serverUrl is overwritten on the next line, because the
                        // check needs the URL as the user typed it.
                        cleartextFallback = downgradedToCleartext(serverUrl.value, usedEndpoint.display)
                        // On réécrit le champ avec la forme canonique : l'utilisateur voit l'URL réellement retenue.
                        serverUrl.value = usedEndpoint.display
                        _savedCredential.value = XtreamSourceRepository.createTemp(
                            accountName.value,
                            result.response,
                            usedEndpoint,
                            username.value,
                            password.value,
                        )
                    }
                    is AuthResult.XtreamFailure -> {
                        // Each failure kind supplies its own message resource.
                        _errorMessage.value = result.kind.message
                    }
                    // Garde défensive pour tout autre résultat.
                    else -> _errorMessage.value = Res.string.unknown_error
                }
            } catch (t: Throwable) {
                // Any thrown error is logged and shown as unknown_error. The finally block clears
                // isLoading on every path.
                log.e(t) { "submit() failed" }
                _errorMessage.value = Res.string.unknown_error
            } finally {
                _isLoading.value = false
            }
        }
    }
}
