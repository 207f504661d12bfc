/*
 * Renders an onboarding card with a circled icon, a bold title, an optional short divider and an
 * optional subtitle, centred on a bordered surface with rounded corners. Every size, gap and text
 * style is derived from the smaller side of the space the card gets, so one composable serves both
 * small and large layouts. Below fixed thresholds of that side, the divider and subtitle are
 * dropped and line limits tighten. The surface is also tagged for a shared-element bounds
 * transition under a key the caller can choose.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionStyle
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionType
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.ui.composable.utils.myIcon

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Generic brand card for onboarding screens: icon, title and a subtitle
 * that is shown only when the card is large enough.
 */
@Composable
fun OnboardingBrandCard(
    icon: DrawableResource,
    title: StringResource,
    subtitle: StringResource,
    modifier: Modifier = Modifier,
    sharedElementKey: String = "onboarding_brand_card",
) {
    // Read once so the border, tints and text colours below all come from the same theme scheme.
    val colorScheme = MaterialTheme.colorScheme

    // The caller's modifier is extended with a bounds-type shared-element transition keyed by
    // sharedElementKey at z-index 0. The default key applies when the caller passes none.
    Surface(
        modifier = modifier
            .conditionalSharedElement(
                elementKey = sharedElementKey,
                zIndexInOverlay = 0f,
                transitionType = SharedTransitionType.Bounds,
                style = SharedTransitionStyle.Default,
            ),
        shape = RoundedCornerShape(28.dp),
        color = colorScheme.surface,
        border = BorderStroke(1.dp, colorScheme.outline),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        // BoxWithConstraints exposes the card's maxWidth and maxHeight, and fillMaxSize makes
        // those the surface's own bounds, so every measurement below follows the card's real size.
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
        ) {
            // All proportions scale with the smaller side of the card
            val minSize = if (maxWidth < maxHeight) maxWidth else maxHeight
            // Each size is a fraction of minSize clamped to a range. For a 300 by 180 dp card,
            // minSize is 180, giving a 39.6 dp icon circle, 18 dp padding and an 18 dp divider,
            // none of them clamped.
            val iconSize = (minSize * 0.22f).coerceIn(32.dp, 96.dp)
            // The glyph takes 55% of the circle, which leaves a ring of tinted background around
            // it (21.78 dp for a 39.6 dp circle).
            val iconGlyphSize = iconSize * 0.55f
            val padding = (minSize * 0.1f).coerceIn(10.dp, 40.dp)
            // For minSize 180 the large, small and medium gaps come out as 14.4, 6.3 and 7.2 dp.
            val gapLg = (minSize * 0.08f).coerceIn(8.dp, 32.dp)
            val gapSm = (minSize * 0.035f).coerceIn(4.dp, 16.dp)
            val gapMed = (minSize * 0.04f).coerceIn(6.dp, 18.dp)
            val dividerWidth = (minSize * 0.1f).coerceIn(16.dp, 44.dp)

            // The bounds are checked in ascending order and the first match wins, so minSize 180
            // selects titleMedium here and bodySmall for the subtitle.
            val titleStyle = when {
                minSize < 140.dp -> MaterialTheme.typography.labelLarge
                minSize < 200.dp -> MaterialTheme.typography.titleMedium
                minSize < 260.dp -> MaterialTheme.typography.titleLarge
                else -> MaterialTheme.typography.headlineSmall
            }
            // The 140 to 200 and 200 to 260 dp bands both use bodySmall, so the subtitle only
            // grows at 260 dp and above.
            val subtitleStyle = when {
                minSize < 140.dp -> MaterialTheme.typography.labelSmall
                minSize < 200.dp -> MaterialTheme.typography.bodySmall
                minSize < 260.dp -> MaterialTheme.typography.bodySmall
                else -> MaterialTheme.typography.bodyMedium
            }

            // The two thresholds differ. From 100 to 119 dp the subtitle shows without the
            // divider, and below 100 dp only the icon and title remain.
            val showDivider = minSize >= 120.dp
            val showSubtitle = minSize >= 100.dp
            // Together with showSubtitle, a 100 to 139 dp card gets a one-line subtitle, 140 to
            // 199 dp gets two lines, and 200 dp or more gets no line limit.
            val subtitleMaxLines = when {
                minSize < 140.dp -> 1
                minSize < 200.dp -> 2
                else -> Int.MAX_VALUE
            }

            // Subtle radial gradient background
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.radialGradient(
                            colors = listOf(
                                colorScheme.primary.copy(alpha = 0.05f),
                                Color.Transparent,
                            ),
                        ),
                    ),
            )

            // This Column is declared after the gradient Box, so it is drawn on top of it.
            // Arrangement.Center keeps the group vertically centred when the content is shorter
            // than the card.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier
                        .size(iconSize)
                        .background(
                            color = colorScheme.primary.copy(alpha = 0.10f),
                            shape = CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null contentDescription marks the glyph as decorative, because the title
                    // text carries the meaning.
                    Icon(
                        imageVector = myIcon(icon),
                        contentDescription = null,
                        modifier = Modifier.size(iconGlyphSize),
                        tint = colorScheme.primary,
                    )
                }

                Spacer(Modifier.height(gapLg))

                // The title is held to one line below 200 dp and two lines above, and is
                // ellipsized past that.
                Text(
                    text = stringResource(title),
                    style = titleStyle,
                    color = colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = if (minSize < 200.dp) 1 else 2,
                    overflow = TextOverflow.Ellipsis,
                )

                if (showDivider) {
                    // The spacer sits inside the condition, so a hidden divider leaves no empty
                    // gap.
                    Spacer(Modifier.height(gapSm))

                    Box(
                        modifier = Modifier
                            .width(dividerWidth)
                            .height(2.dp)
                            .background(
                                color = colorScheme.primary.copy(alpha = 0.40f),
                                shape = CircleShape,
                            ),
                    )
                }

                if (showSubtitle) {
                    // This spacer is likewise tied to the subtitle, so small cards end directly
                    // after the title or divider.
                    Spacer(Modifier.height(gapMed))

                    Text(
                        text = stringResource(subtitle),
                        style = subtitleStyle,
                        color = colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        maxLines = subtitleMaxLines,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
