/*
 * Renders PlayerTransportGlyph from a mutable PlayerState and checks the content description after
 * each change. The button must be announced as the action a press would take.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.models.player.PlayerState
import kotlin.test.Test

/** J9: the play/pause button names what a press does: Pause while playing, Play while paused or idle. */
@OptIn(ExperimentalTestApi::class)
class PlayerTransportGlyphTest {
    @Test
    fun theButtonNamesItsAction() = runComposeUiTest {
        // Held in snapshot state, so assigning it recomposes the glyph; each node lookup below
        // waits for the UI to be idle before matching.
        var state: PlayerState by mutableStateOf(PlayerState.Playing)
        setContent { PlayerTransportGlyph(state, hasError = false, isFocused = false, MutableInteractionSource(), Color.White) }
        onNodeWithContentDescription("Pause").assertExists()
        state = PlayerState.Paused
        onNodeWithContentDescription("Play").assertExists()
        state = PlayerState.Idle
        onNodeWithContentDescription("Play").assertExists()
    }
}
