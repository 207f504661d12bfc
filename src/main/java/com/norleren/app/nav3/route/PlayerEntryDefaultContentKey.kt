package com.norleren.app.nav3.route

/**
 * One shared instance that gives any key the content key navigation3 gives by default (its text
 * and its class), usable as a key function; the library's own defaultContentKey is internal.
 */
internal object PlayerEntryDefaultContentKey : (Any) -> Any {
    override fun invoke(it: Any): Any {
        return it.toString() to it::class.toString()
    }
}
