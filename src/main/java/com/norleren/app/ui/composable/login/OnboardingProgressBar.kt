package com.norleren.app.ui.composable.login

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.rememberLabelRowFit
import com.norleren.app.ui.composable.utils.scaledBy

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.onboarding_step_config
import ixlatia.composeapp.generated.resources.onboarding_step_content
import ixlatia.composeapp.generated.resources.onboarding_step_disclaimer
import ixlatia.composeapp.generated.resources.onboarding_step_source

import org.jetbrains.compose.resources.stringResource

/**
 * A horizontal step indicator: one dot per labelled step, joined by connecting lines
 * that fill from left to right as progress advances.
 *
 * @param currentStep 1-based step number (1 → first step active).
 * @param totalSteps Total number of steps (default 4).
 * @param subProgress 0f–1f within the current step (animates the connector fill).
 *
 * The label row adapts to the available width via [rememberLabelRowFit], which
 * provides the per-column weights and the text scale.
 */
@Composable
fun OnboardingProgressBar(
    currentStep: Int,
    totalSteps: Int = 4,
    modifier: Modifier = Modifier,
    subProgress: Float = 0f,
) {
    val colorScheme = MaterialTheme.colorScheme

    val allSteps = listOf(
        stringResource(Res.string.onboarding_step_disclaimer),
        stringResource(Res.string.onboarding_step_source),
        stringResource(Res.string.onboarding_step_config),
        stringResource(Res.string.onboarding_step_content),
    )
    // Only four labels exist, so a totalSteps above 4 still shows four steps. A totalSteps of 0
    // leaves the list empty, lastIndex becomes -1 and no columns are drawn.
    val stepLabels = allSteps.take(totalSteps)
    val lastIndex = stepLabels.lastIndex

    val trackColor = colorScheme.outline.copy(alpha = 0.22f)
    val trackFilledColor = colorScheme.primary.copy(alpha = 0.55f)

    // Overall fill: step 1 → 0f, step N+subProgress → N-1+subProgress
    val overallFill = (currentStep - 1).coerceAtLeast(0) + subProgress.coerceIn(0f, 1f)
    // Step 3 with subProgress 0.5 targets 2.5: segments 0 and 1 full, segment 2 half filled. A
    // currentStep of 0 or less is treated like step 1.
    val animatedFill by animateFloatAsState(
        targetValue = overallFill,
        animationSpec = tween(durationMillis = 700, easing = FastOutSlowInEasing),
        label = "onboardingProgress",
    )

    // maxWidth is the width after the 440.dp cap, and it is what the labels are fitted against.
    BoxWithConstraints(
        modifier = modifier
            .widthIn(max = 440.dp)
            .fillMaxWidth(),
    ) {
        // Fit the labels to the available width.
        val baseStyle = MaterialTheme.typography.labelSmall
        val fit = rememberLabelRowFit(
            labels = stepLabels,
            style = baseStyle,
            available = maxWidth,
            chromePerCell = StepLabelGap,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            stepLabels.forEachIndexed { index, label ->
                val step = index + 1
                // A currentStep beyond the label count marks every dot as reached, with none shown
                // as active.
                val isReached = step <= currentStep
                val isActive = step == currentStep

                // Labels carry the index so each column's animation has its own name.
                val dotColor by animateColorAsState(
                    targetValue = if (isReached) colorScheme.primary else colorScheme.outline.copy(alpha = 0.4f),
                    animationSpec = tween(durationMillis = 500),
                    label = "dc$index",
                )
                val labelColor by animateColorAsState(
                    targetValue = if (isReached) colorScheme.primary else colorScheme.onSurfaceVariant,
                    animationSpec = tween(durationMillis = 500),
                    label = "tc$index",
                )

                // Each connecting line is split into two halves, one in each adjacent column:
                // the right half fills over the first half of the segment, the left half over
                // the second. The last column has no right half and the first no left half.
                val fillRight = if (index == lastIndex) 0f else (segmentFill(animatedFill, index) * 2f).coerceIn(0f, 1f)
                // Each half covers half a segment, so the segment fraction is doubled and the left
                // half is shifted back by one. A segment at 0.3 gives a right half of 0.6 and an
                // empty left half; at 0.75 the right half is full and the left half is 0.5.
                val fillLeft = if (index == 0) 0f else (segmentFill(animatedFill, index - 1) * 2f - 1f).coerceIn(0f, 1f)

                // Expects fit.weights to hold one entry per label, in label order.
                Column(
                    modifier = Modifier.weight(fit.weights[index]),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Dot row: [left ░░ fill] [dot] [fill ░░ right]
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Left connector (to the previous step): this column's half only
                        ConnectorHalf(
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 6.dp)
                                .height(2.dp),
                            visible = index > 0,
                            fill = fillLeft,
                            trackColor = trackColor,
                            filledColor = trackFilledColor,
                        )

                        // The active dot's 12.dp matches the row height, so it is the only dot
                        // that fills the row vertically.
                        Box(
                            modifier = Modifier
                                .size(if (isActive) 12.dp else 8.dp)
                                .background(dotColor, CircleShape),
                        )

                        // Right connector (to the next step): this column's half only
                        ConnectorHalf(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 6.dp)
                                .height(2.dp),
                            visible = index < lastIndex,
                            fill = fillRight,
                            trackColor = trackColor,
                            filledColor = trackFilledColor,
                        )
                    }

                    Spacer(Modifier.height(4.dp))

                    Text(
                        text = label,
                        style = baseStyle.scaledBy(fit.textScale),
                        color = labelColor,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/** One half of a connecting line: a track partly filled to the fraction [fill]. */
@Composable
private fun ConnectorHalf(
    modifier: Modifier,
    visible: Boolean,
    fill: Float,
    trackColor: androidx.compose.ui.graphics.Color,
    filledColor: androidx.compose.ui.graphics.Color,
) {
    // TopStart anchors the fill Box at the left, so a partial fill grows from left to right.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // A hidden half still keeps its weighted Box, so the dot stays centred in its column on
        // the first and last steps.
        if (visible) {
            // Track
            Box(modifier = Modifier.fillMaxWidth().fillMaxHeight().background(trackColor, CircleShape))
            // Fill
            Box(modifier = Modifier.fillMaxWidth(fill).fillMaxHeight().background(filledColor, CircleShape))
        }
    }
}

/** Gap between adjacent labels. */
private val StepLabelGap: Dp = 6.dp

/**
 * Fraction of connector segmentIndex that is filled, clamped to 0–1. With overallFill 1.3, segment
 * 0 gives 1, segment 1 gives 0.3 and segment 2 gives 0.
 */
private fun segmentFill(overallFill: Float, segmentIndex: Int): Float =
    (overallFill - segmentIndex).coerceIn(0f, 1f)
