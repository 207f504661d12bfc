/*
 * Builds an instruction panel with a description, a title, a numbered list of three steps and a
 * closing note about the timer expiring. Each step row pairs a fixed-width number with the step
 * text. The second step's string is formatted with another resolved string as its argument. All
 * strings are resolved during composition, and the styles come from MaterialTheme.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activate_and_link_description
import ixlatia.composeapp.generated.resources.activation_qr_scan_add_equipment
import ixlatia.composeapp.generated.resources.instruction_step_1
import ixlatia.composeapp.generated.resources.instruction_step_2
import ixlatia.composeapp.generated.resources.instruction_step_3
import ixlatia.composeapp.generated.resources.instructions_timer_expired_note
import ixlatia.composeapp.generated.resources.instructions_title

import org.jetbrains.compose.resources.stringResource

/**
 * Keeps the panel as one stored composable value, so the same lambda instance is reused each time
 * it is passed.
 */
object ComposableSingletonsInstructionsBlockKt {
  internal val `lambda$-1616872458`: @Composable() (ColumnScope.() -> Unit) = @Composable {
    // Fills all the space it is given and aligns its children to the top start. The Spacer calls
    // below set the gaps by hand, because the column has no spacedBy arrangement.
    Column(
      modifier = Modifier.Companion.fillMaxSize().padding(16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        text = stringResource(Res.string.activate_and_link_description),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.bodyMedium
      )
      Spacer(Modifier.Companion.height(12.dp))
      Text(
        text = stringResource(Res.string.instructions_title),
        style = MaterialTheme.typography.titleMedium
      )
      Spacer(Modifier.Companion.height(8.dp))
      // The steps are resolved into a list first so they can be numbered in one loop. Step two
      // takes the activation_qr_scan_add_equipment string as its format argument, so that text is
      // placed inside the instruction.
      val steps = listOf(
        stringResource(Res.string.instruction_step_1),
        stringResource(
          Res.string.instruction_step_2,
          stringResource(Res.string.activation_qr_scan_add_equipment)
        ),
        stringResource(Res.string.instruction_step_3)
      )
      // forEachIndexed counts from zero, so index + 1 gives the labels 1., 2. and 3. Each row has
      // 6dp of bottom padding, which spaces the steps apart.
      steps.forEachIndexed(action = {
        index,
        step ->
        Row(
          verticalAlignment = Alignment.Top,
          horizontalArrangement = Arrangement.Start,
          modifier = Modifier.Companion.padding(bottom = 6.dp)
        ) {
          // The fixed 22dp width starts every step's text at the same x position, whatever the
          // width of the number label.
          Text(
            text = "${index + 1}.",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.Companion.width(22.dp)
          )
          Text(
            text = step,
            style = MaterialTheme.typography.bodyMedium
          )
        }
      })
      Spacer(Modifier.Companion.height(8.dp))
      // The timer note uses bodySmall and a muted colour, so it reads as less important than the
      // steps above it.
      Text(
        text = stringResource(Res.string.instructions_timer_expired_note),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
      )
    }
  }
}
