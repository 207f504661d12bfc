package com.norleren.app.di

import org.koin.dsl.module

/** Licence, purchase, activation and device pairing. */
val billingModuleK = module {
}
