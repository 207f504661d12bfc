package com.norleren.app.di

import org.koin.dsl.module

/** Onboarding and sources screens: the saved accounts, Xtream and M3U login. */
val loginModuleK = module {
}
