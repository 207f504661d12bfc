/*
 * Builds a navigation entry for an unrecognized key, whose content throws an error naming the
 * key's class.
 */
package com.norleren.app.nav3.route

import androidx.navigation3.runtime.NavEntry
import com.norleren.app.nav3.key.NavKey

internal fun unknownNavKeyFallback(key: NavKey): NavEntry<NavKey> =
    NavEntry(key) {
        error("Unknown NavKey: ${key::class.simpleName}")
    }
