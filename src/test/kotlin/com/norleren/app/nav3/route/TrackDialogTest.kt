/*
 * Starts Koin with the app modules, plays the test media through the graph's VideoPlayer, and
 * waits until PlayerManager reports a selected audio track and an available subtitle. It pauses
 * playback and renders a DialogInterfaceImpl host in the app theme. For each choice it calls
 * popTrackDialog as the player's buttons do, then clicks the option by its text. The assertions
 * read the manager's track states afterwards. The finally block releases the player and stops Koin
 * even when a step fails.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.di.appModules
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.TestMedia
import com.norleren.app.models.player.TestMedia.await
import com.norleren.app.models.player.VideoPlayer
import com.norleren.app.models.player.track.Track
import com.norleren.app.models.player.track.state.AudioTrackState
import com.norleren.app.models.player.track.state.SubtitleState
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.ui.theme.AppTheme
import com.norleren.app.models.setting.AppSettingsState
import com.norleren.app.utils.ui.dimensions.getScreenSizeInfo
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * J9 tracks: the player's audio and subtitle buttons (popTrackDialog) show their dialogs on the dialog host, over the
 * graph's player manager and a real libVLC: the audio dialog switches and disables the track, the subtitle one selects it.
 */
@OptIn(ExperimentalTestApi::class)
class TrackDialogTest {

    @Test
    fun theTrackDialogsSwitchThePlayingTracks() = runComposeUiTest {
        // startKoin sets up the global Koin context, so stopKoin in finally must run before any
        // other test can start one.
        val koin = startKoin { modules(appModules()) }.koin
        val playerManager = koin.get<PlayerManager>()
        val player = koin.get<VideoPlayer>()
        try {
            // The engine must reach Idle before play is called.
            assertTrue(await { player.playerState.value == PlayerState.Idle }, "engine not ready")
            player.play(TestMedia.file.absolutePath)
            assertTrue(await { playerManager.audioTrackState.value is AudioTrackState.Selected }, "${playerManager.audioTrackState.value}")
            assertTrue(await { playerManager.subtitleState.value is SubtitleState.Available }, "${playerManager.subtitleState.value}")
            player.pause()
            val state = playerManager.audioTrackState.value as AudioTrackState.Selected
            // Picks any audio track other than the selected one; first throws if the media holds
            // only one.
            val other = state.items.first { it != state.selectedAudioTrack }
            // single() requires exactly one subtitle track in the media.
            val subtitle = (playerManager.subtitleState.value as SubtitleState.Available).items.single()
            // The host is created with PlayerSurface as its focus element.
            val host = DialogInterfaceImpl(NewFocusElement.PlayerSurface)
            val settings = koin.get<AppSettingsState>()
            val ui = settings.appUiSettings.value
            setContent {
                // The theme is built from the stored UI settings, with the settings' own colour
                // cache and dark-result callbacks.
                AppTheme(ui.themeMode, ui.seedColor, ui.isAmoled, ui.specVersion, settings.cachedColorSchemeSnapshot(),
                    settings::saveCachedColorScheme, settings::updateDarkResult) {
                    // No focused element is provided, and the screen size comes from the test
                    // window.
                    CompositionLocalProvider(LocalFocusElement provides null, LocalScreenSizeInfo provides getScreenSizeInfo()) {
                        host.ContentDialog()
                    }
                }
            }
            // As the player's buttons do; each choice closes the dialog, so the next opens once it has gone.
            val choose = { type: Track.Type, text: String ->
                waitUntil { !host.isShowing() }
                popTrackDialog(type, playerManager, host)
                onNodeWithText(text, ignoreCase = true).performClick()
            }

            // language!! throws if the track has no language; the dialog option is found by that
            // text.
            choose(Track.Type.AUDIO, other.language!!)
            assertTrue(await { (playerManager.audioTrackState.value as? AudioTrackState.Selected)?.selectedAudioTrack?.id == other.id },
                "${playerManager.audioTrackState.value}")
            choose(Track.Type.AUDIO, "Off")
            assertIs<AudioTrackState.Disabled>(playerManager.audioTrackState.value)
            // Even when disabled, the state still lists both audio tracks of this media.
            assertEquals(2, (playerManager.audioTrackState.value as AudioTrackState.Disabled).items.size)
            choose(Track.Type.SUBTITLE, subtitle.language!!)
            // Compared by equality with the single item listed earlier.
            assertEquals(subtitle, (playerManager.subtitleState.value as SubtitleState.Selected).selectedSubtitle)
        } finally {
            // Released before stopKoin, while the player instance is still in hand.
            player.release()
            stopKoin()
        }
    }
}
