/*
 * Collects a flow of strings into the text field state, replacing its text with each emitted value
 * and moving the cursor to the end.
 */
package com.norleren.app.ui.composable.search

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd

import kotlinx.coroutines.flow.FlowCollector

private class MySearchBarTextCollector(private val textFieldState: TextFieldState) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        textFieldState.setTextAndPlaceCursorAtEnd(value)
    }
}
