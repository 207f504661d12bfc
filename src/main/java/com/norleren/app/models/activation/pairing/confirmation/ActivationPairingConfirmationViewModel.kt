/*
 * Drives the confirmer side of device pairing as a state machine published through one StateFlow:
 * scan, consent with a list of shareable accounts, key handshake, SAS entry and a final verdict
 * that may carry a sealed config. Each step checks the current state before acting, so calls made
 * in the wrong state do nothing. The session fields (handshake, code, subKey, syncRequested,
 * selectedMediaSourceIds) are written when the handshake starts and read later by submitSas,
 * sendVerdict and cancelPairing. resetSessionData clears them. Each new step cancels the coroutine
 * held in sessionJob before launching its own, so only one tracked step runs at a time.
 */
package com.norleren.app.models.activation.pairing.confirmation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import com.norleren.app.models.activation.pairing.crypto.PairingCrypto
import com.norleren.app.models.activation.pairing.sync.ConfigEnvelope
import com.norleren.app.models.license.cloudflare.request.PairingConfirmationRequest
import com.norleren.app.models.license.cloudflare.request.PairingPhase
import com.norleren.app.utils.GenericSerializerSealedClass

import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.pairing_confirm_error_bad_request
import ixlatia.composeapp.generated.resources.pairing_confirm_error_failed
import ixlatia.composeapp.generated.resources.pairing_confirm_error_no_claimer
import ixlatia.composeapp.generated.resources.pairing_confirm_error_not_pairing_qr
import ixlatia.composeapp.generated.resources.pairing_confirm_error_server
import ixlatia.composeapp.generated.resources.pairing_confirm_error_too_large
import ixlatia.composeapp.generated.resources.pairing_confirm_error_unknown

import org.jetbrains.compose.resources.getString

/** SAS entry attempts allowed per handshake. */
private const val SAS_MAX_ATTEMPTS = 3

/** Pause after the verdict before the outcome is shown. */
private const val SYNC_APPLIED_HOLD_MS = 1_500L

/** Largest config plaintext that is still sealed and sent along with the verdict. */
private const val CONFIG_PLAINTEXT_BUDGET_BYTES = 90_000

/**
 * Confirmer side of device pairing: consent to share, key handshake, SAS entry
 * and the final verdict, optionally carrying the sealed local config.
 */
class ActivationPairingConfirmationViewModel(
  private val pairingConfirmation: suspend (request: PairingConfirmationRequest) -> Boolean,
  private val pairingCrypto: PairingCrypto,
  private val exportConfig: suspend (selectedMediaSourceIds: Set<Long>?) -> ConfigEnvelope,
  private val loadShareableAccounts: suspend () -> List<ShareableAccount>,
) : ViewModel() {
  private val log: Logger = Logger(Logger.config, "ActivationPairingConfirmationVM")

  /**
   * Serializer used to turn the exported ConfigEnvelope into the JSON plaintext that is sealed
   * into the verdict.
   */
  private val json: Json = GenericSerializerSealedClass.DefaultJson
  /**
   * Backing state starts at ScanningCode; every public entry point reads this value to decide
   * whether it may act.
   */
  private val _activationPairingConfirmationUiState: MutableStateFlow<ActivationPairingConfirmationUiState> =
    MutableStateFlow(ActivationPairingConfirmationUiState.ScanningCode)

  val activationPairingConfirmationUiState: StateFlow<ActivationPairingConfirmationUiState> =
    _activationPairingConfirmationUiState
  /**
   * The one tracked step coroutine; replaced, after cancelling the old one, by startSession,
   * startHandshake, submitSas and reset.
   */
  private var sessionJob: Job? = null

  // Held across the SAS screens
  private var handshake: PairingCrypto.ConfirmerHandshake? = null
  /**
   * code and subKey are copied from the ConsentToShare state when the handshake starts; the
   * verdict and abort requests read them from here.
   */
  private var code: String = ""
  private var subKey: String = ""
  /**
   * Decides whether sendVerdict exports a config. It is true only together with a non-empty
   * selectedMediaSourceIds, so exportConfig is only ever called with a non-empty set.
   */
  private var syncRequested: Boolean = false
  private var selectedMediaSourceIds: Set<Long>? = null

  /** Entry point after a QR code was scanned; without a claimer key it is not a pairing QR. */
  fun startSession(code: String, subKey: String, claimerPublicKey: String?) {
    // Cancelling first keeps a still-running account load or handshake from a previous scan from
    // overwriting the new session's state.
    sessionJob?.cancel()
    resetSessionData()
    if (claimerPublicKey.isNullOrBlank()) {
      // The error is set inside a coroutine because getString is a suspend call.
      sessionJob =
        viewModelScope.launch {
          _activationPairingConfirmationUiState.value =
            ActivationPairingConfirmationUiState.Error(
              message = getString(Res.string.pairing_confirm_error_not_pairing_qr),
            )
        }
      return
    }
    sessionJob =
      viewModelScope.launch {
        // A failed load just offers nothing to share
        val accounts: List<ShareableAccount> =
          runCatching { loadShareableAccounts() }
            .getOrElse { e ->
              if (e is CancellationException) throw e
              // Any failure other than cancellation becomes an empty account list, so the consent
              // screen still appears; rethrowing CancellationException keeps a cancelled load from
              // falling through to the consent screen.
              emptyList()
            }
        // If the state is an Error when the load finishes, that error is left in place rather than
        // replaced by the consent screen.
        if (_activationPairingConfirmationUiState.value is ActivationPairingConfirmationUiState.Error) {
          return@launch
        }
        _activationPairingConfirmationUiState.value =
          ActivationPairingConfirmationUiState.ConsentToShare(code, subKey, claimerPublicKey, accounts)
      }
  }

  /** Consented with a selection: an empty selection pairs without sharing. */
  fun shareAndConfirm(selectedMediaSourceIds: Set<Long>) {
    // Works only from ConsentToShare; in any other state the call is ignored.
    val s: ActivationPairingConfirmationUiState.ConsentToShare =
      _activationPairingConfirmationUiState.value as? ActivationPairingConfirmationUiState.ConsentToShare
        ?: return
    // An empty set is treated exactly like declining to share, so no config is exported later.
    if (selectedMediaSourceIds.isEmpty()) {
      confirmWithoutSharing()
      return
    }
    this.selectedMediaSourceIds = selectedMediaSourceIds
    startHandshake(s, true)
  }

  fun confirmWithoutSharing() {
    val s: ActivationPairingConfirmationUiState.ConsentToShare =
      _activationPairingConfirmationUiState.value as? ActivationPairingConfirmationUiState.ConsentToShare
        ?: return
    selectedMediaSourceIds = null
    startHandshake(s, false)
  }

  /** Runs the key handshake and moves to SAS entry. */
  private fun startHandshake(
    s: ActivationPairingConfirmationUiState.ConsentToShare,
    syncRequested: Boolean,
  ) {
    // Cancels whatever step was running, for example the finished account-load job, before
    // starting the handshake coroutine.
    sessionJob?.cancel()
    sessionJob =
      viewModelScope.launch {
        _activationPairingConfirmationUiState.value = ActivationPairingConfirmationUiState.Handshaking
        try {
          val hs: PairingCrypto.ConfirmerHandshake =
            pairingCrypto.beginConfirmerHandshake(s.claimerPublicKey)
          // The session fields are stored before the HANDSHAKE request, so cancelPairing can
          // already send an abort while that request is in flight.
          handshake = hs
          code = s.code
          subKey = s.subKey
          this@ActivationPairingConfirmationViewModel.syncRequested = syncRequested
          // The handshake request sends only the code and this device's public key; subKey is held
          // back for the verdict.
          val ok: Boolean =
            pairingConfirmation(
              PairingConfirmationRequest(
                code = s.code,
                phase = PairingPhase.HANDSHAKE,
                confirmerPubKey = hs.confirmerPublicKey,
              ),
            )
          // A true result opens SAS entry with the full attempt budget; false yields the generic
          // failure message.
          _activationPairingConfirmationUiState.value =
            if (ok) {
              ActivationPairingConfirmationUiState.AwaitingSasEntry(
                attemptsLeft = SAS_MAX_ATTEMPTS,
                isError = false,
              )
            } else {
              ActivationPairingConfirmationUiState.Error(
                message = getString(Res.string.pairing_confirm_error_failed),
              )
            }
        } catch (e: ResponseException) {
          handleHttpError(e, s.code)
        } catch (e: CancellationException) {
          throw e
        } catch (e: Throwable) {
          // Only the exception class name is logged, not the exception itself.
          log.e(throwable = null) { "pairing handshake unexpected error (${e::class.simpleName})" }
          _activationPairingConfirmationUiState.value =
            ActivationPairingConfirmationUiState.Error(
              message = getString(Res.string.pairing_confirm_error_unknown),
            )
        }
      }
  }

  /** SAS entered: on exact match send the verdict; on mismatch burn one
   * attempt, aborting the pairing once none are left. */
  fun submitSas(typed: String) {
    val entry: ActivationPairingConfirmationUiState =
      _activationPairingConfirmationUiState.value
    // SAS entry is accepted only while AwaitingSasEntry, which also rejects entries made after
    // Finalizing has been set.
    if (entry !is ActivationPairingConfirmationUiState.AwaitingSasEntry) return
    val hs: PairingCrypto.ConfirmerHandshake? = handshake
    if (hs == null) {
      // Should not happen while awaiting the SAS; report an error rather than pair
      sessionJob?.cancel()
      sessionJob =
        viewModelScope.launch {
          _activationPairingConfirmationUiState.value =
            ActivationPairingConfirmationUiState.Error(
              message = getString(Res.string.pairing_confirm_error_unknown),
            )
        }
      return
    }
    // Non-digit characters are dropped before the exact comparison, so a typed "12 34" matches a
    // SAS of "1234".
    val digits: String = typed.filter(Char::isDigit)
    if (digits != hs.sas) {
      // With the budget of 3, wrong entries leave 2, then 1, and the third wrong entry reaches 0
      // and aborts the pairing.
      val left: Int = entry.attemptsLeft - 1
      if (left <= 0) {
        // Finalizing is set synchronously before the coroutine launches, so a further submitSas
        // fails the state check.
        _activationPairingConfirmationUiState.value = ActivationPairingConfirmationUiState.Finalizing
        sessionJob?.cancel()
        sessionJob =
          viewModelScope.launch {
            // Best-effort abort; a failure is only logged
            try {
              pairingConfirmation(PairingConfirmationRequest(code = code, phase = PairingPhase.ABORT))
            } catch (e: Throwable) {
              log.e(throwable = null) { "abort POST failed (${e::class.simpleName})" }
            }
            // Aborted is shown whether or not the abort request succeeded.
            _activationPairingConfirmationUiState.value = ActivationPairingConfirmationUiState.Aborted
          }
      } else {
        _activationPairingConfirmationUiState.value =
          ActivationPairingConfirmationUiState.AwaitingSasEntry(
            attemptsLeft = left,
            isError = true,
          )
      }
      return
    }
    // A match moves to Finalizing at once; the network work then runs in a fresh tracked job.
    _activationPairingConfirmationUiState.value = ActivationPairingConfirmationUiState.Finalizing
    sessionJob?.cancel()
    sessionJob =
      viewModelScope.launch {
        sendVerdict(hs)
      }
  }

  private suspend fun sendVerdict(hs: PairingCrypto.ConfirmerHandshake) {
    try {
      var encryptedConfig: String? = null
      if (syncRequested) {
        // The config is exported, encoded as JSON and measured in UTF-8 bytes. With a 120,000-byte
        // plaintext, which is over the 90,000 budget, nothing is sealed, the verdict goes out bare
        // and the outcome is Paired rather than Synced.
        val plaintext: ByteArray =
          json.encodeToString(ConfigEnvelope.serializer(), exportConfig(selectedMediaSourceIds))
            .encodeToByteArray()
        if (plaintext.size > CONFIG_PLAINTEXT_BUDGET_BYTES) {
          log.w(throwable = null) {
            "config plaintext ${plaintext.size}B > budget ${CONFIG_PLAINTEXT_BUDGET_BYTES}B — pairing WITHOUT sync"
          }
        } else {
          encryptedConfig = pairingCrypto.sealWith(hs, plaintext)
        }
      }
      // A 413 response is retried exactly once without the config, and only if a config was
      // attached. Any other status, or an error from the retry itself, reaches the outer handler.
      val ok: Boolean =
        try {
          pairingConfirmation(verdictRequest(encryptedConfig))
        } catch (e: ResponseException) {
          // A config rejected as too large is retried once without it
          if (encryptedConfig == null) throw e
          if (e.response.status != HttpStatusCode.PayloadTooLarge) throw e
          log.w(throwable = null) {
            "verdict 413 PayloadTooLarge — retrying CONFIRM without config (pair-without-sync)"
          }
          encryptedConfig = null
          pairingConfirmation(verdictRequest(null))
        }
      // The hold applies to every verdict result that gets this far, including a false one.
      delay(SYNC_APPLIED_HOLD_MS.milliseconds)
      _activationPairingConfirmationUiState.value =
        if (ok) {
          // Synced requires both a successful verdict and a config still attached to the request
          // that succeeded; the 413 retry clears it, so that path ends as Paired.
          if (encryptedConfig != null) {
            ActivationPairingConfirmationUiState.Synced
          } else {
            ActivationPairingConfirmationUiState.Paired
          }
        } else {
          ActivationPairingConfirmationUiState.Error(
            message = getString(Res.string.pairing_confirm_error_failed),
          )
        }
    } catch (e: ResponseException) {
      handleHttpError(e = e, code = code)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      log.e(throwable = null) { "pairing verdict unexpected error (${e::class.simpleName})" }
      _activationPairingConfirmationUiState.value =
        ActivationPairingConfirmationUiState.Error(
          message = getString(Res.string.pairing_confirm_error_unknown),
        )
    }
  }

  /**
   * Unlike the handshake and abort requests, the verdict carries subKey.
   */
  private fun verdictRequest(encryptedConfig: String?): PairingConfirmationRequest =
    PairingConfirmationRequest(
      code = code,
      subKey = subKey,
      phase = PairingPhase.CONFIRM,
      encryptedConfig = encryptedConfig,
    )

  /** Sends a best-effort abort when leaving during the handshake, SAS entry or finalizing. */
  fun cancelPairing() {
    // An abort is worth sending only when a handshake was begun and the session has not yet
    // finished, been aborted or hit an error.
    val s: ActivationPairingConfirmationUiState =
      _activationPairingConfirmationUiState.value
    val inHandshake: Boolean =
      s is ActivationPairingConfirmationUiState.Handshaking ||
        s is ActivationPairingConfirmationUiState.AwaitingSasEntry ||
        s is ActivationPairingConfirmationUiState.Finalizing
    if (handshake != null && inHandshake && code.isNotBlank()) {
      // Best-effort abort; a failure is only logged
      val c: String = code
      // Launched outside sessionJob, so reset, which cancels only that job, does not cancel this
      // request. This method does not change the UI state.
      viewModelScope.launch {
        try {
          pairingConfirmation(PairingConfirmationRequest(code = c, phase = PairingPhase.ABORT))
        } catch (e: Throwable) {
          log.e(throwable = null) { "abort-on-cancel POST failed (best-effort) (${e::class.simpleName})" }
        }
      }
      return
    }
  }

  private suspend fun handleHttpError(
    e: ResponseException,
    code: String,
  ) {
    // Gone becomes Expired carrying the code. 404, 400 and 413 get specific messages. Any other
    // status, for example 503, is shown through the server message with its number 503.
    val status: HttpStatusCode = e.response.status
    log.e(throwable = null) {
      "pairingConfirmation HTTP error ${status.value} ${status.description}"
    }
    _activationPairingConfirmationUiState.value =
      when (status) {
        HttpStatusCode.Gone -> ActivationPairingConfirmationUiState.Expired(code = code)
        HttpStatusCode.NotFound ->
          ActivationPairingConfirmationUiState.Error(
            message = getString(Res.string.pairing_confirm_error_no_claimer),
          )
        HttpStatusCode.BadRequest ->
          ActivationPairingConfirmationUiState.Error(
            message = getString(Res.string.pairing_confirm_error_bad_request),
          )
        HttpStatusCode.PayloadTooLarge ->
          ActivationPairingConfirmationUiState.Error(
            message = getString(Res.string.pairing_confirm_error_too_large),
          )
        else ->
          ActivationPairingConfirmationUiState.Error(
            message = getString(Res.string.pairing_confirm_error_server, status.value),
          )
      }
  }

  /**
   * Clears only the session fields; the callers decide whether to cancel the job or change the
   * state.
   */
  private fun resetSessionData() {
    handshake = null
    code = ""
    subKey = ""
    syncRequested = false
    selectedMediaSourceIds = null
  }

  /**
   * Returns fully to the start: no running step, no session data and the ScanningCode state.
   */
  fun reset() {
    sessionJob?.cancel()
    sessionJob = null
    resetSessionData()
    _activationPairingConfirmationUiState.value = ActivationPairingConfirmationUiState.ScanningCode
  }
}
