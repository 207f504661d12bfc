package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import co.touchlab.kermit.Logger

import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.inputDisplay.ChannelInputViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.HomeKey

/**
 * On entry to home/grid: set up ChannelInputViewModel with the key's credential type,
 * the grid's stream lookups and a callback that launches the chosen stream on the player.
 */
@Composable
internal fun launchHomeEntryEffect(key: HomeKey, gridViewModel: GridViewModel, log: Logger) {
    // Keyed on the whole HomeKey, so any change to the route re-initializes with the new
    // credential type and callback.
    LaunchedEffect(key) {
        ChannelInputViewModel.initialize(
            key.credentialType,
            gridViewModel::getStreamsByCategoryId,
            gridViewModel::getRecentlyPlayedStreams,
        ) { stream: StreamWithProgramme ->
            Nav3.launchStreamOnPlayer(
                stream,
                key,
                fromRecentlyPlayed = ChannelInputViewModel.isRecentlyPlayedContext(),
            )
        }
        log.d("homeEntry LaunchedEffect for ${key.myGenericDataItemGrid}")
    }
}
