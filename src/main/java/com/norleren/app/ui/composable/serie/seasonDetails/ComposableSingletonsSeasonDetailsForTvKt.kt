/*
 * Holds shared composable lambdas for the TV season-details screen as fields: slot renderers that
 * take a Modifier, and an animated body that lays out one EpisodeHeroUi. The hero body is a
 * start-aligned column spaced by SeasonTvTokens.sectionGap that shows a season pill, title,
 * position label, chip row and plot. Every part except the title appears only when its data is
 * present.
 */
package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
internal object ComposableSingletonsSeasonDetailsForTvKt {
    /**
     * Draws nothing.
     */
    @JvmField
    val lambda_n785538275: @Composable (Modifier) -> Unit = { _: Modifier -> }

    /**
     * Like the field above, it ignores its Modifier and emits nothing.
     */
    @JvmField
    val lambda_1421136097: @Composable (Modifier) -> Unit = { _: Modifier -> }

    /**
     * The incoming Modifier is dropped, so EpisodeThumbnailFallback always renders with its own
     * defaults.
     */
    @JvmField
    val lambda_499524254: @Composable (Modifier) -> Unit = { _: Modifier ->
        EpisodeThumbnailFallback()
    }

    /**
     * The receiver is the AnimatedContentScope, and current is the target state being shown. Each
     * hero change lays out this column again.
     */
    @JvmField
    val lambda_n709024438: @Composable AnimatedContentScope.(EpisodeHeroUi) -> Unit = { current: EpisodeHeroUi ->
        Column(verticalArrangement = Arrangement.spacedBy(SeasonTvTokens.sectionGap), horizontalAlignment = Alignment.Start) {
            current.seasonLabel?.let { SeasonPill(it) }
            // The title is capped at two lines with an ellipsis, so a long name cannot push the
            // chips and plot far down.
            Text(
                text = current.title,
                style = MaterialTheme.typography.displaySmallEmphasized,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            current.positionLabel?.let { positionLabel ->
                Text(
                    text = positionLabel,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                )
            }
            // This check avoids emitting an empty Row, which would still take a sectionGap slot in
            // the column's spacedBy arrangement.
            if (current.chips.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(SeasonTvTokens.chipGap), verticalAlignment = Alignment.Top) {
                    current.chips.forEach { MetaChip(it) }
                }
            }
            current.plot?.let { plot ->
                val body = MaterialTheme.typography.bodyLarge
                // The plot is width-capped at descriptionMaxWidth and limited to six lines. For
                // example, a 16sp body font gives a line height of 16 × 1.55 = 24.8sp.
                Text(
                    text = plot,
                    modifier = Modifier.widthIn(max = SeasonTvTokens.descriptionMaxWidth),
                    // Line height scales with the body font size.
                    style = body.copy(
                        lineHeight = body.fontSize * 1.55f,
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 6,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
