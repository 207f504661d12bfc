/*
 * Renders the manual activation entry inside the app theme and checks that the key typed into its
 * text field reaches onSubmit unchanged when the validate button is pressed. Koin is started with
 * the focus module first and stopped in finally, so a failing assertion does not leave the global
 * Koin context running for later tests. Focus is requested on the licence field before setContent,
 * and the focused element is then passed down through LocalFocusElement.
 */
package com.norleren.app.ui.composable.activation.details.screen.manual

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.data.setting.CachedColorScheme
import com.norleren.app.data.setting.enumdir.ColorSpecVersion
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.di.focusModuleK
import com.norleren.app.ui.theme.AppTheme
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activation_manual_validate
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import kotlin.test.Test
import kotlin.test.assertEquals

/** J22, activation by key: the key typed in the field is the one submitted. */
@OptIn(ExperimentalTestApi::class)
class ActivationManualSectionTest {
    @Test
    fun theTypedKeyIsSubmitted() = runComposeUiTest {
        startKoin { modules(focusModuleK) }
        try {
            // As the activation choice does on opening the manual entry.
            MyFocusManager.requestFocus(NewFocusElement.LICENSE_TEXT_FIELD, "test")
            val submitted = mutableListOf<String>()
            setContent {
                AppTheme(ThemeMode.DARK, SeedColor.INDIGO, false, ColorSpecVersion.SPEC_2021, CachedColorScheme(), {}, {}) {
                    // The value is read when the content composes, after the request above has
                    // already set it.
                    CompositionLocalProvider(LocalFocusElement provides MyFocusManager.focusedElement.value) {
                        ActivationManualSection(onSubmit = { submitted += it }, onBack = {})
                    }
                }
            }
            // onNode requires exactly one match, so this relies on the section having a single
            // editable field.
            val field = onNode(hasSetTextAction())
            field.performClick()
            // Lets the focus change from the click settle before it is asserted.
            waitForIdle()
            field.assertIsFocused()
            field.performTextInput("cafe")
            // The button is found by its label from the string resources, so a change of wording
            // does not break the test; getString suspends, hence runBlocking.
            onNodeWithText(runBlocking { getString(Res.string.activation_manual_validate) }).performClick()
            // Only the typed text is submitted, once, with nothing added or left over from before.
            assertEquals(listOf("cafe"), submitted)
        } finally {
            stopKoin()
        }
    }
}
