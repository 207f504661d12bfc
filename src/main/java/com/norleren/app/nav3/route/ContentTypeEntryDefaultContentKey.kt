package com.norleren.app.nav3.route

/**
 * Shared function object giving the content key navigation3 gives by default (the library's own
 * defaultContentKey is internal).
 */
object ContentTypeEntryDefaultContentKey : (Any) -> Any {
    override fun invoke(p1: Any): Any = PlayerEntryDefaultContentKey(p1)
}
