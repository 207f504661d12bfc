/*
 * Drives EnterKeyHandler with synthetic Enter key events on virtual test time, to check how it
 * tells a click from a long press and a press cut short by cancelAll. Each press call hands the
 * handler the TestScope as its coroutine scope, then runCurrent runs whatever the handler
 * launched, so time moves only through advanceTimeBy. Clicks and long clicks are recorded by item
 * name in two lists, and every assertion reads them cumulatively.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalCoroutinesApi::class, InternalComposeUiApi::class)
class EnterKeyHandlerTest {

    private val clicks = mutableListOf<String>()
    private val longClicks = mutableListOf<String>()

    /**
     * Sends one Enter event for item and returns the handler's result. Each callback appends only
     * the item to its own list.
     */
    private fun TestScope.press(handler: EnterKeyHandler, type: KeyEventType, item: String) =
        handler.handleFallbackKeyEvent(
            Key.Enter, 0, item, this, KeyEvent(Key.Enter, type),
            { _, it, _ -> clicks += it },
            { _, it, _ -> longClicks += it },
        ).also { runCurrent() }

    @Test
    fun enterTellsAClickFromALongPressAndAnInterruptedPressFiresNothing() = runTest {
        val handler = EnterKeyHandler()

        // Released before the 500 ms threshold: a click.
        press(handler, KeyEventType.KeyDown, "short")
        advanceTimeBy(300)
        press(handler, KeyEventType.KeyUp, "short")
        assertEquals(listOf("short"), clicks)
        assertEquals(emptyList(), longClicks)

        // Held past the threshold, with the key repeating: one long press, and no click on release.
        press(handler, KeyEventType.KeyDown, "long")
        advanceTimeBy(300)
        // The repeat does not restart the timing: a long press is expected 600 ms after the first
        // KeyDown, though only 300 ms follow this one.
        press(handler, KeyEventType.KeyDown, "long")
        advanceTimeBy(300)
        press(handler, KeyEventType.KeyUp, "long")
        assertEquals(listOf("long"), longClicks)
        assertEquals(listOf("short"), clicks)

        // Focus leaves mid-press: the rest of that press (repeats and release) is swallowed.
        press(handler, KeyEventType.KeyDown, "left")
        // Called mid-press, as when focus leaves. The repeat and the release of the same press
        // must then fire neither callback, even though 600 ms would otherwise make a long press.
        handler.cancelAll()
        press(handler, KeyEventType.KeyDown, "left")
        advanceTimeBy(600)
        press(handler, KeyEventType.KeyUp, "left")
        // Both lists are unchanged from the earlier cases.
        assertEquals(listOf("short"), clicks)
        assertEquals(listOf("long"), longClicks)
    }

    @Test
    fun enterHeldPastTheReleaseFallbackWithTheKeyRepeatingGivesOneLongPressAndNoClick() = runTest {
        val handler = EnterKeyHandler()

        // Repeats every 250 ms up to 1500 ms, released at 1600 ms.
        press(handler, KeyEventType.KeyDown, "held")
        // Six repeats, 250 ms apart, bring the time to 1500 ms. The release follows at 1600 ms,
        // and still only one long press is recorded.
        repeat(6) {
            advanceTimeBy(250)
            press(handler, KeyEventType.KeyDown, "held")
        }
        advanceTimeBy(100)
        press(handler, KeyEventType.KeyUp, "held")
        assertEquals(listOf("held"), longClicks)
        assertEquals(emptyList(), clicks)
    }
}
