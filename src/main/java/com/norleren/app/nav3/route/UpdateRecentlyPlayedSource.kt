/*
 * Copies the player key's recently-played-source flag into both the given video player view model
 * and the shared ChannelInputViewModel, in that order.
 */
package com.norleren.app.nav3.route

import com.norleren.app.models.inputDisplay.ChannelInputViewModel
import com.norleren.app.models.player.VideoPlayerViewModelAbstract
import com.norleren.app.nav3.key.PlayerKey

internal suspend fun updateRecentlyPlayedSource(
    videoPlayerViewModel: VideoPlayerViewModelAbstract,
    key: PlayerKey,
) {
    videoPlayerViewModel.setRecentlyPlayedSource(key.isRecentlyPlayedSource)
    ChannelInputViewModel.setRecentlyPlayedSource(key.isRecentlyPlayedSource)
}
