package com.norleren.app.di

import org.koin.dsl.module

/** Sources of every kind (Xtream and M3U) behind one repository. */
val mediaSourceModuleK = module {
}
