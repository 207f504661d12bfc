package com.norleren.app.di

import org.koin.core.module.Module

/** Every module of the application graph, in the order AppGraph.start() loads them. */
internal fun appModules(): List<Module> = listOf(
    platformModule(),
    settingModuleK,
    bootModuleK,
    billingModuleK,
    databaseModuleK,
    networkModuleK,
    offlineMediaModuleK,
    xstreamModuleK,
    m3uModuleK,
    mediaSourceModuleK,
    xtreamSourceModuleK,
    categoryUiModuleK,
    dataMediaModuleK,
    playbackModuleK,
    mediaDetailModuleK,
    epgModuleK,
    managerModuleK,
    syncModuleK,
    loginModuleK,
    focusModuleK,
)
