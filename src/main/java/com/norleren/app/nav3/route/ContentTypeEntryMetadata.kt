/*
 * Wraps a fixed map as a function that returns it for any argument.
 */
package com.norleren.app.nav3.route

class ContentTypeEntryMetadata(private val metadata: Map<*, *>) : (Any) -> Any {
    override fun invoke(p1: Any): Any = metadata
}
