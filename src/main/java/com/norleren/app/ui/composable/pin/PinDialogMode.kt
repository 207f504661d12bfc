package com.norleren.app.ui.composable.pin

/** What the PIN dialog asks for: the stored PIN ([Verify]) or a new one, typed twice ([Create]). */
enum class PinDialogMode { Verify, Create }
