package com.norleren.app.models.license.v2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.norleren.app.billing.BillingGateway
import com.norleren.app.billing.PurchaseOutcome
import com.norleren.app.billing.RestoreOutcome
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.data.setting.enumdir.menuchoice.PurchasePlan
import com.norleren.app.di.DebugConfig
import com.norleren.app.utils.deviceProvider.DeviceIdProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

/**
 * Pont UI du moteur de licence : expose l'état du [LicenseManager] et lui
 * délègue les actions (attach / replace / release, achats).
 */
class LicenseViewModel(
    internal val manager: LicenseManager,
    /** Passerelle d'achat du store. */
    private val billing: BillingGateway,
) : ViewModel() {

    /** Décision d'accès, initialisée avec la dernière valeur connue du manager. */
    val access: StateFlow<Access> = manager.access.stateIn(
        viewModelScope, SharingStarted.Eagerly, manager.lastAccess.value,
    )

    /** Synchronisation avec le serveur de licence. */
    val sync: StateFlow<Sync> = manager.sync

    /** Appareils occupant un seat. */
    val devices: StateFlow<List<LicenseDeviceDto>> =
        manager.devices.stateIn(viewModelScope, SharingStarted.Eagerly, manager.licenseStore.value.devices)

    /** Limite de seats. */
    val seatLimit: StateFlow<Int?> =
        manager.seatLimit.stateIn(viewModelScope, SharingStarted.Eagerly, manager.licenseStore.value.seatLimit)

    /** Clé d'abonnement dérivée du store de licence. */
    val subKey: StateFlow<String?> = manager.licenseStore
        .map { s -> s.subKey }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Date de dernière synchro vérifiée avec le serveur. */
    val lastSyncAt: StateFlow<Long?> = combine(
        manager.licenseStore,
        manager.sync,
    ) { store, _ -> store.lastSyncAt }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Expiration du droit affichée à l'utilisateur. */
    val entitlementExpiresAt: StateFlow<Long?> = manager.entitlementExpiresAt.stateIn(
        viewModelScope, SharingStarted.Eagerly, null,
    )

    /** Offre de licence courante. */
    val offer: StateFlow<LicenseOffer> = manager.offer.stateIn(
        viewModelScope, SharingStarted.Eagerly, LicenseOffer(),
    )

    // MARK: - Portail de facturation

    private val _billingPortal = MutableStateFlow<BillingPortal>(BillingPortal.Idle)
    val billingPortal: StateFlow<BillingPortal> = _billingPortal

    fun openBillingPortal(): Job = viewModelScope.launch {
        _billingPortal.value = BillingPortal.Loading
        try {
            val url = manager.billingPortalUrl()
            // Only a URL accepted by isBillingPortalUrl can reach Ready. Any other URL ends in
            // Failed.
            val safeUrl = url.takeIf { isBillingPortalUrl(it) }
            if (safeUrl != null) {
                _billingPortal.value = BillingPortal.Ready(safeUrl)
            } else {
                log.w { "portail de facturation : URL hors de Stripe, refusée" }
                _billingPortal.value = BillingPortal.Failed
            }
        } catch (e: CancellationException) {
            // catch (Throwable) would otherwise catch coroutine cancellation and report Failed.
            // Rethrowing lets the coroutine stop.
            throw e // annulation coopérative : jamais avalée
        } catch (e: Throwable) {
            log.w(e) { "portail de facturation indisponible" }
            _billingPortal.value = BillingPortal.Failed
        }
    }

    /** Retour à l'état repos. */
    fun dismissBillingPortal() { _billingPortal.value = BillingPortal.Idle }

    // MARK: - Gérer dans le store

    /**
     * Ouvre d'abord la page de gestion des abonnements du store ; si elle ne
     * s'ouvre pas, ouvre [fallbackUrl] dans le navigateur.
     */
    fun manageInStore(fallbackUrl: String): Job = viewModelScope.launch {
        // The browser opens only when the store management page did not open.
        val opened = billing.showManageSubscriptions()
        if (!opened) PlatformBrowser.openUrl(fallbackUrl)
    }

    // MARK: - Cycle de vie de la reprise

    fun refresh(): Job = viewModelScope.launch { manager.refresh() }

    // MARK: - Paywall — attach / replace / release

    /** Attache la licence via le manager. */
    fun attach(key: String? = null, token: String?): Job =
        viewModelScope.launch { manager.attach(key, token) }

    /**
     * Relance l'attach avec l'identifiant du store, ou à défaut l'empreinte de
     * l'appareil ; `forgetFirst` oublie d'abord la licence locale.
     */
    fun retryFromStore(forgetFirst: Boolean = false): Job = viewModelScope.launch {
        // Clears a previous stall before retrying. forgetLicense runs first so the attach starts
        // without the local license.
        _postPurchaseStalled.value = false
        if (forgetFirst) manager.forgetLicense()
        // The store user id wins, and the device hash is used only when the store returns null.
        val rcUserId = billing.storeUserId() ?: DeviceIdProvider.deviceHash()
        manager.attach(rcUserId = rcUserId)
    }

    // MARK: - Relance post-achat
    //
    // Après un achat, l'attach est relancé avec backoff jusqu'à une décision
    // serveur définitive. `postPurchaseStalled` n'est levé que si le backoff
    // s'épuise sans accès actif.
    private val _postPurchaseActivation = MutableStateFlow(false)
    /**
     * Read-only view. Only attachAfterPurchase writes it, raising it for the whole retry run.
     */
    val postPurchaseActivation: StateFlow<Boolean> = _postPurchaseActivation
    private val _postPurchaseStalled = MutableStateFlow(false)
    /**
     * Raised only by the final attempt in attachAfterPurchase, and cleared by a new run or by
     * retryFromStore.
     */
    val postPurchaseStalled: StateFlow<Boolean> = _postPurchaseStalled

    fun attachAfterPurchase(rcUserId: String): Job = viewModelScope.launch {
        _postPurchaseActivation.value = true
        // Cleared at each start so a stall from an earlier run does not show during a new one.
        _postPurchaseStalled.value = false
        try {
            // On ne s'arrête que sur une vraie décision serveur : un accès ni
            // UNKNOWN ni INACTIVE, hors échec de transport. Sinon on patiente et
            // on relance.
            for (delayMs in POST_PURCHASE_BACKOFF_MS) {
                // Access and sync come back together so a transport failure can be told apart from
                // a real INACTIVE decision.
                val (access, sync) = manager.attachWithSync(rcUserId = rcUserId)
                // Un échec TRANSPORT n'est pas une décision : on réessaie.
                val transportFailure =
                    (sync as? Sync.Failed)?.cause == SyncFailure.UNREACHABLE
                // Only a definite server answer ends the loop. An unreachable sync retries even if
                // access looks known, and UNKNOWN or INACTIVE access retries too.
                if (!transportFailure && (access != Access.UNKNOWN && access != Access.INACTIVE)) return@launch
                delay(delayMs)
            }
            // One last attempt after the final delay: eight tries with waits summing to
            // 2+3+5+8+13+21+34+34 = 120 s, then this ninth. Only this result can raise the stalled
            // flag.
            manager.attach(rcUserId = rcUserId)
                .also { finalAccess ->
                    _postPurchaseStalled.value = finalAccess == Access.UNKNOWN || finalAccess == Access.INACTIVE
                }
        } finally {
            // Runs on return, exception and cancellation alike, so the activation flag never stays
            // up.
            _postPurchaseActivation.value = false
        }
    }

    /** Remplace l'appareil [targetDeviceId] par celui-ci. */
    fun replace(targetDeviceId: String, key: String? = null, token: String? = null): Job = viewModelScope.launch {
        manager.replace(key, token, targetDeviceId)
    }

    /** Libère un seat. */
    fun release(targetDeviceId: String): Job = viewModelScope.launch { manager.release(targetDeviceId) }

    /** Identifiant de cet appareil, ou null tant qu'il est vide. */
    val thisDeviceId: StateFlow<String?> = manager.licenseStore
        .map { s -> s.deviceId.takeIf { it.isNotBlank() } }
        .stateIn(
            viewModelScope, SharingStarted.Eagerly,
            manager.licenseStore.value.deviceId.takeIf { it.isNotBlank() },
        )

    /**
     * Suspends until the manager answers, with no caching here.
     */
    suspend fun currentAccess(): Access = manager.currentAccess()

    // MARK: - Paiement in-app

    /** État du flux d'achat en cours. */
    private val _purchaseFlow = MutableStateFlow<PurchaseFlow>(PurchaseFlow.Idle)
    val purchaseFlow: StateFlow<PurchaseFlow> = _purchaseFlow

    private var purchaseTask: Job? = null

    /**
     * Ouvre une session d'achat web pour [plan] puis interroge le serveur
     * toutes les 4 s (600 fois au plus) jusqu'à ce que l'achat soit appliqué
     * ou expiré.
     */
    fun startPurchase(plan: PurchasePlan, langCode: String?): Job {
        // One purchaseTask is shared by startPurchase, purchaseFromStore and restoreFromStore.
        // Starting any of them cancels the one in flight, so only one coroutine writes
        // purchaseFlow.
        purchaseTask?.cancel()
        purchaseTask = viewModelScope.launch {
            _purchaseFlow.value = PurchaseFlow.Starting
            val session = try {
                manager.startPurchaseSession(plan.wire, langCode)
            } catch (e: CancellationException) {
                throw e // annulation coopérative : jamais avalée
            } catch (e: Throwable) {
                log.w(e) { "session d'achat impossible à ouvrir (plan=${plan.wire})" }
                _purchaseFlow.value = PurchaseFlow.Failed
                return@launch
            }
            // The session URL reaches the UI only if it matches the API domain and cleartext
            // setting. Otherwise the flow fails.
            if (!isCheckoutUrl(session.url, DebugConfig.apiDomain, DebugConfig.useCleartext)) {
                log.w { "session d'achat : URL hors du worker de licence, refusée" }
                _purchaseFlow.value = PurchaseFlow.Failed
                return@launch
            }
            _purchaseFlow.value = PurchaseFlow.Ready(session.url, plan)
            // Polls 600 times at 4 s, about 2400 s (40 min). The first poll happens only after the
            // first 4 s wait.
            repeat(600) {
                delay(4_000L)
                when (val claim = manager.claimPendingPurchases(session.purchaseSessionId)) {
                    PurchaseClaim.Pending -> Unit
                    PurchaseClaim.Expired -> {
                        _purchaseFlow.value = PurchaseFlow.Expired
                        return@launch
                    }
                    is PurchaseClaim.Applied -> {
                        _purchaseFlow.value = PurchaseFlow.Done(claim.access)
                        return@launch
                    }
                }
            }
            // The poll budget ran out with no Applied or Expired answer, so the purchase is
            // reported as expired.
            _purchaseFlow.value = PurchaseFlow.Expired
        }
        return purchaseTask!!
    }

    // MARK: - Offres web

    /** Prix des abonnements proposés sur le Web, par plan. */
    private val _webOffers = MutableStateFlow<Map<PurchasePlan, WebOffer>>(emptyMap())
    val webOffers: StateFlow<Map<PurchasePlan, WebOffer>> = _webOffers

    /**
     * Charge les prix des abonnements web. En cas d'échec, la table reste vide
     * et les offres s'affichent sans prix.
     */
    fun loadWebOffers(): Job = viewModelScope.launch {
        // A failure replaces any earlier prices with an empty map, not just leaves them as they
        // were.
        _webOffers.value = try {
            manager.webOffers()
                .mapNotNull { o -> PurchasePlan.entries.firstOrNull { it.wire == o.plan }?.let { it to o } }
                .toMap()
        } catch (e: CancellationException) {
            throw e // annulation coopérative : jamais avalée
        } catch (e: Throwable) {
            log.w(e) { "prix web indisponibles — offres affichées sans prix" }
            emptyMap()
        }
    }

    // MARK: - Offres natives du store

    /** État du chargement des offres natives. */
    private val _storeOffers = MutableStateFlow<StoreOffers>(StoreOffers.Loading)
    val storeOffers: StateFlow<StoreOffers> = _storeOffers

    /** Offre courante associée à l'expiration du droit, capturée avant un achat store. */
    private val tokenOffer: Flow<Pair<LicenseOffer, Long?>> =
        combine(manager.offer, manager.entitlementExpiresAt) { offer, expiresAt -> offer to expiresAt }

    /** Charge les offres natives via [billing]. */
    fun loadStoreOffers(): Job = viewModelScope.launch {
        // Each reload shows Loading again, even when offers were already available.
        _storeOffers.value = StoreOffers.Loading
        val offers = billing.offers()
        _storeOffers.value = when {
            offers.isNullOrEmpty() ->
                // Aucune offre : store absent de l'appareil → `StoreMissing`, sinon `Unavailable`.
                if (offers == null && billing.storeMissingOnDevice) StoreOffers.StoreMissing else StoreOffers.Unavailable
            else -> StoreOffers.Available(offers)
        }
    }

    /**
     * Achat natif de [offerId] : rapproche d'abord l'acheteur du compte, puis
     * lance l'achat. Si le compte était déjà PRO, l'offre est capturée avant
     * l'achat et l'attach est relancé jusqu'à ce qu'elle change.
     */
    fun purchaseFromStore(offerId: String, plan: PurchasePlan?): Job {
        purchaseTask?.cancel()
        purchaseTask = viewModelScope.launch {
            _purchaseFlow.value = PurchaseFlow.Starting
            // Counts as an upgrade only when already PRO and the plan is MONTHLY or ANNUAL. A null
            // plan is never an upgrade.
            val upgrade = access.value == Access.PRO &&
                (plan == PurchasePlan.MONTHLY || plan == PurchasePlan.ANNUAL)
            // Uses the device hash, unlike retryFromStore, which prefers the store user id.
            val rcUserId = DeviceIdProvider.deviceHash()
            val droitCapture: Pair<LicenseOffer, Long?>? = run {
                when (manager.linkPurchaser(rcUserId, upgrade)) {
                    PurchaserLink.BOUND_ELSEWHERE -> {
                        _purchaseFlow.value = PurchaseFlow.PurchaserBoundElsewhere; return@launch
                    }
                    PurchaserLink.OWN_PURCHASE_ELSEWHERE -> {
                        _purchaseFlow.value = PurchaseFlow.StorePurchased(rcUserId); return@launch
                    }
                    PurchaserLink.UNAVAILABLE -> {
                        _purchaseFlow.value = PurchaseFlow.Failed; return@launch
                    }
                    // FAILED still lets the purchase go ahead. The offer is captured only if
                    // access is PRO after linking, as a snapshot of the current offer and expiry.
                    PurchaserLink.NOT_NEEDED, PurchaserLink.LINKED, PurchaserLink.FAILED ->
                        if (access.value == Access.PRO) tokenOffer.first() else null
                }
            }
            _purchaseFlow.value = when (val out = billing.purchase(offerId)) {
                is PurchaseOutcome.Purchased -> {
                    // The re-attach uses the store's rcUserId, not the device hash. purchaseFlow
                    // stays Starting until the bounded re-attach returns.
                    if (droitCapture != null) {
                        // Relance bornée de l'attach jusqu'à ce que l'offre change.
                        reattachUntilChanged(
                            droitCapture,
                            tokenOffer,
                            POST_PURCHASE_BACKOFF_MS,
                        ) { manager.attach(rcUserId = out.rcUserId) }
                    }
                    PurchaseFlow.StorePurchased(out.rcUserId)
                }
                // A user cancel goes back to Idle, not Failed.
                PurchaseOutcome.Cancelled -> PurchaseFlow.Idle
                PurchaseOutcome.Failed -> PurchaseFlow.Failed
                PurchaseOutcome.RefusedByStore -> PurchaseFlow.RefusedByStore
            }
        }
        return purchaseTask!!
    }

    /** Restaure un achat store existant → [PurchaseFlow.StorePurchased]. */
    fun restoreFromStore(): Job {
        purchaseTask?.cancel()
        purchaseTask = viewModelScope.launch {
            // Starting shows while restorePurchases suspends, then the outcome replaces it.
            _purchaseFlow.value = PurchaseFlow.Starting
            _purchaseFlow.value = when (val out = billing.restorePurchases()) {
                is RestoreOutcome.Found -> PurchaseFlow.StorePurchased(out.rcUserId)
                RestoreOutcome.NothingFound -> PurchaseFlow.NothingToRestore
                RestoreOutcome.Unavailable -> PurchaseFlow.RestoreFailed
            }
        }
        return purchaseTask!!
    }

    /** Revient au choix du forfait, la session en cours abandonnée. */
    fun changePlan() = cancelPurchase()

    /** Repart du choix du forfait après une session expirée. */
    fun restartPurchase() = cancelPurchase()

    /** Annule le flux d'achat en cours et remet l'état à [PurchaseFlow.Idle]. */
    fun cancelPurchase() {
        // Dropping the reference means a later start has nothing to cancel, and the state returns
        // to Idle right away.
        purchaseTask?.cancel()
        purchaseTask = null
        _purchaseFlow.value = PurchaseFlow.Idle
    }

    companion object {
        private val log = Logger.withTag("LicenseViewModel")

        /** Délais de la relance post-achat (≈120 s au total). */
        private val POST_PURCHASE_BACKOFF_MS = listOf(2_000L, 3_000L, 5_000L, 8_000L, 13_000L, 21_000L, 34_000L, 34_000L)
    }
}

/**
 * Vrai si [url] pointe sur le domaine de l'API, avec le schéma attendu,
 * et ne contient ni blanc ni caractère de contrôle.
 */
fun isCheckoutUrl(url: String, apiDomain: String, cleartext: Boolean): Boolean {
    val scheme = if (cleartext) "http://" else "https://"
    // The trailing slash stops a longer host that only starts with apiDomain from matching.
    return url.startsWith(scheme + apiDomain + "/") &&
        url.none { it.isWhitespace() || it.isISOControl() }
}

/**
 * Pour chaque délai, relance [attach] puis attend au plus ce délai que
 * [token] diffère de [before] ; vrai dès qu'il change, faux une fois les
 * délais épuisés.
 */
suspend fun <T> reattachUntilChanged(
    before: T,
    token: Flow<T>,
    delaysMs: List<Long>,
    attach: suspend () -> Unit,
): Boolean {
    // An empty list returns false without ever calling attach.
    for (ms in delaysMs) {
        attach()
        // Each attempt calls attach again, and the wait covers that attempt only.
        if (withTimeoutOrNull(ms) { token.first { it != before } } != null) return true
    }
    return false
}
