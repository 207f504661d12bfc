package com.norleren.app.ui.composable.pin

/** Whether the PIN dialog checks the stored PIN or creates a new one (typed twice). */
enum class PinDialogMode { Verify, Create }
