package com.norleren.app.models.pin

/** Places the parental PIN can guard: the app's start and the settings. */
enum class PinGateType { BOOT, SETTINGS }
