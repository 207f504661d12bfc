package com.norleren.app.di

import com.norleren.app.models.license.v2.LicenseVerifier
import org.koin.dsl.module

/** Licence, purchase, activation and device pairing. */
val billingModuleK = module {
    single { LicenseVerifier(expectedKid = DebugConfig.licenseKid, publicKeySpkiDerB64Url = DebugConfig.licensePublicKey) }
}
