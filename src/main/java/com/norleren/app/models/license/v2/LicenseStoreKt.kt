@file:JvmName("LicenseStoreKt")

package com.norleren.app.models.license.v2

import kotlin.math.max

/** Wall-clock seconds, never earlier than the highest time already seen. */
fun LicenseStore.effectiveNow(wallNowSec: Long): Long = max(wallNowSec, maxSeenAtSec)
