/*
 * Wires the objects needed at start and by playback: a database invalidation pre-armer, a boot
 * preloader, the player URI builder, the secondary picture-in-picture controller, the player
 * manager and the root view model. PlayerUriBuilder and SecondaryPipController read sources and
 * settings through lambdas, so each call sees the current credential and the current player
 * config. PlayerManager gets the controller at construction, while the controller reaches
 * PlayerManager only inside its isDockVisible lambda, so both can be singles without a
 * construction cycle.
 */
package com.norleren.app.di

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.boot.BootPreloader
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.license.v2.LicenseManager
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.PlayerUriBuilder
import com.norleren.app.models.player.hasPipPresence
import com.norleren.app.models.player.tile.SecondaryPipController
import com.norleren.app.models.snackbar.MainViewModel
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.repository.SettingRepository
import com.norleren.app.room.RoomInvalidationPreArmer
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Start: preloading of the values the first screen reads, and the root view model. */
val bootModuleK = module {
    // start() runs as part of creation, so pre-arming begins the first time this single is
    // resolved, not when the module is loaded.
    single { RoomInvalidationPreArmer(get()).apply { start() } }
    single { BootPreloader(get(), get(), get()) }
    single {
        // A source id that is unknown or not an Xtream credential yields null through the safe
        // cast, and the live format is read from the config flow's current value on each call.
        PlayerUriBuilder(
            getXtreamSourceById = { id -> get<CredentialRepository>().getById(id) as? CredentialType.Xtream },
            offlineMediaLocalSource = get<OfflineMediaRepository>(),
            preferredLiveFormat = { get<SettingRepository>().myPlayerConfigDelegate.flow.value.liveStreamFormat },
        )
    }
    single {
        val uriBuilder = get<PlayerUriBuilder>()
        // getMaxConnectionsRaw returns null when the source is not Xtream or has no userInfo.
        SecondaryPipController(
            tileFactory = { TilePlayerFactory() },
            buildUri = uriBuilder::build,
            getMaxConnectionsRaw = { id -> (get<CredentialRepository>().getById(id) as? CredentialType.Xtream)?.userInfo?.maxConnections },
            castManager = get(),
            // The same condition App uses to show the dock.
            isDockVisible = { get<PlayerManager>().let { hasFocusNeed && it.pipManager.isVisible && it.playerState.value.hasPipPresence() } },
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
    viewModel { MainViewModel(get()) }
}
