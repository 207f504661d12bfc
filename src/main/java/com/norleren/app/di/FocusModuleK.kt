package com.norleren.app.di

import com.norleren.app.ui.composable.global.generic.modifier.EnterKeyHandler
import com.norleren.app.ui.composable.global.generic.modifier.EpgFlatListKeyHandlerImpl
import com.norleren.app.ui.composable.global.generic.modifier.KeyFallbackHandler
import com.norleren.app.ui.composable.global.generic.modifier.NumPadHandler
import org.koin.dsl.module

/** Key handling shared by focusable items: OK/Enter, number pad, and the fallbacks. */
val focusModuleK = module {
    factory { EnterKeyHandler() }
    factory { NumPadHandler() }
    factory { KeyFallbackHandler() }
    factory { EpgFlatListKeyHandlerImpl(get(), get(), get()) }
}
