/*
 * Exposes shared-transition and animated-content scopes to descendants; both default to null, so
 * readers must handle a missing provider.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.staticCompositionLocalOf

val LocalSharedTransitionScopeOrNull = staticCompositionLocalOf<SharedTransitionScope?> { null }
val LocalNavAnimatedContentScopeOrNull = staticCompositionLocalOf<AnimatedVisibilityScope?> { null }
