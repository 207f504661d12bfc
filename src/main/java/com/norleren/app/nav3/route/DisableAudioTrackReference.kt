package com.norleren.app.nav3.route

import com.norleren.app.models.player.PlayerManager

/*
* This class serves the purpose of replicating the contract of a function's reference
* */
internal class DisableAudioTrackReference(val receiver: PlayerManager) : () -> Unit {
    /**
     * Each call disables the audio track on the receiver given at construction.
     */
    override fun invoke() {
        receiver.disableAudioTrack()
    }
}
