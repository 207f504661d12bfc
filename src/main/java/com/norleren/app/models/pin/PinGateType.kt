package com.norleren.app.models.pin

/** The places a parental PIN can guard: the program's start and the settings. */
enum class PinGateType { BOOT, SETTINGS }
