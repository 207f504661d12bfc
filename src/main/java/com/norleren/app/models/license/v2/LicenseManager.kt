/*
 * Keeps this device's licence state in a persisted LicenseStore, fetches signed verdicts from
 * ApiCloudflare, verifies them and turns them into an Access level exposed as flows. Every write
 * to the store goes under one mutex, and every API call runs inside it through runOperationLocked,
 * which sets sync to InFlight, runs the call (renewing the device id once on a key mismatch),
 * checks that the token was issued for this device id and key, and then stores the token, devices
 * and seat limit. A shared verdicts flow recomputes access on each store change and also wakes at
 * the next token or entitlement expiry to refresh and raise the clock floor maxSeenAtSec, so
 * setting the clock back does not extend a token. Foreground, network-regained and runtime-tick
 * hooks start refreshes, pending purchase claims and floor advances.
 */
package com.norleren.app.models.license.v2

import co.touchlab.kermit.Logger

import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.models.license.cloudflare.ApiCloudflare
import com.norleren.app.models.license.cloudflare.es256.b64urlDecode
import com.norleren.app.repository.datastore.StoreFlowHandle
import com.norleren.app.utils.crypto.sha256
import com.norleren.app.utils.deviceProvider.DeviceNameProvider
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import com.norleren.app.utils.network.networkRegained

import io.ktor.client.plugins.ResponseException

import java.util.concurrent.CancellationException

import kotlin.time.Clock
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The default scope uses a SupervisorJob, so one failed launched coroutine does not cancel the
 * reconnection collector or the floor loop.
 */
@OptIn(ExperimentalUuidApi::class)
class LicenseManager(
    internal val api: ApiCloudflare,
    internal val store: StoreFlowHandle<LicenseStore>,
    private val verifier: LicenseVerifier,
    private val deviceKey: DeviceKey,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform),
    reconnections: Flow<Unit> = networkRegained(),
) {

    internal val log = Logger.withTag("LicenseManager")

    /**
     * Mutex is not reentrant, so methods ending in Locked must only run while it is held, and
     * calling a locking public method from inside the lock would suspend forever.
     */
    internal val mutex = Mutex()

    /**
     * Tracks the single advanceFloorWithRuntime loop so repeated foregrounding does not start a
     * second one while it is active.
     */
    private var runtimeFloorJob: Job? = null

    /**
     * InFlight during a call, Idle after success, a null response or cancellation, Failed with a
     * cause otherwise.
     */
    private val _sync: MutableStateFlow<Sync> = MutableStateFlow(Sync.Idle)

    val sync: StateFlow<Sync> = _sync

    init {
        // Collects reconnections for the whole life of the scope.
        scope.launch { reconnections.collect { onNetworkRegained() } }
    }

    val licenseStore: StateFlow<LicenseStore> = store.flow

    // Réévalue le verdict à chaque échéance (jeton ou droit) et relève le plancher d'horloge.
    private val verdicts: Flow<Verdict> = flow {
        // Waits for the disk load so the first verdict is not computed from the default store.
        store.awaitInitialLoad()
        emitAll(
            store.flow
                .map { verdictAt(it, it.effectiveNow(wallNow())) }
                .distinctUntilChanged()
        )
    }.transformLatest { first ->
        var current = first
        // transformLatest cancels this wait loop whenever the store yields a new verdict and
        // restarts from it.
        emit(current)
        while (true) {
            val now = store.flow.value.effectiveNow(wallNow())
            // An entitlement expiry already in the past is dropped. Otherwise it would stay the
            // minimum and the loop would spin. For example, with now=1000, token expiry 5000 and
            // entitlement 800, the deadline is 5000.
            val deadline = listOfNotNull(current.tokenExpiresAt, current.entitlementExpiresAt?.takeIf { it > now }).minOrNull()
            if (deadline == null) {
                // A stale verdict is retried every five minutes, but only while a subKey exists,
                // since refresh has nothing to sync without one. Any other verdict without a
                // deadline ends the loop until the store changes.
                if (current.access == Access.STALE && store.flow.value.subKey != null) {
                    delay(STALE_RETRY_MILLIS)
                    refresh()
                    val value = store.flow.value.let { s -> verdictAt(s, s.effectiveNow(wallNow())) }
                    if (value != current) { current = value; emit(current) }
                    continue
                }
                return@transformLatest
            }
            // Wakes just past the grace period. For example, deadline 5000 and now 1000 give
            // t=5301, so the wait is 4_301_000 ms.
            val t = deadline + EXPIRY_GRACE_SECONDS + 1
            val wait = (t - now) * 1000
            // The wait can be zero or negative when the floor is already past t, and then the
            // refresh happens at once.
            if (wait > 0) delay(wait)
            refresh()
            // Raises the floor to t under the lock, so a wall clock behind t cannot make the
            // expired token look valid again.
            val effectiveFloor = mutex.withLock {
                val s = store.flow.value
                if (s.maxSeenAtSec < t) store.update(s.copy(maxSeenAtSec = t))
                store.flow.value
            }
            // Evaluates at no earlier than t, even if effectiveNow reports less.
            val value = verdictAt(effectiveFloor, maxOf(effectiveFloor.effectiveNow(wallNow()), t))
            if (value != current) { current = value; emit(current) }
        }
    }.shareIn(scope, SharingStarted.Eagerly, replay = 1)

    /**
     * lastAccess follows each value only while this flow is collected; isUserPro collects it
     * eagerly from construction.
     */
    val access: Flow<Access> = verdicts.map { it.access }.distinctUntilChanged()
        .onEach { _lastAccess.value = it }

    val entitlementExpiresAt: Flow<Long?> =
        verdicts.map { it.entitlementExpiresAt }.distinctUntilChanged()

    /**
     * Claims that are missing give an offer with all three fields null.
     */
    val offer: Flow<LicenseOffer> = verdicts.map { it.offer }.distinctUntilChanged()

    /**
     * Stays NONE until the first verdict reaches access.
     */
    internal val _lastAccess = MutableStateFlow(Access.NONE)

    val lastAccess: StateFlow<Access> = _lastAccess

    /**
     * Until the first verdict, this reflects NONE.isUserPro().
     */
    val isUserPro: StateFlow<Boolean> =
        access.map { it.isUserPro() }.stateIn(scope, SharingStarted.Eagerly, _lastAccess.value.isUserPro())

    val devices: Flow<List<LicenseDeviceDto>> =
        store.flow.map { it.devices }.distinctUntilChanged()

    val seatLimit: Flow<Int> =
        store.flow.map { it.seatLimit }.distinctUntilChanged()

    /**
     * The thumbprint is the base64url SHA-256 of the decoded public key. Any failure other than
     * cancellation yields null with a warning, so access is computed with no thumbprint instead of
     * throwing.
     */
    private suspend fun localKeyThumbprint(): String? = runCatching {
        b64urlEncode(sha256(b64urlDecode(deviceKey.publicKey())))
    }.onFailure {
        // runCatching would otherwise swallow coroutine cancellation.
        if (it is CancellationException) throw it
        log.w(it) { "clé d'appareil indisponible" }
    }.getOrNull()

    /**
     * Value equality over all four fields drives distinctUntilChanged and the change checks in the
     * verdict loop.
     */
    data class Verdict(
        val access: Access,
        val tokenExpiresAt: Long?,
        val entitlementExpiresAt: Long?,
        val offer: LicenseOffer,
    )

    /**
     * The verifier is given now, so token validity is judged at the supplied time, which may be
     * the raised floor, rather than the wall clock.
     */
    private suspend fun verdictAt(store: LicenseStore, now: Long): Verdict {
        val claims = store.jws?.let { verifier.verify(it, now) }
        return Verdict(
            access = store.accessFrom(claims, localKeyThumbprint()),
            tokenExpiresAt = claims?.expiresAt,
            entitlementExpiresAt = claims?.entitlementExpiresAt,
            offer = LicenseOffer(claims?.kind, claims?.store, claims?.cancelSub),
        )
    }

    internal suspend fun verdict(store: LicenseStore): Verdict = verdictAt(store, store.effectiveNow(wallNow()))

    private fun wallNow(): Long = Clock.System.now().epochSeconds

    /**
     * Callers never see the store before its initial load.
     */
    internal suspend fun snapshot(): LicenseStore {
        store.awaitInitialLoad(); return store.flow.value
    }

    /**
     * ensureDeviceIdLocked may write the store, so it needs the lock.
     */
    suspend fun deviceId(): String = withContext(ioDispatcherMultiplatform) { mutex.withLock { ensureDeviceIdLocked() } }

    /**
     * The existing id is kept when no thumbprint was recorded, when the local key is unavailable
     * (the let yields null), or when the thumbprints match. A blank id or a changed key produces a
     * new id derived from the current key.
     */
    private suspend fun ensureDeviceIdLocked(): String {
        val current = snapshot()
        if (current.deviceId.isBlank()) {
            // A derived id is the first 16 bytes of the thumbprint read as a UUID, so the same key
            // always gives the same id. A null key falls back to a random UUID.
            val id = newDeviceIdLocked(key = localKeyThumbprint(), derived = true)
            log.i { "identité d'appareil créée" }
            return id
        }
        val keyId = current.deviceKeyThumbprint?.let { localKeyThumbprint() } ?: return current.deviceId
        if (keyId == current.deviceKeyThumbprint) return current.deviceId
        val id = newDeviceIdLocked(key = keyId, derived = true)
        log.w { "clé d'appareil changée — identifiant renouvelé" }
        return id
    }

    /**
     * Reads the store without the lock and without contacting the server.
     */
    suspend fun currentAccess(): Access {
        val store = snapshot()
        return store.accessFrom(store.jws?.let { verifier.verify(it, store.effectiveNow(wallNow())) }, localKeyThumbprint())
    }

    suspend fun heldSubKey(): String? = snapshot().subKey

    suspend fun attach(subKey: String? = null, rcUserId: String? = null, replaceDeviceId: String? = null): Access =
        attachWithSync(subKey, rcUserId, replaceDeviceId).first

    suspend fun attachWithSync(
        subKey: String? = null,
        rcUserId: String?,
        replaceDeviceId: String? = null,
    ): Pair<Access, Sync> = runOperationWithSync {
        val deviceId = ensureDeviceIdLocked()
        // An explicit subKey wins. With only rcUserId, null is sent so the purchaser id alone
        // identifies the licence. Otherwise the stored subKey is used.
        val resolvedSubKey = subKey ?: if (rcUserId != null) null else snapshot().subKey
        api.attach(
            AttachRequest(
                deviceId = deviceId,
                subKey = resolvedSubKey,
                rcUserId = rcUserId,
                deviceName = DeviceNameProvider.deviceName(),
                platform = PlatformInfo().platform.name,
                replaceDeviceId = replaceDeviceId,
            )
        )
    }

    /**
     * Attaching with replaceDeviceId set frees the target device's seat for this one.
     */
    suspend fun replace(subKey: String?, rcUserId: String?, targetDeviceId: String): Access = attach(subKey, rcUserId, targetDeviceId)

    suspend fun billingPortalUrl(): String = BillingPortalUrlBlock(this)()

    suspend fun startPurchaseSession(plan: String, lang: String?): PurchaseSessionResponse = runPurchaseSession(plan, lang)

    suspend fun linkPurchaser(rcUserId: String, replacesSubscription: Boolean): PurchaserLink =
        LinkPurchaserBlock(this, rcUserId, replacesSubscription)()

    /**
     * Keeps deviceId, the thumbprint, the clock floor and pending purchase sessions; only the
     * licence fields and the device list are cleared.
     */
    suspend fun forgetLicense() = mutex.withLock {
        val current = snapshot()
        store.update(current.copy(subKey = null, licenseId = null, jws = null, lastSyncAt = null, devices = emptyList()))
        _sync.value = Sync.Idle
        log.i { "licence oubliée sur demande explicite — l'identité de l'appareil est conservée" }
    }

    suspend fun refresh(): Access = runOperation {
        val deviceId = ensureDeviceIdLocked()
        // With no subKey the null result leaves sync Idle and returns access from disk without a
        // network call.
        val subKey = snapshot().subKey ?: return@runOperation null
        api.syncLicense(SyncRequest(subKey = subKey, deviceId = deviceId))
    }

    /**
     * A lastSyncAt that is null counts as 0, so the first foreground always resyncs. Otherwise it
     * resyncs when access is STALE or at least 43_200 s (12 h) have passed since the last sync.
     */
    fun onAppForeground() {
        if (runtimeFloorJob?.isActive != true)
            runtimeFloorJob = scope.launch { advanceFloorWithRuntime() }
        scope.launch {
            observeClock()
            claimPendingPurchases()
            val last = snapshot().lastSyncAt ?: 0L
            if (currentAccess() == Access.STALE || wallNow() - last >= FOREGROUND_RESYNC_SECONDS)
                refresh()
        }
    }

    /**
     * Raises the floor only when the wall clock leads it by more than an hour. For example, floor
     * 10_000 and now 13_700 exceed 13_600, so the floor becomes 13_700. Smaller gaps are left to
     * the runtime tick and the expiry loop.
     */
    private suspend fun observeClock() = mutex.withLock {
        val current = snapshot()
        val now = wallNow()
        if (now > current.maxSeenAtSec + CLOCK_JUMP_SECONDS)
            store.update(current.copy(maxSeenAtSec = now))
    }

    suspend fun release(targetDeviceId: String): Access = runOperation {
        val deviceId = ensureDeviceIdLocked()
        val subKey = snapshot().subKey ?: return@runOperation null
        api.releaseSeat(ReleaseRequest(subKey = subKey, deviceId = deviceId, targetDeviceId = targetDeviceId))
    }

    /**
     * A pending reply maps to a null response, leaving sync Idle. An expired session is flagged.
     * Only a verdict counts as applied.
     */
    suspend fun claimPurchaseSession(purchaseSessionId: String): PurchaseClaim {
        var expired = false
        var verdict = false
        val access = runOperation {
            val deviceId = ensureDeviceIdLocked()
            when (val reply = api.attachPurchaseSession(
                AttachRequest(
                    deviceId = deviceId,
                    purchaseSessionId = purchaseSessionId,
                    deviceName = DeviceNameProvider.deviceName(),
                    platform = PlatformInfo().platform.name,
                )
            )) {
                PurchaseSessionReply.Pending -> null
                PurchaseSessionReply.Expired -> { expired = true; null }
                is PurchaseSessionReply.Verdict -> { verdict = true; reply.response }
            }
        }
        // The unlocked read skips locking when nothing would change. The list is recomputed from a
        // fresh snapshot under the lock because it may have changed meanwhile.
        val pending = store.flow.value.pendingPurchaseSessionIds
        val remaining = remainingPurchaseSessions(verdict, purchaseSessionId, pending)
        if ((verdict || expired) && remaining != pending) mutex.withLock {
            val cur = snapshot()
            store.update(
                cur.copy(pendingPurchaseSessionIds = remainingPurchaseSessions(verdict, purchaseSessionId, cur.pendingPurchaseSessionIds))
            )
        }
        return when {
            // Applied carries whatever runOperation returned, which is the access from disk if the
            // verdict token failed verification.
            verdict -> PurchaseClaim.Applied(access)
            expired -> PurchaseClaim.Expired
            else -> PurchaseClaim.Pending
        }
    }

    /**
     * When current is not pending and access is already PRO, no claim is made. Otherwise pending
     * and current are tried in order without duplicates. The first Applied ends the loop; if none
     * applies, the result for current is returned, or Pending when current is null.
     */
    suspend fun claimPendingPurchases(current: String? = null): PurchaseClaim {
        val pending = snapshot().pendingPurchaseSessionIds
        if (current != null && current !in pending && currentAccess() == Access.PRO)
            return PurchaseClaim.Applied(Access.PRO)
        var currentResult: PurchaseClaim = PurchaseClaim.Pending
        for (session in (pending + listOfNotNull(current)).distinct()) {
            val result = claimPurchaseSession(session)
            if (result is PurchaseClaim.Applied) return result
            if (session == current) currentResult = result
        }
        return currentResult
    }

    private suspend fun runOperation(call: suspend () -> LicenseVerdictResponse?): Access =
        runOperationWithSync(call).first

    /**
     * sync is read before the lock is released, so the pair describes this operation and not a
     * later one.
     */
    private suspend fun runOperationWithSync(call: suspend () -> LicenseVerdictResponse?): Pair<Access, Sync> =
        mutex.withLock { runOperationLocked(call) to _sync.value }

    private suspend fun runOperationLocked(call: suspend () -> LicenseVerdictResponse?): Access {
        _sync.value = Sync.InFlight

        val response: LicenseVerdictResponse? = try {
            // The call runs on the IO dispatcher.
            withContext(ioDispatcherMultiplatform) { renewingDeviceIdOnce(call) }
        } catch (cancelled: CancellationException) {
            _sync.value = Sync.Idle
            throw cancelled
        } catch (failure: Throwable) {
            // No HTTP status means UNREACHABLE. A 401 whose message carries the clock_skew code
            // means CLOCK_SKEW. Any other 4xx, such as 403, means REJECTED. A 5xx, such as 503,
            // means UNREACHABLE.
            val status = (failure as? ResponseException)?.response?.status?.value
            val cause = when {
                status == null -> SyncFailure.UNREACHABLE
                status == 401 && "\"code\":\"clock_skew\"" in (failure.message ?: "") -> SyncFailure.CLOCK_SKEW
                status in 400..499 -> SyncFailure.REJECTED
                else -> SyncFailure.UNREACHABLE
            }
            log.w(failure) { "opération de licence échouée (status=${status ?: "aucune réponse"})" }
            _sync.value = Sync.Failed(cause)
            // After a failure the access still comes from the stored token.
            return accessLocked()
        }

        if (response == null) {
            _sync.value = Sync.Idle
            return accessLocked()
        }

        // The same instant is used for verification and for lastSyncAt.
        val now = wallNow()
        val claims = try {
            verifier.verify(response.token, now)
        } catch (cancelled: CancellationException) {
            _sync.value = Sync.Idle
            throw cancelled
        }
        if (claims == null) {
            log.w { "verdict illisible ou non conforme — état disque conservé" }
            _sync.value = Sync.Failed(SyncFailure.UNREADABLE)
            return accessLocked()
        }
        // Un verdict émis pour un autre appareil (identifiant ou clé) n'est ni appliqué
        // ni adopté comme identité.
        val current = snapshot()
        if (claims.deviceId != current.deviceId || claims.deviceKeyThumbprint != localKeyThumbprint()) {
            log.w { "verdict émis pour un autre appareil (identifiant ou clé) — ignoré" }
            _sync.value = Sync.Failed(SyncFailure.UNREADABLE)
            return accessLocked()
        }
        // The store is left untouched and UNKNOWN is returned directly rather than derived from
        // disk.
        if (Access.fromWire(claims.state) == Access.UNKNOWN) {
            log.i { "licence inconnue du serveur — état disque conservé" }
            _sync.value = Sync.Failed(SyncFailure.UNKNOWN_LICENCE)
            return Access.UNKNOWN
        }
        if (current.licenseId != null && current.licenseId != claims.licenseId)
            log.i { "changement de licence : ${claims.licenseId} remplace ${current.licenseId}" }
        // A subKey the response omits keeps the stored one. Setting the floor to issuedAt may
        // lower it, and advanceFloorWithRuntime then re-bases on the lower value.
        val adopted = current.copy(
            subKey = response.subKey ?: current.subKey,
            licenseId = claims.licenseId,
            jws = response.token,
        )
        // Le plancher d'horloge suit la date d'émission signée du verdict.
        store.update(
            adopted.copy(
                lastSyncAt = now, devices = response.devices,
                seatLimit = response.limit, maxSeenAtSec = claims.issuedAt,
            )
        )
        _sync.value = Sync.Idle
        log.d { "verdict appliqué : ${claims.state}" }
        // Uses the claims just verified instead of verifying the stored token again.
        return adopted.accessFrom(claims, localKeyThumbprint())
    }

    private suspend fun accessLocked(): Access {
        val s = snapshot()
        return s.accessFrom(s.jws?.let { verifier.verify(it, s.effectiveNow(wallNow())) }, localKeyThumbprint())
    }

    private fun logRenewedByServer() =
        log.w { "identifiant d'appareil tenu par une autre clé — identifiant renouvelé" }

    /**
     * A verdict clears every pending session; an expiry or a pending reply removes only this id.
     */
    private fun remainingPurchaseSessions(verdict: Boolean, purchaseSessionId: String, pending: List<String>): List<String> =
        if (verdict) emptyList() else pending - purchaseSessionId

    /**
     * With derived=false the id is random even when a key is given, yet the key is still recorded
     * as the thumbprint. copyOf(16) truncates the 32-byte SHA-256 digest.
     */
    private suspend fun newDeviceIdLocked(key: String?, derived: Boolean): String {
        val current = snapshot()
        val id = key?.takeIf { derived }
            ?.let { Uuid.fromByteArray(b64urlDecode(it).copyOf(16)).toString() }
            ?: Uuid.random().toString()
        store.update(
            current.copy(
                deviceId = id, deviceKeyThumbprint = key,
                // Le jws n'est conservé que si aucun identifiant n'existait encore ;
                // sinon il appartenait à l'identifiant remplacé.
                jws = if (current.deviceId.isBlank()) current.jws else null,
            )
        )
        return id
    }

    // Renouvelle l'identifiant s'il est encore celui que le serveur a rejeté.
    suspend fun renewDeviceId(rejected: String?): String = mutex.withLock {
        val current = snapshot().deviceId
        // Un autre chemin a déjà renouvelé l'identifiant depuis que l'appelant l'a lu.
        if (current != rejected) return@withLock current
        // A random id is used because deriving from the same key could reproduce the rejected id.
        val renewed = newDeviceIdLocked(key = localKeyThumbprint(), derived = false)
        logRenewedByServer()
        renewed
    }

    // Si l'identifiant est tenu par une autre clé, on le renouvelle puis on rejoue l'appel une seule fois.
    private suspend fun <T> renewingDeviceIdOnce(call: suspend () -> T): T = try {
        // On a key mismatch the call is replayed once, and a second failure propagates. The replay
        // sends the new id because every operation lambda reads it through ensureDeviceIdLocked,
        // which now finds matching thumbprints.
        call()
    } catch (failure: Exception) {
        if (!failure.isDeviceKeyMismatch()) throw failure
        newDeviceIdLocked(key = localKeyThumbprint(), derived = false)
        logRenewedByServer()
        call()
    }

    /**
     * Each tick the floor follows the stored value when it has moved back or no jws is held.
     * Otherwise it rises to max(last + 900, stored) and is written. For example, last 10_000 and
     * stored 10_000 give 10_900.
     */
    private suspend fun advanceFloorWithRuntime() {
        store.awaitInitialLoad()
        var last = store.flow.value.maxSeenAtSec
        while (true) {
            delay(FLOOR_TICK_MILLIS)
            mutex.withLock {
                val s = store.flow.value
                // Si le plancher du store a reculé pendant le tick, on s'y recale ; sinon le
                // plancher avance du temps d'exécution écoulé tant qu'un jws est détenu.
                last = when {
                    s.maxSeenAtSec < last -> s.maxSeenAtSec
                    s.jws == null -> s.maxSeenAtSec
                    else -> maxOf(last + FLOOR_TICK_SECONDS, s.maxSeenAtSec)
                        .also { if (it > s.maxSeenAtSec) store.update(s.copy(maxSeenAtSec = it)) }
                }
            }
        }
    }

    internal fun onNetworkRegained() {
        // A retry happens only after an UNREACHABLE failure. Pending purchase sessions are claimed
        // in either case.
        val retry = _sync.value == Sync.Failed(SyncFailure.UNREACHABLE)
        if (!retry && store.flow.value.pendingPurchaseSessionIds.isEmpty()) return
        if (retry) log.i { "réseau retrouvé — nouvelle tentative de synchronisation" }
        else log.d { "réseau retrouvé — sessions d'achat réclamées" }
        scope.launch {
            claimPendingPurchases()
            if (retry) refresh()
        }
    }

    /**
     * STALE_RETRY_MILLIS is 5 min and EXPIRY_GRACE_SECONDS is 5 min. The tick constants are one
     * 900 s duration in two units; the floor loop sleeps one and adds the other, so they must
     * change together.
     */
    private companion object {
        const val STALE_RETRY_MILLIS = 300_000L
        const val EXPIRY_GRACE_SECONDS = 300L
        const val FOREGROUND_RESYNC_SECONDS = 43_200L
        const val CLOCK_JUMP_SECONDS = 3_600L
        const val FLOOR_TICK_MILLIS = 900_000L
        const val FLOOR_TICK_SECONDS = 900L
    }

}
