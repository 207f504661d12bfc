package com.norleren.app.utils.exit

/** How leaving the app from Home is confirmed: a second back press after a snackbar, a dialog, or the system's own way. */
enum class ExitConfirmation { SNACKBAR, DIALOG, SYSTEM }
