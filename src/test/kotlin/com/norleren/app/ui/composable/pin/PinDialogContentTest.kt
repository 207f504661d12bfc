package com.norleren.app.ui.composable.pin

import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.di.focusModuleK
import com.norleren.app.models.pin.PinAttemptGuard
import com.norleren.app.models.pin.PinCodec
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The parental PIN dialog in Verify mode: a wrong PIN is refused, the right one grants, five wrong ones lock. */
@OptIn(ExperimentalTestApi::class)
class PinDialogContentTest {
    @BeforeTest
    fun koin() { startKoin { modules(focusModuleK) } }

    // The guard is app-wide: the cooldown this test ends in is lifted so a later PIN test is not locked out.
    @AfterTest
    fun stop() { stopKoin(); PinAttemptGuard.registerSuccess() }

    private fun ComposeUiTest.type(pin: String) = pin.forEach {
        onNodeWithText(it.toString()).performClick()
        waitForIdle()
    }

    @Test
    fun wrongPinIsRefusedRightPinGrantsAndFiveWrongLockTheKeypad() = runComposeUiTest {
        var granted = 0
        // A new key opens the dialog afresh, as the app does for each gate.
        var opening by mutableStateOf(0)
        setContent {
            key(opening) {
                PinDialogContent(
                    mode = PinDialogMode.Verify,
                    storedHash = PinCodec.hashPin("1234"),
                    isDismissible = true,
                    onSuccess = { granted++ },
                )
            }
        }
        type("9999")
        assertEquals(0, granted, "a wrong PIN must not grant")
        type("1234")
        assertEquals(1, granted, "the stored PIN grants")

        opening++
        waitForIdle()
        repeat(5) { type("5678") }
        type("1234")
        assertEquals(1, granted, "during the cooldown after five wrong PINs even the right one is ignored")
    }
}
