/*
 * Provides one player repository, one VideoPlayer and one cast manager for the whole app, plus a
 * player view model built from three injected dependencies per request.
 */
package com.norleren.app.di

import com.norleren.app.models.player.VideoPlayer
import com.norleren.app.models.player.VideoPlayerViewModelAbstract
import com.norleren.app.models.player.cast.CastManager
import com.norleren.app.models.player.cast.NoOpCastManager
import com.norleren.app.repository.PlayerRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Playback through libVLC, the URIs it plays, the second tile and cast. */
val playbackModuleK = module {
    single { PlayerRepository(get()) }
    single { VideoPlayer() }
    // NoOpCastManager is an object, so every CastManager request returns that same instance.
    single<CastManager> { NoOpCastManager }
    viewModel { VideoPlayerViewModelAbstract(get(), get(), get()) }
}
