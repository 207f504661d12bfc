package com.norleren.app.di

import org.koin.core.context.stopKoin

/** Stops the graph a test started with AppGraph.start() and forgets it: AppGraph keeps it for the life of the process, so a later start would reuse the closed one. */
fun stopAppGraph() {
    stopKoin()
    AppGraph::class.java.getDeclaredField("_koin").apply { isAccessible = true }.set(AppGraph, null)
}
