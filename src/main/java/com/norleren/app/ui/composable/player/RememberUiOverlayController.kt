package com.norleren.app.ui.composable.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.norleren.app.models.player.UiOverlayController

/**
 * Composable version del helper para que los composables puedan recordar el controller
 * entre recomposiciones con un scope ligado a la composición.
 */
@Composable
internal fun rememberUiOverlayController(timeoutMillis: Long = 3000L): UiOverlayController {
    val scope = rememberCoroutineScope()
    // remember has no keys, so later timeoutMillis values are ignored.
    return remember { UiOverlayController(scope, timeoutMillis) }
}
