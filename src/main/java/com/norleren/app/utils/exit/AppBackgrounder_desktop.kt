/*
 * Desktop cannot background the app: the move call does nothing and exit confirmation uses a
 * snackbar.
 */
package com.norleren.app.utils.exit

val canMoveAppToBackground: Boolean = false
val exitConfirmation: ExitConfirmation = ExitConfirmation.SNACKBAR
fun moveAppToBackground() {}
