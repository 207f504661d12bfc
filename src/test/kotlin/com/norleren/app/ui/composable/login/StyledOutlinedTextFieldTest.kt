package com.norleren.app.ui.composable.login

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.test.Test
import kotlin.test.assertEquals

/** J6: a value loaded into the flow as the form opens (Edit on a source) stays, and an emptied field empties it. */
@OptIn(ExperimentalTestApi::class)
class StyledOutlinedTextFieldTest {
    @Test
    fun loadedValueStaysAndClearingEmptiesTheFlow() = runComposeUiTest {
        val flow = MutableStateFlow("")
        val focus = FocusInterfaceImpl(MutableStateFlow(0), focusElement = NewFocusElement.FlowGrid, alternateFocus = { AlternateFocus() })
        setContent {
            // As LoginXtreamScreen does: loadFrom fills the flow before the field's own effects start.
            LaunchedEffect(Unit) { flow.value = "Home" }
            CompositionLocalProvider(LocalFocusElement provides null) {
                StyledOutlinedTextField(flow, fieldsFocus = focus, index = 0, requester = FocusRequester(), fieldsFocusUi = focus.collectFocusUiState())
            }
        }
        waitForIdle()
        assertEquals("Home", flow.value)
        onNode(hasSetTextAction()).assertTextEquals("Home")
        onNode(hasSetTextAction()).performTextClearance()
        waitForIdle()
        assertEquals("", flow.value)
    }
}
