/*
 * Draws a centred notice that the camera cannot be used: a round badge holding an icon, then a
 * headline, then two explanation paragraphs. All text and the icon come from the generated
 * resource accessors, so the words depend on the bundled resource files. Colours and type styles
 * come from MaterialTheme, so the result follows whatever theme surrounds it. The value takes a
 * ColumnScope receiver but lays out its own Column, so the caller's column only hosts it and does
 * not space its parts.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activation_qr_camera_unavailable_desc_primary
import ixlatia.composeapp.generated.resources.activation_qr_camera_unavailable_desc_secondary
import ixlatia.composeapp.generated.resources.activation_qr_camera_unavailable_title
import ixlatia.composeapp.generated.resources.ic_camera_off

import org.jetbrains.compose.resources.stringResource

/**
 * Holds the notice as a single stored composable value, so callers pass this same lambda each time
 * instead of building a new one.
 */
object ComposableSingletonsCameraUnavailableContentKt {
  internal val `lambda$901385835`: @Composable() (ColumnScope.() -> Unit) = @Composable {
    // Fills the width and pads 20dp on every side. The 16dp spacing separates the badge, the title
    // and the description group from one another.
    Column(
      modifier = Modifier.Companion.fillMaxWidth().padding(20.dp),
      verticalArrangement = Arrangement.spacedBy(16f.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The 96dp box is clipped to a circle before its background is painted, so the
      // surfaceVariant fill comes out round. With background first, the fill would be square.
      Box(
        Modifier.Companion.size(96.dp).clip(shape = CircleShape).background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.Center
      ) {
        // The null content description makes the icon decorative for screen readers, leaving the
        // meaning to the title text. At 44dp inside the 96dp circle, it leaves 26dp of fill on
        // each side.
        Icon(
          imageVector = myIcon(Res.drawable.ic_camera_off),
          contentDescription = null,
          modifier = Modifier.Companion.size(44.dp),
          tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
      }
      Text(
        text = stringResource(Res.string.activation_qr_camera_unavailable_title),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineSmall
      )
      // The nested column uses 6dp spacing so the two paragraphs read as one group, while the
      // outer 16dp gap sets them apart from the title. It has no size modifier, so it wraps its
      // content and is centred by the outer column.
      Column(
        verticalArrangement = Arrangement.spacedBy(6f.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.Companion
      ) {
        Text(
          text = stringResource(Res.string.activation_qr_camera_unavailable_desc_primary),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.bodyMedium
        )
        Text(
          text = stringResource(Res.string.activation_qr_camera_unavailable_desc_secondary),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.bodyMedium
        )
      }
    }
  }
}
