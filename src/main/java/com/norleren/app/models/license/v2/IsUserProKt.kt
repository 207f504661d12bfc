@file:JvmName("IsUserProKt")

package com.norleren.app.models.license.v2

import com.norleren.app.di.DebugConfig

/**
 * Whether the given Access grants Pro.
 *
 * Only Access.PRO is Pro, unless [DebugConfig.forceUserPro] forces Pro for testing.
 */
fun Access.isUserPro(): Boolean =
    when {
        // Checked first, so the debug flag overrides every Access value.
        DebugConfig.forceUserPro -> true
        else -> this == Access.PRO
    }
