/*
 * Holds fixed-text composable lambdas as fields of one object, so each is built once and reused
 * wherever it is referenced. Most take a RowScope receiver, so they fit content slots that lay out
 * in a row; one has no receiver; the private one adds padding and theme colour and typography,
 * which are read when it composes.
 */
package com.norleren.app.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsTilePlayerPocScreenKt {
  @JvmField
  val lambda_1377458817: @Composable() (RowScope.() -> Unit) = {
    Text(text = "Fermer")
  }

  @JvmField
  val lambda_1634808278: @Composable() (RowScope.() -> Unit) = {
    Text(text = "Audio → Tuile 1")
  }

  @JvmField
  val lambda_202546797: @Composable() (RowScope.() -> Unit) = {
    Text(text = "Audio → Tuile 2")
  }

  @JvmField
  val lambda_1425605004: @Composable() () -> Unit = {
    Text(text = "URL")
  }

  /**
   * Colour and text style come from MaterialTheme at composition time, so the enclosing theme
   * decides how this header looks.
   */
  private val lambda_1494408947: @Composable() () -> Unit = {
    Text(text = "🧪 PoC double lecture (debug — TILE_POC_ENABLED)",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        color = MaterialTheme.colorScheme.onTertiaryContainer,
        style = MaterialTheme.typography.bodyLarge)
  }

  @JvmField
  val lambda_1958215470: @Composable() (RowScope.() -> Unit) = {
    Text(text = "Play")
  }

  @JvmField
  val lambda_968080304: @Composable() (RowScope.() -> Unit) = {
    Text(text = "Stop")
  }
}
