package com.norleren.app.nav3.route

import androidx.navigation3.runtime.defaultContentKey

/**
 * One shared instance that passes any value to defaultContentKey, usable as a key function.
 */
internal object PlayerEntryDefaultContentKey : (Any) -> Any {
    override fun invoke(it: Any): Any {
        return defaultContentKey(it)
    }
}
