/*
 * Links composition to MediaSeekRelay. The relay comes from a static composition local, and
 * RegisterMediaSeek routes seeks to the focus hooks while it stays composed.
 */
@file:JvmName("MediaSeekRelayKt")

package com.norleren.app.ui.composable.player.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import kotlinx.coroutines.CoroutineScope

/** The seek bridge; null where none is provided. */
val LocalMediaSeekRelay = staticCompositionLocalOf<MediaSeekRelay?> { null }

/**
 * Registers the focus interface's alternate focus hooks with the provided [MediaSeekRelay]: a forward
 * seek runs [beforeRight], a backward seek runs [beforeLeft], each with [scope]. The registration is
 * removed on dispose. Does nothing when no relay is provided.
 */
@Composable
fun RegisterMediaSeek(focusInterfaceImpl: FocusInterfaceImpl<*>, scope: CoroutineScope) {
  val relay = LocalMediaSeekRelay.current ?: return
  // If the relay or the focus interface changes, the old effect is disposed and then a new
  // registration is made. Because unregister checks the owner, it never clears a newer
  // registration.
  DisposableEffect(relay, focusInterfaceImpl) {
    relay.register(focusInterfaceImpl) { forward ->
      if (forward) focusInterfaceImpl.alternateFocus.beforeRight?.invoke(scope)
      else focusInterfaceImpl.alternateFocus.beforeLeft?.invoke(scope)
      // The if-else yields the hooks' nullable results, so returning Unit makes the lambda match
      // the handler type.
      Unit
    }
    onDispose { relay.unregister(focusInterfaceImpl) }
  }
}
