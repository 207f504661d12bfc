package com.norleren.app.models.activation.pairing.claim

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.models.activation.pairing.crypto.PairingCrypto
import com.norleren.app.models.activation.pairing.sync.ConfigEnvelope
import com.norleren.app.models.activation.pairing.sync.PairingQrToken
import com.norleren.app.models.license.cloudflare.request.PairingClaimRequest
import com.norleren.app.models.license.cloudflare.response.WsDeviceResponseMessage
import com.norleren.app.models.license.cloudflare.response.WsExpiredMessage
import com.norleren.app.models.license.cloudflare.response.WsMessage
import com.norleren.app.models.license.cloudflare.response.WsPairingAbortMessage
import com.norleren.app.models.license.cloudflare.response.WsPairingHandshakeMessage
import com.norleren.app.models.license.cloudflare.response.WsUnknownMessage
import com.norleren.app.models.license.cloudflare.response.WsWelcomeMessage
import com.norleren.app.utils.GenericSerializerSealedClass
import com.norleren.app.utils.deviceProvider.DeviceNameProvider

import dev.whyoleg.cryptography.algorithms.ECDH

import java.util.concurrent.CancellationException

import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.uuid.Uuid

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.pairing_confirm_error_unknown

import org.jetbrains.compose.resources.getString

/**
 * Drives the claimer side: opens the pairing WS, holds the per-attempt crypto
 * state, starts a fresh session when the code expires, and emits the Paired
 * state once the device response arrives.
 *
 * Crypto: at session start the claimer generates an ECDH keypair and encodes
 * its public key. The SAS is derived when the confirmer's handshake arrives
 * (inside [PairingCrypto]) and surfaced via
 * [ActivationPairingClaimUiState.DisplayingSas].
 *
 * The license verdict from the worker is only relayed in the Paired state.
 */
class ActivationPairingClaimViewModel(
    // Opens the pairing claim and hands every WS message to the given handler
    // until the socket ends.
    private val pairingClaim: suspend (
        PairingClaimRequest,
        suspend (WsMessage) -> Unit,
    ) -> Unit,
    private val pairingCrypto: PairingCrypto,
    /** Buffers the decrypted config envelope together with the sub key; applying it
     *  is deferred until after licensing. */
    private val stagePendingSync: (ConfigEnvelope, String) -> Unit,
    private val deviceId: suspend () -> String,
) : ViewModel() {
    private val log = Logger.withTag("ActivationPairingClaimViewModel")
    private val json = GenericSerializerSealedClass.DefaultJson

    // Looked up once, on first use.
    private val deviceName by lazy { DeviceNameProvider.deviceName() }

    private val _activationPairingClaimUiState =
        MutableStateFlow<ActivationPairingClaimUiState>(ActivationPairingClaimUiState.Connecting)
    val activationPairingClaimUiState: StateFlow<ActivationPairingClaimUiState> =
        _activationPairingClaimUiState

    private var tickerJob: Job? = null
    private var wsJob: Job? = null

    // Bumped every startSession(). Async continuations (WS flow, ticker) capture it
    // and no-op once it changes, so a slow session can't overwrite a newer state.
    private var sessionSeq = 0

    /** Opens the pairing claim over the pairing WS and collects its messages:
     *  Welcome/Handshake/DeviceResponse/PairingAbort/Expired/Unknown drive the state
     *  machine. A transport that ends before a verdict is treated as a transient link
     *  drop, not a verdict — the SAME claim is sent again up to three times; only a
     *  drop that persists past that retry budget surfaces
     *  [ActivationPairingClaimUiState.Error]. */
    fun startSession() {
        // Only one pairing socket coroutine is live at a time. The previous one is cancelled even
        // when this call comes from inside its own handler.
        wsJob?.cancel()
        // Incremented before launch so that the new coroutine and every handler and ticker it
        // starts capture this value. Older ones see a mismatch from now on.
        val session = ++sessionSeq
        wsJob = viewModelScope.launch {
            _activationPairingClaimUiState.value = ActivationPairingClaimUiState.Connecting
            // Fresh claimer keypair each session, shared by that session's reclaims.
            // A keypair failure must NOT kill the pairing: pair WITHOUT sync instead —
            // onDeviceResponse already degrades to Paired without a keypair.
            val ecdhKeyPair = runCatching { pairingCrypto.generateKeyPair() }
                .onFailure { log.e { "ECDH keypair generation failed (${it::class.simpleName}) — pairing without config sync" } }
                .getOrNull()
            // If encoding fails the keypair is still kept. The QR then falls back to the bare
            // code, but a handshake can still derive the SAS.
            val claimerPublicKeyB64 = ecdhKeyPair?.let { runCatching { pairingCrypto.encodePublicKey(it.publicKey) }.getOrNull() }
            // The confirmer pubkey from the handshake, held (never surfaced in UI
            // state) until the device response needs it to decrypt the config.
            var pendingConfirmerPublicKeyB64: String? = null

            // Generated once per session and reused by every reclaim in the loop below, so the
            // worker sees the same claim again rather than a new one.
            val claimId = Uuid.random().toHexString()
            // Fetched once per session and shared by all of that session's reclaims.
            val reservedDeviceId = deviceId()
            val claimRequest = PairingClaimRequest(
                code = claimId,
                deviceId = reservedDeviceId,
                deviceName = deviceName,
                devicePlatform = PlatformInfo().platform.name
            )

            var reclaims = 0
            while (true) {
                val failure = runCatching {
                    // Each message is checked against the captured session before anything else,
                    // so output from a superseded socket never touches state.
                    pairingClaim(claimRequest) handler@{ msg ->
                        if (session != sessionSeq) return@handler
                        when (msg) {
                            is WsWelcomeMessage -> {
                                // A reconnect after DisplayingSas must not re-stamp WaitingCode
                                // over the SAS state.
                                if (_activationPairingClaimUiState.value is ActivationPairingClaimUiState.DisplayingSas) return@handler
                                // A reclaim's Welcome replaces the previous WaitingCode with the
                                // new code, expiry and lifespan.
                                _activationPairingClaimUiState.value = ActivationPairingClaimUiState.WaitingCode(
                                    code = msg.code,
                                    // QR payload = code+pubkey bundle (PairingQrToken).
                                    // Bare code if there is no pubkey or it can't be encoded.
                                    qrToken = claimerPublicKeyB64?.let {
                                        PairingQrToken.encode(code = msg.code, claimerPublicKey = it)
                                    } ?: msg.code,
                                    expiresAtMillis = msg.expiresAt,
                                    total = msg.ttlMs.milliseconds,
                                    timeLeft = computeTimeLeft(msg.expiresAt),
                                )
                                // startTicker cancels any earlier ticker, so each Welcome re-arms
                                // a single countdown against the new expiresAt.
                                startTicker(msg.expiresAt, session)
                            }
                            is WsPairingHandshakeMessage -> {
                                // Only advance from a live WaitingCode of THIS session — never stamp
                                // DisplayingSas over Connecting/Expired/Error/Paired.
                                if (session != sessionSeq) return@handler
                                // Only the first usable handshake counts; a second one arriving
                                // after DisplayingSas is dropped, so the retained confirmer key
                                // can't be swapped mid-confirmation.
                                if (_activationPairingClaimUiState.value !is ActivationPairingClaimUiState.WaitingCode) return@handler
                                if (ecdhKeyPair == null) {
                                    // Without a local keypair the SAS can't be derived: log and
                                    // ignore, the pairing then goes on without sync.
                                    log.w { "handshake received but no local keypair — ignoring (no sync)" }
                                    return@handler
                                }
                                // On a failed derivation the state stays WaitingCode and the
                                // ticker keeps running, so the code can still expire and
                                // regenerate.
                                val derived = runCatching {
                                    pairingCrypto.deriveClaimerSas(msg.confirmerPubKey, ecdhKeyPair)
                                }.onFailure {
                                    log.e { "deriveClaimerSas failed (${it::class.simpleName})" }
                                }.getOrNull()
                                if (derived != null) {
                                    // SAS shown — stop the TTL ticker so it stays up until the
                                    // confirmer decides.
                                    stopTicker()
                                    // Held in the session coroutine's local, so it survives
                                    // reclaims within this session but never carries over to a new
                                    // one.
                                    pendingConfirmerPublicKeyB64 = msg.confirmerPubKey
                                    _activationPairingClaimUiState.value =
                                        ActivationPairingClaimUiState.DisplayingSas(sas = derived)
                                }
                            }
                            is WsDeviceResponseMessage -> {
                                // Stop the ticker before the suspending decrypt so that an expiry
                                // tick can't write Expired and start a new session while
                                // onDeviceResponse is suspended.
                                stopTicker()
                                // A fault in the decrypt path must NOT throw out of the collector;
                                // the claimer still reaches Paired, just without sync.
                                try {
                                    onDeviceResponse(
                                        msg = msg,
                                        keyPair = ecdhKeyPair,
                                        retainedConfirmerPubKey = pendingConfirmerPublicKeyB64,
                                        session = session,
                                    )
                                } catch (t: Throwable) {
                                    log.e { "onDeviceResponse failed — pairing without sync (${t::class.simpleName})" }
                                    // Fallback Paired only while this session is still before
                                    // Paired. onDeviceResponse writes Paired as its last step, so
                                    // a throw always happens before that write.
                                    if (session == sessionSeq && isPrePaired()) {
                                        _activationPairingClaimUiState.value = ActivationPairingClaimUiState.Paired(
                                            subKey = msg.subKey,
                                            deviceResponse = msg.deviceResponse,
                                        )
                                    }
                                }
                            }
                            is WsPairingAbortMessage -> {
                                // Confirmer aborted (SAS entry failed/cancelled): start a clean
                                // session right away so the claimer keeps listening.
                                if (isLivePreparing(session)) {
                                    log.i { "pairing aborted by confirmer (SAS entry failed/cancelled) — regenerating" }
                                    stopTicker()
                                    // startSession cancels wsJob, which is this very coroutine,
                                    // and bumps sessionSeq first, so any message still in flight
                                    // on this socket is dropped by the session check and the old
                                    // loop exits at its next suspension point.
                                    startSession()
                                }
                            }
                            is WsExpiredMessage -> {
                                if (isLivePreparing(session)) {
                                    // The code lapsed: show it as Expired and start a fresh session
                                    // so the claimer keeps listening.
                                    stopTicker()
                                    // Expired is written first. startSession then sets Connecting
                                    // from inside its new coroutine.
                                    _activationPairingClaimUiState.value =
                                        ActivationPairingClaimUiState.Expired(code = msg.code)
                                    startSession()
                                }
                            }
                            is WsUnknownMessage -> {
                                // Only a still-live session can fail; a late message on a Paired/
                                // regenerated state must not flip it to Error.
                                if (isLivePreparing(session)) {
                                    _activationPairingClaimUiState.value = ActivationPairingClaimUiState.Error(
                                        getString(Res.string.pairing_confirm_error_unknown)
                                    )
                                }
                            }
                        }
                    }
                }.exceptionOrNull()
                // runCatching also catches coroutine cancellation, so it is rethrown here;
                // otherwise a cancelled wsJob (including one cancelled by its own handler calling
                // startSession) would fall into the reclaim loop.
                if (failure is CancellationException) throw failure  // viewModelScope teardown
                // A socket that ends normally (failure == null) with the session still preparing
                // is treated the same as a thrown drop and falls through to the reclaim path.
                if (!isLivePreparing(session)) return@launch  // resolved or superseded
                if (failure != null) {
                    // Swallow: collect ended before any verdict — transient link drop.
                    log.e { "pairing WS collect failed (${failure::class.simpleName})" }
                }
                // The budget is per session and is never reset by a later Welcome, so a session
                // sends at most four claims in total (the first plus three reclaims), however long
                // each one stayed up.
                if (reclaims < 3) {
                    reclaims++
                    log.w {
                        "pairing WS ended before verdict — reclaiming the SAME code " +
                            "($reclaims/3)"
                    }
                    // Fixed pause between reclaims, so three reclaims add about 3 s before Error
                    // is shown.
                    delay(RECLAIM_DELAY)
                    continue
                }
                // After this Error write, isLivePreparing is false, so late messages can no longer
                // change the state.
                stopTicker()
                // Budget exhausted without a verdict — surface it.
                _activationPairingClaimUiState.value =
                    ActivationPairingClaimUiState.Error(getString(Res.string.pairing_confirm_error_unknown))
                return@launch
            }
        }
    }

    /** True while the state is WaitingCode or DisplayingSas, i.e. before Paired or any
     *  terminal state. */
    private fun isPrePaired(): Boolean =
        _activationPairingClaimUiState.value is ActivationPairingClaimUiState.WaitingCode ||
            _activationPairingClaimUiState.value is ActivationPairingClaimUiState.DisplayingSas

    /** Opens the encrypted config envelope with the retained confirmer pubkey + the
     *  per-attempt claimer keypair, stages it as the pending sync and signals Paired.
     *  A missing decryption context or a decrypt/parse failure degrades to Paired
     *  without sync. */
    private suspend fun onDeviceResponse(
        msg: WsDeviceResponseMessage,
        keyPair: ECDH.KeyPair?,
        retainedConfirmerPubKey: String?,
        session: Int,
    ) {
        // Ignore a superseded session or a state already past pairing.
        if (session != sessionSeq || !isPrePaired()) return
        // Decrypting needs the SAS to have been shown and both keys to be present;
        // otherwise pair without sync instead of failing.
        val envelopeResult = msg.encryptedConfig
            ?.takeIf { _activationPairingClaimUiState.value is ActivationPairingClaimUiState.DisplayingSas }
            ?.takeIf { retainedConfirmerPubKey != null && keyPair != null }
            ?.let {
                // The checkNotNull calls can't fail, because the takeIf above already required
                // both values to be non-null.
                runCatching {
                    val opened = pairingCrypto.open(
                        encryptedConfig = it,
                        confirmerPublicKey = checkNotNull(retainedConfirmerPubKey),
                        claimerKeyPair = checkNotNull(keyPair),
                    )
                    // The plaintext bytes are read as UTF-8 JSON. A decode error is caught by the
                    // runCatching and degrades to Paired without sync.
                    json.decodeFromString(ConfigEnvelope.serializer(), opened.plaintext.decodeToString())
                }.onFailure { e ->
                    log.e { "config decrypt/parse failed (${e::class.simpleName}) — pairing without sync" }
                }.getOrNull()
            }
        if (envelopeResult != null) {
            // Staged before Paired is emitted, so anything reacting to Paired already finds the
            // pending sync in place.
            stagePendingSync(envelopeResult, msg.subKey)
            log.i { "config sync staged (${envelopeResult.credentials.size} credentials) — apply deferred to post-license" }
        }
        _activationPairingClaimUiState.value =
            ActivationPairingClaimUiState.Paired(
                subKey = msg.subKey,
                deviceResponse = msg.deviceResponse,
            )
    }

    /** Manual escape hatch — regenerate the code now, before the TTL. Also restarts
     *  the pairing WS, which ends the current handshake. */
    fun regenerateManually() {
        // Restart the WS flow clean (new keypair, fresh code).
        stopTicker()
        startSession()
    }

    private fun stopTicker() {
        tickerJob?.cancel()
        tickerJob = null
    }

    public override fun onCleared() {
        // The ticker is cancelled explicitly because it runs in its own job, separate from wsJob.
        stopTicker()
        wsJob?.cancel()
        super.onCleared()
    }

    private fun computeTimeLeft(expiresAtMillis: Long): Duration {
        val nowMillis = Clock.System.now().toEpochMilliseconds()
        // Never negative. With expiresAt at now + 2500 the result is 2.5 s. With expiresAt 1000 ms
        // in the past it is Duration.ZERO, which triggers expiry on the next check.
        return (expiresAtMillis - nowMillis).coerceAtLeast(0).milliseconds
    }

    /** Ticker live only on the session that armed it; exits when that session
     *  ends or is superseded — never clobbers a newer state. */
    private fun startTicker(expiresAtMillis: Long, session: Int) {
        tickerJob?.cancel()
        tickerJob = viewModelScope.launch {
            // Rechecked on every tick, so a ticker from a superseded session exits after at most
            // one more delay.
            while (session == sessionSeq) {
                val remaining = computeTimeLeft(expiresAtMillis)
                // The ticker owns ONLY the WaitingCode countdown + its expiry regeneration.
                // Everything else is driven by the WS collect on another coroutine, so it
                // reads the LATEST state on every tick.
                val current =
                    _activationPairingClaimUiState.value as? ActivationPairingClaimUiState.WaitingCode
                        ?: break // resolved or regenerated externally — stop
                // Expiry writes Expired and starts a new session. That call does not cancel
                // tickerJob, so the break is what ends this loop.
                if (remaining <= Duration.ZERO) {
                    // Remember the expired code in the Expired state.
                    _activationPairingClaimUiState.value =
                        ActivationPairingClaimUiState.Expired(code = current.code)
                    // Auto-regeneration starts a fresh session
                    startSession()
                    break
                }
                // Only timeLeft changes. With the one-second delay the countdown shown moves in
                // steps of about one second.
                _activationPairingClaimUiState.value = current.copy(timeLeft = remaining)
                delay(1.seconds)
            }
        }
    }

    /** True while THIS session may still transition (its code, a Connecting
     *  reconnect, or the SAS wait). Only a reached Paired, Expired or Error blocks. */
    private fun isLivePreparing(session: Int): Boolean =
        session == sessionSeq &&
            (_activationPairingClaimUiState.value is ActivationPairingClaimUiState.WaitingCode ||
                _activationPairingClaimUiState.value is ActivationPairingClaimUiState.Connecting ||
                _activationPairingClaimUiState.value is ActivationPairingClaimUiState.DisplayingSas)

    private companion object {
        // Pause before sending the same claim again after a pairing-WS drop.
        val RECLAIM_DELAY: Duration = 1.seconds
    }
}
