package com.norleren.app.di

import com.norleren.app.billing.BillingGateway
import com.norleren.app.billing.BillingGatewayFactory
import com.norleren.app.models.activation.ActivationViewModel
import com.norleren.app.models.activation.pairing.crypto.PairingCrypto
import com.norleren.app.models.license.cloudflare.ApiCloudflare
import com.norleren.app.models.license.cloudflare.ApiCloudflareImpl
import com.norleren.app.models.license.v2.DeviceKey
import com.norleren.app.models.license.v2.LicenseVerifier
import com.norleren.app.models.license.v2.platformDeviceKey
import com.norleren.app.repository.ActivationRepository
import dev.whyoleg.cryptography.CryptographySystem
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Licence, purchase, activation and device pairing. */
val billingModuleK = module {
    single<BillingGateway> { BillingGatewayFactory.create() }
    single<DeviceKey> { platformDeviceKey() }
    single<ApiCloudflare> {
        ApiCloudflareImpl(
            engine = get(),
            domainUrl = DebugConfig.apiDomain,
            hmacSecret = null,
            useCleartext = DebugConfig.useCleartext,
            deviceKey = get(),
        )
    }
    single { LicenseVerifier(expectedKid = DebugConfig.licenseKid, publicKeySpkiDerB64Url = DebugConfig.licensePublicKey) }
    single { PairingCrypto(CryptographySystem.getDefaultProvider()) }
    viewModel { ActivationViewModel(ActivationRepository) }
}
