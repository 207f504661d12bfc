package com.norleren.app.di

import com.norleren.app.models.license.v2.LicenseManager
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.PlayerUriBuilder
import com.norleren.app.models.player.VideoPlayer
import com.norleren.app.models.player.cast.CastManager
import com.norleren.app.models.player.cast.NoOpCastManager
import com.norleren.app.models.player.tile.SecondaryPipController
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.repository.PlayerRepository
import com.norleren.app.repository.SettingRepository
import com.norleren.app.repository.XtreamSourceRepository
import org.koin.dsl.module

/** Playback through libVLC, the URIs it plays, the second tile and cast. */
val playbackModuleK = module {
    single { PlayerRepository(get()) }
    single { VideoPlayer() }
    single<CastManager> { NoOpCastManager }
    single {
        val settingRepository = get<SettingRepository>()
        PlayerUriBuilder(
            getXtreamSourceById = get<XtreamSourceRepository>()::getById,
            offlineMediaLocalSource = get<OfflineMediaRepository>(),
            preferredLiveFormat = { settingRepository.myPlayerConfigDelegate.flow.value.liveStreamFormat },
        )
    }
    single {
        val koin = getKoin()
        val xtreamSourceRepository = get<XtreamSourceRepository>()
        SecondaryPipController(
            tileFactory = { TilePlayerFactory() },
            buildUri = get<PlayerUriBuilder>()::build,
            getMaxConnectionsRaw = { id -> xtreamSourceRepository.getById(id)?.userInfo?.maxConnections },
            castManager = get(),
            // PlayerManager owns the dock and is built from this controller: read it on each call.
            isDockVisible = { koin.get<PlayerManager>().pipManager.isVisible },
        )
    }
    single {
        PlayerManager(
            playerRepository = get(),
            videoPlayer = get(),
            playerUriBuilder = get(),
            playerConfig = get<SettingRepository>().myPlayerConfigDelegate.flow,
            isUserPro = get<LicenseManager>().isUserPro,
            castManager = get(),
            secondaryPip = get(),
        )
    }
}
