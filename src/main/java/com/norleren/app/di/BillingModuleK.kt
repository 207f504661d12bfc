/*
 * Registers the licence, purchase, activation and pairing objects in one Koin module. The
 * singletons form a chain: the device key and the HTTP engine feed the Cloudflare API client,
 * which together with the licence store handle, the verifier and the device key builds
 * LicenseManager. LicenseManager and the billing gateway then back LicenseViewModel. The pairing
 * view models receive plain function references built from small call wrappers around resolved
 * dependencies, not the services themselves. Koin resolves lazily, so the order inside the module
 * does not matter, but every get() needs a matching definition somewhere in appModules.
 */
package com.norleren.app.di

import com.norleren.app.billing.BillingGateway
import com.norleren.app.billing.BillingGatewayFactory
import com.norleren.app.models.activation.ActivationViewModel
import com.norleren.app.models.activation.pairing.claim.ActivationPairingClaimViewModel
import com.norleren.app.models.activation.pairing.confirmation.ActivationPairingConfirmationViewModel
import com.norleren.app.models.activation.pairing.crypto.PairingCrypto
import com.norleren.app.models.activation.pairing.sync.ConfigSnapshotService
import com.norleren.app.models.activation.pairing.sync.ConfigSyncManagerViewModel
import com.norleren.app.models.activation.pairing.sync.FavoritesSnapshotService
import com.norleren.app.models.activation.pairing.sync.PendingPairingSyncHolder
import com.norleren.app.models.license.cloudflare.ApiCloudflare
import com.norleren.app.models.license.cloudflare.ApiCloudflareImpl
import com.norleren.app.models.license.v2.DeviceKey
import com.norleren.app.models.license.v2.LicenseManager
import com.norleren.app.models.license.v2.LicenseStore
import com.norleren.app.models.license.v2.LicenseVerifier
import com.norleren.app.models.license.v2.LicenseViewModel
import com.norleren.app.models.license.v2.platformDeviceKey
import com.norleren.app.repository.ActivationRepository
import com.norleren.app.repository.SettingRepository
import com.norleren.app.repository.datastore.StoreFlowHandle
import dev.whyoleg.cryptography.CryptographySystem
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Licence, purchase, activation and device pairing. */
val billingModuleK = module {
    // Created once by BillingGatewayFactory the first time it is requested, then shared by every
    // consumer, including LicenseViewModel.
    single<BillingGateway> { BillingGatewayFactory.create() }
    single<DeviceKey> { platformDeviceKey() }
    // Exposes the licence store delegate of SettingRepository under the
    // StoreFlowHandle<LicenseStore> type, so the store = get() of LicenseManager finds it by that
    // type.
    single<StoreFlowHandle<LicenseStore>> { get<SettingRepository>().licenseStoreDelegate }
    single<ApiCloudflare> {
        // The domain and the cleartext flag come from DebugConfig, so the endpoint this client
        // talks to is decided by that configuration.
        ApiCloudflareImpl(
            engine = get(),
            domainUrl = DebugConfig.apiDomain,
            hmacSecret = null,
            useCleartext = DebugConfig.useCleartext,
            deviceKey = get(),
        )
    }
    // The expected key id and the base64url SPKI DER public key both come from DebugConfig, so
    // changing either there changes which signing key this verifier is built around.
    single { LicenseVerifier(expectedKid = DebugConfig.licenseKid, publicKeySpkiDerB64Url = DebugConfig.licensePublicKey) }
    single { LicenseManager(api = get(), store = get(), verifier = get(), deviceKey = get()) }
    single { PairingCrypto(CryptographySystem.getDefaultProvider()) }
    viewModel { LicenseViewModel(manager = get(), billing = get()) }
    viewModel { ActivationViewModel(ActivationRepository) }
    single { PendingPairingSyncHolder() }
    viewModel {
        // Each dependency is wrapped in a call object and passed as a bound ::invoke reference, so
        // the view model depends only on function types; a new wrapper is created for each view
        // model instance.
        ActivationPairingClaimViewModel(
            pairingClaim = PairingClaimCall(get())::invoke,
            pairingCrypto = get(),
            stagePendingSync = PendingPairingStageCall(get())::invoke,
            deviceId = DeviceIdCall(get())::invoke,
        )
    }
    single { FavoritesSnapshotService(get(), get(), get(), get(), get()) }
    // Positional get() calls resolve by each constructor parameter's type, so adding a parameter
    // to the service needs another get() here.
    single { ConfigSnapshotService(get(), get(), get(), get(), get(), get(), get()) }
    viewModel {
        ActivationPairingConfirmationViewModel(
            pairingConfirmation = PairingConfirmationCall(get())::invoke,
            pairingCrypto = get(),
            exportConfig = ConfigSnapshotExportCall(get())::invoke,
            loadShareableAccounts = CredentialAccountsLoader(get())::invoke,
        )
    }
    viewModel {
        // holder resolves to the single PendingPairingSyncHolder, so every
        // ConfigSyncManagerViewModel instance shares that one holder.
        ConfigSyncManagerViewModel(
            holder = get(),
            applyConfig = ConfigApplyCall(get())::invoke,
            applyFavorites = ConfigApplyFavoritesCall(get())::invoke,
            managerRepository = get(),
            credentialRepository = get(),
            coordinator = get(),
        )
    }
}
