package com.norleren.app.di

import org.koin.dsl.module

/** Key handling shared by focusable items: OK/Enter, number pad, and the fallbacks. */
val focusModuleK = module {
}
