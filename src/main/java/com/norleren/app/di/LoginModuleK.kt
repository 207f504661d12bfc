package com.norleren.app.di

import org.koin.dsl.module

/** Onboarding and login: their view models stand in the source modules (m3u, xtreamSource, mediaSource). */
val loginModuleK = module {
}
