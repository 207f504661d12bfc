package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator

/**
 * One shared composable lambda in a singleton, reused on every call rather than rebuilt.
 */
internal object ComposableSingletonsMyGridContentType {
  // Shows the loading indicator in the given modifier's bounds
  val loadingItem: @Composable (Modifier) -> Unit = { modifier: Modifier ->
    MyLoadingIndicator(
      modifier = modifier
    )
  }
}
