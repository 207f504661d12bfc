/*
 * Binds the HTTP client engine for Koin as one shared OkHttp engine.
 */
package com.norleren.app.di

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import org.koin.core.module.Module
import org.koin.dsl.module

fun platformModule(): Module = module {
    single<HttpClientEngine> { OkHttp.create() }
}
