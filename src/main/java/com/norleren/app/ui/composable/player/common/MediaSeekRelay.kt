/*
 * Holds at most one seek handler, tied to an owner that is compared by identity. A later register
 * replaces the earlier handler without any check, and unregister clears only its own owner's
 * handler. onKey maps a key to a direction through mediaSeekForward and passes that direction to
 * the handler.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.ui.input.key.Key
import com.norleren.app.ui.composable.global.generic.modifier.mediaSeekForward

/**
 * Bridge from media seek keys to the currently registered player. The player registers an
 * `onSeek(forward)` handler, and [onKey] forwards media seek keys to it.
 */
class MediaSeekRelay {

  private var owner: Any? = null
  private var onSeek: ((forward: Boolean) -> Unit)? = null

  /** Registers the current player's seek handler. The owner only gates [unregister]. */
  fun register(owner: Any, onSeek: (forward: Boolean) -> Unit) {
    this.owner = owner
    this.onSeek = onSeek
  }

  /**
   * Clears the registration only if [owner] registered it, so a stale disposal can't wipe a newer
   * player's handler.
   */
  fun unregister(owner: Any) {
    if (this.owner === owner) {
      this.owner = null
      this.onSeek = null
    }
  }

  /** Routes a media seek key. A seek fires on key down; the key up is consumed without seeking. */
  fun onKey(key: Key, down: Boolean): Boolean {
    // Non-seek keys, or any key with no handler, return false so other handlers can receive them.
    // Both down and up of a seek key return true.
    val forward = mediaSeekForward(key) ?: return false
    val handler = onSeek ?: return false
    if (down) handler(forward)
    return true
  }
}
