package com.norleren.app.models.license.v2

import com.norleren.app.billing.BillingGateway
import com.norleren.app.billing.PurchaseMode
import com.norleren.app.billing.PurchaseOutcome
import com.norleren.app.billing.BillingGatewayDesktop
import com.norleren.app.data.setting.enumdir.menuchoice.PurchasePlan
import com.norleren.app.di.DebugConfig
import com.norleren.app.di.DeviceIdCall
import com.norleren.app.di.PairingClaimCall
import com.norleren.app.di.PendingPairingStageCall
import com.norleren.app.models.activation.pairing.claim.ActivationPairingClaimUiState
import com.norleren.app.models.activation.pairing.claim.ActivationPairingClaimViewModel
import com.norleren.app.models.activation.pairing.crypto.PairingCrypto
import com.norleren.app.models.activation.pairing.sync.PendingPairingSyncHolder
import dev.whyoleg.cryptography.CryptographySystem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import com.norleren.app.models.license.cloudflare.ApiCloudflare
import com.norleren.app.models.license.cloudflare.ApiCloudflareImpl
import com.norleren.app.models.license.cloudflare.request.PairingClaimRequest
import com.norleren.app.models.license.cloudflare.request.PairingConfirmationRequest
import com.norleren.app.models.license.cloudflare.request.PairingPhase
import com.norleren.app.repository.datastore.StoreFlowHandle
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The licence engine against stubs/licence_service.py, started here on a free loopback port. */
class LicenceServiceTest {

    private class MemoryStore(initial: LicenseStore) : StoreFlowHandle<LicenseStore> {
        override val flow = MutableStateFlow(initial)
        override suspend fun awaitInitialLoad() = flow.value
        override fun update(value: LicenseStore) { flow.value = value }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val deviceKey = SoftwareDeviceKey({ null }, {})

    /** The verifier trusts a key whose private half nothing here ever signs with. */
    private val verifier = runBlocking { LicenseVerifier("k1", SoftwareDeviceKey({ null }, {}).publicKey()) }

    private fun manager(store: StoreFlowHandle<LicenseStore>, api: ApiCloudflare = standInApi()) =
        LicenseManager(api, store, verifier, deviceKey, scope, emptyFlow())

    private fun standInApi(): ApiCloudflare =
        ApiCloudflareImpl(OkHttp.create(), DebugConfig.apiDomain, null, null, DebugConfig.useCleartext, null)

    /** A compact ES256 token for this device, signed with the device's own key, which the verifier does not trust. */
    private suspend fun forgedToken(deviceId: String): String {
        val header = b64urlEncode("""{"alg":"ES256","kid":"k1"}""".encodeToByteArray())
        val now = System.currentTimeMillis() / 1000
        val payload = b64urlEncode(
            """{"v":2,"iss":"norleren","aud":"norleren-app","licenseId":"L1","deviceId":"$deviceId","state":"pro",
               "nbf":${now - 10},"exp":${now + 3600},"iat":$now}""".encodeToByteArray()
        )
        return "$header.$payload.${deviceKey.sign("$header.$payload".encodeToByteArray())}"
    }

    @After
    fun tearDown() {
        scope.cancel()
        @OptIn(ExperimentalCoroutinesApi::class) Dispatchers.resetMain()
    }

    @Test
    fun licenceRequestsAreRefusedAndTheDeviceStaysUnlicensed() = runBlocking {
        val store = MemoryStore(LicenseStore.EMPTY)
        val manager = manager(store)

        assertEquals(Access.NONE, manager.attach(subKey = "ANY-KEY"))
        assertEquals(Sync.Failed(SyncFailure.REJECTED), manager.sync.value)
        assertNull(store.flow.value.jws)
        assertNull(store.flow.value.subKey)

        // A held key that the service refuses to renew leaves the device without Pro.
        store.update(store.flow.value.copy(subKey = "HELD-KEY"))
        assertEquals(Access.STALE, manager.refresh())
        assertEquals(Sync.Failed(SyncFailure.REJECTED), manager.sync.value)
        assertEquals(Access.STALE, manager.release("other-device"))
        assertFails { manager.billingPortalUrl() }
        assertFalse(isUserPro(manager.currentAccess()))
        assertFalse(manager.isUserPro.value)

        // Pairing another device is refused too: the claim socket is not opened and the
        // confirmation is rejected.
        val api = standInApi()
        val events = mutableListOf<Any>()
        assertFails { api.pairingClaim(PairingClaimRequest("123456", "device", "Desk", "DESKTOP")) { events += it } }
        assertTrue(events.isEmpty())
        assertFails { api.pairingConfirmation(PairingConfirmationRequest(code = "123456", phase = PairingPhase.ABORT)) }
    }

    @Test
    fun webPurchaseStaysUnpaid() = runBlocking {
        val store = MemoryStore(LicenseStore.EMPTY)
        val manager = manager(store)

        assertTrue(manager.webOffers().isNotEmpty())
        val session = manager.startPurchaseSession("monthly", "en")
        assertTrue(isCheckoutUrl(session.url, DebugConfig.apiDomain, DebugConfig.useCleartext))
        assertEquals(listOf(session.purchaseSessionId), store.flow.value.pendingPurchaseSessionIds)

        assertEquals(PurchaseClaim.Pending, manager.claimPendingPurchases(session.purchaseSessionId))
        assertEquals(listOf(session.purchaseSessionId), store.flow.value.pendingPurchaseSessionIds)
        assertEquals(Access.NONE, manager.currentAccess())

        // A session the service does not know counts as expired and leaves the pending list.
        store.update(store.flow.value.copy(pendingPurchaseSessionIds = listOf("gone")))
        assertEquals(PurchaseClaim.Expired, manager.claimPurchaseSession("gone"))
        assertTrue(store.flow.value.pendingPurchaseSessionIds.isEmpty())
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun paywallPurchasesEndUnpaid() = runBlocking {
        Dispatchers.setMain(newSingleThreadContext("main"))
        val vm = LicenseViewModel(manager(MemoryStore(LicenseStore.EMPTY)), BillingGatewayDesktop())

        // The web checkout is opened, never paid, and expires (the stand-in keeps sessions 3 s).
        vm.startPurchase(PurchasePlan.MONTHLY, "en").join()
        assertEquals(PurchaseFlow.Expired, vm.purchaseFlow.value)

        // The desktop build has no store: a store purchase fails.
        vm.purchaseFromStore("monthly", PurchasePlan.MONTHLY).join()
        assertEquals(PurchaseFlow.Failed, vm.purchaseFlow.value)

        // Even a store that reports the purchase paid gets no licence from the service.
        val paidStore = object : BillingGateway {
            override val purchaseMode = PurchaseMode.NATIVE_STORE
            override suspend fun purchase(offerId: String) = PurchaseOutcome.Purchased("buyer-1")
        }
        val paidVm = LicenseViewModel(manager(MemoryStore(LicenseStore.EMPTY)), paidStore)
        paidVm.purchaseFromStore("monthly", PurchasePlan.MONTHLY).join()
        assertEquals(PurchaseFlow.StorePurchased("buyer-1"), paidVm.purchaseFlow.value)
        paidVm.retryFromStore().join()
        assertEquals(Access.NONE, paidVm.currentAccess())
        assertEquals(Sync.Failed(SyncFailure.REJECTED), paidVm.sync.value)
    }

    /** Activation by linked mobile (J22) as BillingModuleK builds it: the refused claim ends in Error, never Paired. */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun linkedMobileActivationEndsInError() = runBlocking {
        Dispatchers.setMain(newSingleThreadContext("main"))
        val holder = PendingPairingSyncHolder()
        val vm = ActivationPairingClaimViewModel(
            pairingClaim = PairingClaimCall(standInApi())::invoke,
            pairingCrypto = PairingCrypto(CryptographySystem.getDefaultProvider()),
            stagePendingSync = PendingPairingStageCall(holder)::invoke,
            deviceId = DeviceIdCall(manager(MemoryStore(LicenseStore.EMPTY)))::invoke,
        )
        vm.startSession()
        val end = withTimeout(15_000) {
            vm.activationPairingClaimUiState.first {
                it is ActivationPairingClaimUiState.Error || it is ActivationPairingClaimUiState.Paired
            }
        }
        assertTrue(end is ActivationPairingClaimUiState.Error, "ended in $end")
        assertNull(holder.peek())
        vm.onCleared()
    }

    @Test
    fun forgedOrTamperedTokensAreRefused() = runBlocking {
        val store = MemoryStore(LicenseStore.EMPTY)
        val deviceId = manager(store).deviceId()
        val forged = forgedToken(deviceId)
        val now = System.currentTimeMillis() / 1000

        assertNull(verifier.verify(forged, now))
        val (h, p, s) = forged.split('.')
        assertNull(verifier.verify("${b64urlEncode("""{"alg":"none","kid":"k1"}""".encodeToByteArray())}.$p.$s", now))
        assertNull(verifier.verify("$h.$p", now))
        assertNull(verifier.verify("$h.${p.reversed()}.$s", now))

        // A server reply carrying a forged verdict is not applied.
        val forgingApi = object : ApiCloudflare by standInApi() {
            override suspend fun attach(req: AttachRequest) = LicenseVerdictResponse(token = forged, subKey = "K")
        }
        val manager = manager(store, forgingApi)
        assertEquals(Access.NONE, manager.attach(subKey = "K"))
        assertEquals(Sync.Failed(SyncFailure.UNREADABLE), manager.sync.value)
        assertNull(store.flow.value.jws)

        // A stored forged token gives STALE, never Pro; no token at all gives NONE.
        store.update(store.flow.value.copy(jws = forged))
        assertEquals(Access.STALE, manager.currentAccess())
        assertFalse(isUserPro(manager.currentAccess()))
        assertEquals(Access.NONE, LicenseStore.EMPTY.accessFrom(null, null))

        // Claims bound to another device or another device key give STALE.
        val claims = LicenseClaims(2, "norleren", "norleren-app", "L1", "other-device", "pro", now, now + 60, now, "key-1")
        val held = LicenseStore.EMPTY.copy(deviceId = "this-device", subKey = "K", licenseId = "L1", jws = forged)
        assertEquals(Access.STALE, held.accessFrom(claims, "key-1"))
        assertEquals(Access.STALE, held.accessFrom(claims.copy(deviceId = "this-device"), "key-2"))
    }

    private suspend fun assertFails(block: suspend () -> Unit) {
        val failed = try { block(); false } catch (e: Exception) { true }
        assertTrue(failed, "expected a failure")
    }

    companion object {
        private lateinit var service: Process

        @BeforeClass
        @JvmStatic
        fun startService() {
            service = ProcessBuilder("python3", "stubs/licence_service.py", "--host", "127.0.0.1", "--port", "0", "--ttl", "3")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val port = service.inputStream.bufferedReader().readLine().trim()
            System.setProperty("norleren.apiDomain", "127.0.0.1:$port")
            System.setProperty("norleren.apiScheme", "http")
        }

        @AfterClass
        @JvmStatic
        fun stopService() {
            service.destroy()
            System.clearProperty("norleren.apiDomain")
            System.clearProperty("norleren.apiScheme")
        }
    }
}
