package com.norleren.app.utils.exit

/**
 * Desktop cannot send the app to the background, so exit is confirmed by a snackbar.
 */
actual val canMoveAppToBackground: Boolean = false
actual val exitConfirmation: ExitConfirmation = ExitConfirmation.SNACKBAR
/**
 * Does nothing on desktop.
 */
actual fun moveAppToBackground() {}
