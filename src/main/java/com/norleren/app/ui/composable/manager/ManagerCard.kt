/*
 * Renders one manager entry as a status card whose look follows the entry's state and the screen
 * orientation. ManagerItem collects the item's state flow, derives an error flag, an animated
 * progress fraction and animated colors, then passes the same values to either a compact
 * horizontal row in portrait or an elevated vertical card otherwise. Both layouts share IconBadge
 * for the circular icon and ManagerProgressBlock, which shows either a wavy progress bar with a
 * state label or the parsed error cause and message. Every color is taken from the current
 * Material color scheme, so the card follows the active theme.
 */
package com.norleren.app.ui.composable.manager

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.ktor.beautifyThrowableError
import com.norleren.app.models.manager.ManagerData
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.manager.labelAt
import com.norleren.app.ui.composable.global.generic.placeholder.MyLinearWavyProgressIndicator
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_error
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ManagerItem(
    item: ManagerData,
    modifier: Modifier = Modifier,
    screenSizeInfo: ScreenSizeInfo,
) {
    // Destructuring takes the item's first component, the state flow collected below, and discards
    // the second one.
    val (managerState, _) = item
    val contentType = item.contentType
    val contentTypeLabel = stringResource(contentType.label)
    // Collection is lifecycle-aware, so it pauses while the lifecycle is below its active state,
    // and each new emitted state triggers a recomposition.
    val stateValue by managerState.collectAsStateWithLifecycle()

    // This one flag drives the card colors, the leading icon, the hidden percentage text and the
    // error branch of the progress block.
    val hasError = stateValue is ManagerState.Exception
    // Progress is read on a 0 to 100 scale: it is divided by 100f below, so a progress of 45
    // becomes a fill fraction of 0.45.
    val currentProgress = stateValue.progress

    // Animate progress fill so each update flows into the wave instead of snapping.
    val progressFraction by animateFloatAsState(
        targetValue = currentProgress / 100f,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "manager_item_progress",
    )

    val colorScheme = MaterialTheme.colorScheme
    // Orientation picks between the two layouts and also chooses the card color when there is no
    // error.
    val isPortraitLayout = screenSizeInfo.isPortrait()

    /**
     * Portrait uses `surfaceContainerLow`, landscape uses `surfaceContainer`,
     * and the error state switches to `errorContainer`. Animated so the
     * color changes smoothly.
     */
    val targetCardColor = when {
        // The error branch is checked first, so an error overrides the orientation-based color in
        // both layouts.
        hasError -> colorScheme.errorContainer
        isPortraitLayout -> colorScheme.surfaceContainerLow
        else -> colorScheme.surfaceContainer
    }
    // With a 300 ms tween, a switch into the Exception state fades the container to errorContainer
    // instead of jumping.
    val cardColor by animateColorAsState(
        targetValue = targetCardColor,
        animationSpec = tween(durationMillis = 300),
        label = "manager_item_container",
    )

    /** Paired content color so text/icon contrast stays correct in either mode. */
    val targetContentColor = when {
        // Unlike the card and badge colors, the content color is not animated, so text color
        // changes at once when the error state flips.
        hasError -> colorScheme.onErrorContainer
        else -> colorScheme.onSurface
    }

    // The accent tints the icon, the percentage text and the progress bar, so all three turn to
    // the error color together.
    val accentColor = when {
        hasError -> colorScheme.error
        else -> colorScheme.primary
    }

    val targetIconBadgeColor = when {
        // The badge background is the accent color at 14% alpha, giving a faint circle behind the
        // fully tinted icon.
        hasError -> colorScheme.error.copy(alpha = 0.14f)
        else -> colorScheme.primary.copy(alpha = 0.14f)
    }
    val iconBadgeColor by animateColorAsState(
        targetValue = targetIconBadgeColor,
        animationSpec = tween(durationMillis = 300),
        label = "manager_item_badge",
    )

    // In the error state only the icon changes; the content type label is kept, so the icon's
    // content description still names the type.
    val leadingIcon: DrawableResource = if (hasError) Res.drawable.ic_error else contentType.icon

    // Both branches receive identical arguments; only the arrangement and sizes differ between
    // them.
    if (isPortraitLayout) {
        ManagerStatusRow(
            modifier = modifier,
            leadingIcon = leadingIcon,
            contentTypeLabel = contentTypeLabel,
            stateValue = stateValue,
            hasError = hasError,
            progressFraction = progressFraction,
            cardColor = cardColor,
            contentColor = targetContentColor,
            accentColor = accentColor,
            iconBadgeColor = iconBadgeColor,
        )
    } else {
        // Used whenever the screen is not portrait, with a larger badge and centered text.
        ManagerVerticalCard(
            modifier = modifier,
            leadingIcon = leadingIcon,
            contentTypeLabel = contentTypeLabel,
            stateValue = stateValue,
            hasError = hasError,
            progressFraction = progressFraction,
            cardColor = cardColor,
            contentColor = targetContentColor,
            accentColor = accentColor,
            iconBadgeColor = iconBadgeColor,
        )
    }
}

/* ──────────────────────────────────────────────────────────────────── */
/* Portrait layout: compact horizontal status row                       */
/* ──────────────────────────────────────────────────────────────────── */

@Composable
private fun ManagerStatusRow(
    modifier: Modifier,
    leadingIcon: DrawableResource,
    contentTypeLabel: String,
    stateValue: ManagerState,
    hasError: Boolean,
    progressFraction: Float,
    cardColor: Color,
    contentColor: Color,
    accentColor: Color,
    iconBadgeColor: Color,
) {
    // Clip comes before background so the fill is drawn inside the rounded shape, and padding
    // comes after background so the padded area is colored too; this row has no elevation, unlike
    // the landscape card.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(cardColor)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        IconBadge(
            iconRes = leadingIcon,
            tint = accentColor,
            background = iconBadgeColor,
            contentDescription = contentTypeLabel,
            boxSize = 36.dp,
            iconSize = 20.dp,
        )

        // Filling the width here takes whatever room the Row has left after the 36.dp badge and
        // the 12.dp spacing.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // A weight with fill = false lets a long label shrink and ellipsize so the
                // percentage keeps its space, without stretching a short label across the row.
                Text(
                    text = contentTypeLabel,
                    modifier = Modifier.weight(1f, fill = false),
                    color = contentColor,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall,
                )
                if (!hasError) {
                    // The percentage comes from the animated fraction, so it counts along with the
                    // bar; toInt truncates, so 0.457 shows as 45%.
                    Text(
                        text = "${(progressFraction * 100).toInt()}%",
                        color = accentColor,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }

            // One line per error text keeps the compact row at a steady height.
            ManagerProgressBlock(
                stateValue = stateValue,
                progressFraction = progressFraction,
                accentColor = accentColor,
                textAlign = TextAlign.Start,
                compactErrorLines = 1,
            )
        }
    }
}

/* ──────────────────────────────────────────────────────────────────── */
/* Landscape layout: Material 3 vertical summary card                   */
/* ──────────────────────────────────────────────────────────────────── */

@Composable
private fun ManagerVerticalCard(
    modifier: Modifier,
    leadingIcon: DrawableResource,
    contentTypeLabel: String,
    stateValue: ManagerState,
    hasError: Boolean,
    progressFraction: Float,
    cardColor: Color,
    contentColor: Color,
    accentColor: Color,
    iconBadgeColor: Color,
) {
    val cardShape = RoundedCornerShape(20.dp)

    // Passing contentColor to the card makes it the default for children, while the Texts below
    // also set their color explicitly.
    ElevatedCard(
        modifier = modifier,
        shape = cardShape,
        colors = CardDefaults.elevatedCardColors(
            containerColor = cardColor,
            contentColor = contentColor,
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 2.dp),
    ) {
        // Because the column fills the card, the card's size comes from the caller's modifier, and
        // the centered spacedBy keeps the group vertically centered inside it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            IconBadge(
                iconRes = leadingIcon,
                tint = accentColor,
                background = iconBadgeColor,
                contentDescription = contentTypeLabel,
                boxSize = 44.dp,
                iconSize = 24.dp,
            )

            Text(
                text = contentTypeLabel,
                color = contentColor,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
            )

            if (!hasError) {
                Text(
                    text = "${(progressFraction * 100).toInt()}%",
                    color = accentColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }

            // With the column's 6.dp spacing on both sides, this spacer makes a 14.dp gap before
            // the progress block; in the error state the gap follows the title because the
            // percentage is absent.
            Spacer(modifier = Modifier.height(2.dp))

            // The larger card allows two lines per error text instead of the row's one.
            ManagerProgressBlock(
                stateValue = stateValue,
                progressFraction = progressFraction,
                accentColor = accentColor,
                textAlign = TextAlign.Center,
                compactErrorLines = 2,
            )
        }
    }
}

/* ──────────────────────────────────────────────────────────────────── */
/* Shared sub-composables                                                */
/* ──────────────────────────────────────────────────────────────────── */

/**
 * Circular icon container shared by both orientations. Sizes differ
 * (36.dp on compact, 44.dp on the vertical card) but the structure and
 * tinting rules are identical.
 */
@Composable
private fun IconBadge(
    iconRes: DrawableResource,
    tint: Color,
    background: Color,
    contentDescription: String,
    boxSize: Dp,
    iconSize: Dp,
) {
    // The circle comes from the background shape alone; the box is not clipped, and the icon sits
    // centered at its own smaller size.
    Box(
        modifier = Modifier
            .size(boxSize)
            .background(color = background, shape = CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The drawable resource is turned by myIcon into the image vector that Icon takes.
        Icon(
            imageVector = myIcon(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
            tint = tint,
        )
    }
}

/**
 * Status block under the title — either the live progress indicator + state
 * label, or the parsed error message. Same content, just sized for the
 * surrounding orientation through [compactErrorLines] and [textAlign].
 */
@Composable
private fun ManagerProgressBlock(
    stateValue: ManagerState,
    progressFraction: Float,
    accentColor: Color,
    textAlign: TextAlign,
    compactErrorLines: Int,
) {
    // The type check smart-casts stateValue, which makes its error property readable inside this
    // branch.
    if (stateValue is ManagerState.Exception) {
        // The parsed result exposes a nullable cause and message; each is rendered only when
        // present, so if both are null this column stays empty.
        val parsedError = beautifyThrowableError(stateValue.error)
        // Start alignment has no visible effect because each Text fills the width, so the passed
        // textAlign is what positions the error lines.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The cause is placed above the message, and both use onErrorContainer to match the
            // error card background.
            parsedError.cause?.let { rawCause ->
                Text(
                    text = rawCause,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = textAlign,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = compactErrorLines,
                )
            }
            parsedError.message?.let { errorText ->
                Text(
                    text = errorText,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = textAlign,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = compactErrorLines,
                )
            }
        }
    } else {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The lambda reads the animated fraction, so the wave fills smoothly between state
            // updates.
            MyLinearWavyProgressIndicator(
                progress = { progressFraction },
                modifier = Modifier.fillMaxWidth(),
                color = accentColor,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
            // labelAt gets the integer percentage of the animated fraction, for example 0.72
            // becomes 72, so the label follows the displayed progress rather than the raw state
            // value.
            Text(
                text = stringResource(
                    stateValue.labelAt((progressFraction * 100).toInt())
                ),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
                textAlign = textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
