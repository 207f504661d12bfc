package com.norleren.app.di

import com.norleren.app.models.license.cloudflare.ApiCloudflare
import com.norleren.app.models.license.cloudflare.ApiCloudflareImpl
import com.norleren.app.models.license.v2.LicenseManager
import com.norleren.app.models.license.v2.LicenseVerifier
import org.koin.dsl.module

/** Licence, purchase, activation and device pairing. */
val billingModuleK = module {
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
    single { LicenseManager(api = get(), store = get(), verifier = get(), deviceKey = get()) }
}
