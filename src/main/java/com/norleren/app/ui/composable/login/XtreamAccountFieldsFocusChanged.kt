package com.norleren.app.ui.composable.login

/** Focus change callback for the account field rows; does nothing. */
private suspend fun xtreamAccountFieldsFocusChanged(index: Int) {
}
