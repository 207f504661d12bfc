/*
 * Shows a QR code with a countdown. A chip gives the remaining time as text, and the QR sits
 * centred in a square box under a CountdownRing overlay. Below come an instruction line and an
 * optional refresh button. The caller owns all timer state: it passes timeLeft and total on each
 * recomposition and handles onRegenerate, while nothing here stores state or schedules ticks.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.norleren.app.ui.composable.license.active.QrDisplay
import kotlin.time.Duration
import kotlin.time.DurationUnit
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.qr_timer_instruction_text
import ixlatia.composeapp.generated.resources.qr_timer_ring_desc
import org.jetbrains.compose.resources.stringResource

/**
 * With the defaults the ring box is 200 + (10 + 4) × 2 = 228dp wide, and the QR inside is 228 ×
 * 0.6 = 136.8dp, so the QR size comes from ringSize rather than directly from qrSize.
 */
@Composable
fun QrTimer(
    modifier: Modifier = Modifier,
    qrToken: String,
    timeLeft: Duration,
    total: Duration,
    onRegenerate: () -> Unit,
    qrSize: Dp = 200.dp,
    ringStroke: Dp = 8.dp,
    ringGap: Dp = 10.dp,
    isRefreshButtonAllowed: Boolean = false,
) {
    // Outer size of the ring: QR area plus gap and half the stroke on each side
    val ringSize = qrSize + (ringGap + ringStroke / 2f) * 2f

    // The remaining time is cut to whole seconds, so 89.7 seconds is formatted from 89. The empty
    // onClick leaves the chip as a plain label.
    AssistChip({}, label = { Text(mmss((timeLeft.toInt(DurationUnit.SECONDS)))) })
    Spacer(Modifier.height(12.dp))

    val timerDescription = stringResource(Res.string.qr_timer_ring_desc)
    Box(
        Modifier.size(ringSize).semantics {
            // Gives the whole ring box one accessibility description, taken from resources.
            contentDescription = timerDescription
        },
        contentAlignment = Alignment.Center
    ) {
        QrDisplay(payload = qrToken, modifier = Modifier.size(ringSize * 0.6f))
        // matchParentSize makes the ring fill the box, and zIndex(1f) keeps it drawn above the QR.
        CountdownRing(
            timeLeft = timeLeft,
            total = total,
            stroke = ringStroke,
            modifier = Modifier.matchParentSize().zIndex(1f)
        )
    }
    Spacer(Modifier.height(12.dp))

    Text(
        stringResource(Res.string.qr_timer_instruction_text),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center
    )
    // This defaults to false, so the button and its spacer appear only when the caller opts in.
    if (isRefreshButtonAllowed) {
        Spacer(Modifier.height(16.dp))
        FilledTonalButton(
            onClick = onRegenerate,
            contentPadding = ButtonDefaults.ButtonWithIconContentPadding
        ) {
            Icon(Icons.Filled.Refresh, contentDescription = null)
            Spacer(Modifier.width(ButtonDefaults.IconSpacing))
            Text("Refresh Now")
        }
    }

}
