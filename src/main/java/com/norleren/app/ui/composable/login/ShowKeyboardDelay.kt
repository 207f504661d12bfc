package com.norleren.app.ui.composable.login

/**
 * Calls show twice, 80 ms apart. With a null controller it only waits.
 */
private suspend fun showKeyboardDelay(keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?) {
    keyboardController?.show()
    // Show the keyboard once more after a short delay.
    kotlinx.coroutines.delay(80)
    keyboardController?.show()
}
