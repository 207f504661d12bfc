package com.norleren.app.ui.composable.login

// Receives the index of the field to focus; currently does nothing.
private suspend fun fieldsFocus(joinField: Int) {
}
