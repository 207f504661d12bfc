/*
 * Only "1" or a case-insensitive "true" yields true; null and any other text yield false.
 */
package com.norleren.app.utils.extension

internal fun String?.toBool(): Boolean = this == "1" || equals("true", true)
