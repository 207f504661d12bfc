/*
 * Checks that the bottom-sheet menu shows its title, leaves out an action whose enabled flag is
 * false, and runs only the callback of the action that was tapped. Each test starts Koin with
 * focusModuleK and stops it afterwards, so every test gets a fresh container. The sheet is
 * composed with LocalFocusElement provided as null. Nodes are found by their label text, which the
 * test reads from the same string resources the actions carry.
 */
package com.norleren.app.ui.contextmenu

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.di.focusModuleK
import com.norleren.app.models.contextmenu.ContextAction
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.cancel
import ixlatia.composeapp.generated.resources.delete
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_deleted
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.offline_media_retry
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals

/** The context sheet lists the enabled actions only, and choosing one runs that action alone. */
@OptIn(ExperimentalTestApi::class)
class BottomSheetMenuContentTest {
    /**
     * startKoin throws if a Koin application is already running, so stop() must run after every
     * test.
     */
    @BeforeTest
    fun koin() { startKoin { modules(focusModuleK) } }

    @AfterTest
    fun stop() { stopKoin() }

    /**
     * getString suspends, hence runBlocking. Only the first character is upper-cased and the rest
     * stays as loaded, so the lookup text matches the label's capitalized form.
     */
    private fun label(res: StringResource) = runBlocking { getString(res) }.replaceFirstChar { it.uppercase() }

    @Test
    fun enabledActionsAreOfferedAndTheChosenOneRuns() = runComposeUiTest {
        // Records the order in which the callbacks fire, so the test can check both which actions
        // ran and their sequence.
        val invoked = mutableListOf<String>()
        // Counts onBack calls; choosing an action must not trigger the back callback.
        var backs = 0
        val options = listOf(
            ContextAction("DELETE", Res.string.delete, Res.drawable.ic_deleted, onInvoke = { invoked += "DELETE" }),
            ContextAction("RETRY", Res.string.offline_media_retry, Res.drawable.ic_refresh, enabled = false, onInvoke = { invoked += "RETRY" }),
            ContextAction("CANCEL", Res.string.cancel, Res.drawable.ic_close, onInvoke = { invoked += "CANCEL" }),
        )
        setContent {
            CompositionLocalProvider(LocalFocusElement provides null) {
                BottomSheetMenuContent(title = "Channel 1", options = options, onBack = { backs++ })
            }
        }

        onNodeWithText("Channel 1").assertExists()
        // RETRY has enabled = false, so its label must be absent from the tree altogether, not
        // merely shown as disabled.
        onNodeWithText(label(Res.string.offline_media_retry)).assertDoesNotExist()
        onNodeWithText(label(Res.string.cancel)).performClick()
        // Lets the click and any recomposition settle before the callback list is read.
        waitForIdle()
        // Only CANCEL has run; composing the sheet did not invoke DELETE.
        assertEquals(listOf("CANCEL"), invoked)
        onNodeWithText(label(Res.string.delete)).performClick()
        waitForIdle()
        // DELETE is appended after CANCEL, one entry for each click.
        assertEquals(listOf("CANCEL", "DELETE"), invoked)
        assertEquals(0, backs)
    }
}
