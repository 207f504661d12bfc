/*
 * Null, empty or whitespace-only strings become null; any other string passes through unchanged.
 */
package com.norleren.app.utils.extension

internal fun String?.nullIfBlank(): String? = this?.takeIf { it.isNotBlank() }
