/*
 * Renders one programme as a narrow capsule: a single row with the title between optional start
 * and stop times, and a progress bar below it in the same colour as the text. The compact flag
 * removes both times, uses a smaller title style and makes the bar thinner. Progress comes from
 * the programme and the current clock in epoch seconds.
 */
package com.norleren.app.ui.composable.programme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.ui.composable.global.generic.placeholder.MyLinearProgressIndicator

import kotlin.time.Clock

@Composable
fun ProgrammeCapsule(
    myProgramme: MyProgramme,
    textColor: Color,
    modifier: Modifier = Modifier,
    compact: Boolean = false
) {
    // widthIn comes after fillMaxWidth, so the capsule fills its parent but never grows wider than
    // 350 dp.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .widthIn(max = 350.dp)
            .padding(vertical = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!compact) {
                Text(
                    text = myProgramme.startFormatted(),
                    modifier = Modifier.padding(end = 12.dp),
                    color = textColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // weight(1f) gives the title whatever space the fixed times leave, so a long title is
            // cut with an ellipsis on one line instead of pushing the stop time out of the row. A
            // null title is shown as empty text.
            Text(
                text = myProgramme.title ?: "",
                modifier = Modifier.weight(1f),
                color = textColor,
                style = if (compact) MaterialTheme.typography.bodySmall else MaterialTheme.typography.bodyMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            if (!compact) {
                Text(
                    text = myProgramme.stopFormatted(),
                    modifier = Modifier.padding(start = 12.dp),
                    color = textColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // The 2 dp top padding is taken inside the fixed height, so the bar itself is 1 dp tall in
        // compact mode and 2 dp otherwise.
        val progressModifier = Modifier
            .fillMaxWidth()
            .height(if (compact) 3.dp else 4.dp)
            .padding(top = 2.dp)

        // The clock is read inside the lambda, so the progress uses the time of each call rather
        // than the time of composition. The track is the text colour at 30% alpha.
        MyLinearProgressIndicator(
            progress = { myProgramme.calculateProgress(Clock.System.now().epochSeconds) },
            modifier = progressModifier,
            color = textColor,
            trackColor = textColor.copy(alpha = 0.3f),
        )
    }
}
