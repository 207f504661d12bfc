/*
 * Provides a key function that ignores its argument and always returns null.
 */
package com.norleren.app.ui.composable.serie

internal val NullItemKey: (Any?) -> Any? = { null }
