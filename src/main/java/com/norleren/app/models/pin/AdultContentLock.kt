package com.norleren.app.models.pin

import com.norleren.app.data.setting.AppUiSettings

/** A PIN is configured AND parental lock is on → adult items need the PIN. */
fun AppUiSettings.isAdultPinActive(): Boolean =
    pinHash.isNotEmpty() && pinLockAdultEnabled

/** A PIN is configured AND "Toggle adult content" (hide) is on. */
fun AppUiSettings.isAdultHideActive(): Boolean =
    pinHash.isNotEmpty() && hideAdultContentEnabled

/**
 * True when adult-flagged items must be filtered out,
 * covering both the PIN-lock and the simple-hide controls.
 */
val AppUiSettings.shouldExcludeAdultItems: Boolean
    get() = isAdultPinActive() || isAdultHideActive()
