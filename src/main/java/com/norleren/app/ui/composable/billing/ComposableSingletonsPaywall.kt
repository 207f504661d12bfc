package com.norleren.app.ui.composable.billing

import androidx.compose.runtime.Composable

/**
 * Holds one shared empty composable lambda for reuse as no-op content.
 */
internal object ComposableSingletonsPaywallKt {

  // Empty composable content
  val `lambda-1`: @Composable () -> Unit = {}
}
