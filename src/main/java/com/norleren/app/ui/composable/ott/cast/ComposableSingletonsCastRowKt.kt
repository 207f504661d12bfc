/*
 * Keeps one shared composable lambda that draws the cast avatar fallback for a modifier.
 */
package com.norleren.app.ui.composable.ott.cast

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsCastRowKt {
    internal val avatarFallback: @Composable (Modifier) -> Unit = { m ->
        CastAvatarFallback(m)
    }
}
