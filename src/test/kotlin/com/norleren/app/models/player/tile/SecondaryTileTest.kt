/*
 * Drives a SecondaryPipController beside a VideoPlayer that plays the test media file, through
 * admission checks, playback start, audio hand-over and teardown. The controller reads the dock
 * flag and the connection limit through lambdas over local vars, so the test changes those vars
 * between requestPlay calls to get each result in turn. The primary is attached through a
 * PrimaryHandle only once its audio track is selected. The finally block stops the tile, cancels
 * the scope and releases the primary even when an assertion fails.
 */
package com.norleren.app.models.player.tile

import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.TestMedia
import com.norleren.app.models.player.TestMedia.await
import com.norleren.app.models.player.VideoPlayer
import com.norleren.app.models.player.cast.NoOpCastManager
import com.norleren.app.models.player.isActivePlayback
import com.norleren.app.models.player.track.state.AudioTrackState
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

/** J17: a second libVLC tile beside the primary player, refused without the dock or past the panel's connections, with sound handed over. */
class SecondaryTileTest {

    @Test
    fun tileOpensOnlyWithDockAndFreeConnectionAndTakesTheSound() {
        val primary = VideoPlayer()
        // SupervisorJob keeps one failed child from cancelling the controller's other work in this
        // scope; the scope is cancelled in finally.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        var dockVisible = false
        // Kept as a string because the controller takes the raw limit through
        // getMaxConnectionsRaw.
        var maxConnections = "1"
        val item = MyStream(mediaSourceId = 1, streamId = 7)
        val controller = SecondaryPipController(
            tileFactory = ::createTilePlayerOrNull,
            buildUri = { TestMedia.file.absolutePath },
            getMaxConnectionsRaw = { maxConnections },
            castManager = NoOpCastManager,
            isDockVisible = { dockVisible },
            scope = scope,
        )
        try {
            assertTrue(await { primary.playerState.value == PlayerState.Idle })
            primary.play(TestMedia.file.absolutePath)
            assertTrue(await { primary.audioTrackState.value is AudioTrackState.Selected }, "primary not playing")
            // Attached after the primary is playing, so the handle's active-playback lambda is
            // already true when the controller counts connections.
            controller.attachPrimary(PrimaryHandle({ primary }, { item }, { primary.playerState.value.isActivePlayback() }))

            runBlocking {
                // With the dock hidden the controller answers DockHidden, even though the limit of
                // 1 would also refuse the tile.
                assertEquals(SecondaryPipResult.DockHidden, controller.requestPlay(item))
                dockVisible = true
                // The primary already holds the only connection of this source.
                assertEquals(SecondaryPipResult.MaxConnectionsReached(1), controller.requestPlay(item))
                maxConnections = "2"
                // A limit of 2 leaves one connection free for the tile beside the primary's one.
                assertEquals(SecondaryPipResult.Started, controller.requestPlay(item))
                // Another item of the source replaces the tile, so it takes no further connection.
                assertEquals(SecondaryPipResult.Started, controller.requestPlay(MyStream(mediaSourceId = 1, streamId = 8)))
            }
            // single() shows that the second request replaced the session instead of adding a
            // second one.
            val tile = controller.sessions.value.single().tile
            // A frame tick above zero shows the tile's render callback has received at least one
            // frame.
            assertTrue(await { (tile.playerPlatformView as com.norleren.app.models.player.MyCustomRenderCallback).frameTick.value > 0 }, "tile renders no frame")
            // The tile starts at volume 0 while the primary owns the sound.
            assertEquals(0f, tile.volumeState.value)

            controller.switchAudio(AudioOwner.SECONDARY)
            assertEquals(AudioOwner.SECONDARY, controller.audioOwner.value)
            assertEquals(1f, tile.volumeState.value)
            // Handing the sound over disables the primary's audio track, not just its volume.
            assertIs<AudioTrackState.Disabled>(primary.audioTrackState.value)

            controller.switchAudio(AudioOwner.PRIMARY)
            assertIs<AudioTrackState.Selected>(primary.audioTrackState.value)
            assertEquals(0f, tile.volumeState.value)

            controller.stopSecondary()
            assertTrue(controller.sessions.value.isEmpty())
            // Once the tile's player is released by stopSecondary, its state goes back to
            // NotInitialized.
            assertEquals(PlayerState.NotInitialized, tile.playerState.value)
        } finally {
            // Repeated in finally so a failed assertion still stops the tile; on a passing run it
            // is therefore called twice.
            controller.stopSecondary()
            scope.cancel()
            primary.release()
        }
    }
}
