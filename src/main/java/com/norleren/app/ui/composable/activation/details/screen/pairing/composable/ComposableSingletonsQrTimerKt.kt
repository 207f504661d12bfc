/*
 * Lays out the content of a row: a refresh icon, an 8dp gap, and the text from
 * qr_timer_regenerate_button.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.qr_timer_regenerate_button

import org.jetbrains.compose.resources.stringResource

object ComposableSingletonsQrTimerKt {
  /**
   * Takes a RowScope receiver, so the caller's row places these three children side by side.
   */
  internal val `lambda$-1320137807`: @Composable() (RowScope.() -> Unit) = @Composable {
    // The null content description marks the icon as decorative, and the label next to it carries
    // the meaning.
    Icon(imageVector = myIcon(Res.drawable.ic_refresh), contentDescription = null)
    Spacer(Modifier.Companion.width(8.dp))
    Text(text = stringResource(Res.string.qr_timer_regenerate_button))
  }
}
