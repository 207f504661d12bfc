package com.norleren.app.ui.composable.player.common

import androidx.compose.runtime.Composable
import com.norleren.app.models.player.OrientationLock

/** Desktop has no device orientation to lock, so this does nothing. */
@Composable
fun OrientationLockEffect(lock: OrientationLock) {
  // No-op: desktop windows do not rotate.
}
