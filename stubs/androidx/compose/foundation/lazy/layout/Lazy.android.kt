/*
 * Stand-in for the Android part of Compose foundation that MinaBox's classes call: only its Android build
 * (minabox-android) is served, and its item provider asks Lazy_androidKt for the key of an item given none.
 * As on the desktop (foundation's Lazy.desktop.kt), the key is a value of its own that wraps the index.
 */
@file:JvmName("Lazy_androidKt")

package androidx.compose.foundation.lazy.layout

fun getDefaultLazyLayoutKey(index: Int): Any = DefaultMinaBoxKey(index)

private data class DefaultMinaBoxKey(val index: Int)
