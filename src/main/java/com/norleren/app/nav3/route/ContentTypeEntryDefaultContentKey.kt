package com.norleren.app.nav3.route

import androidx.navigation3.runtime.defaultContentKey

/**
 * Shared function object that only forwards to defaultContentKey.
 */
object ContentTypeEntryDefaultContentKey : (Any) -> Any {
    override fun invoke(p1: Any): Any = defaultContentKey(p1)
}
