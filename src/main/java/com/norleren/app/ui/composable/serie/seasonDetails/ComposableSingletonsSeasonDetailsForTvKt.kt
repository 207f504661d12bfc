package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

/**
 * displaySmallEmphasized needs the Expressive API opt-in.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
internal object ComposableSingletonsSeasonDetailsForTvKt {
    /**
     * Draws nothing and skips once its inputs are stable.
     */
    @JvmField
    var lambda_n785538275:
        Function3<Modifier, Composer, Int, Unit> =
        composableLambdaInstance(
            -785538275,
            false,
        ) { _: Modifier, `$composer`: Composer, `$changed`: Int ->
            if (!`$composer`.shouldExecute((`$changed` and 0b10001) != 0b10000, `$changed` and 1)) {
                `$composer`.skipToGroupEnd()
            }
        } as Function3<Modifier, Composer, Int, Unit>

    @JvmField
    var lambda_1421136097:
        Function3<Modifier, Composer, Int, Unit> =
        composableLambdaInstance(
            1421136097,
            false,
        ) { _: Modifier, `$composer`: Composer, `$changed`: Int ->
            if (!`$composer`.shouldExecute((`$changed` and 0b10001) != 0b10000, `$changed` and 1)) {
                `$composer`.skipToGroupEnd()
            }
        } as Function3<Modifier, Composer, Int, Unit>

    /**
     * Ignores the given Modifier and always draws the fallback thumbnail.
     */
    @JvmField
    var lambda_499524254:
        Function3<Modifier, Composer, Int, Unit> =
        composableLambdaInstance(
            499524254,
            false,
        ) { _: Modifier, `$composer`: Composer, `$changed`: Int ->
            if (`$composer`.shouldExecute((`$changed` and 0b10001) != 0b10000, `$changed` and 1)) {
                EpisodeThumbnailFallback(`$composer`, 0)
            } else {
                `$composer`.skipToGroupEnd()
            }
        } as Function3<Modifier, Composer, Int, Unit>

    /**
     * Hero content for one episode, top to bottom: season pill, title, position, chips, plot; each
     * optional row is omitted when its value is null.
     */
    @JvmField
    var lambda_n709024438:
        Function4<AnimatedContentScope, EpisodeHeroUi, Composer, Int, Unit> =
        composableLambdaInstance(
            -709024438,
            false,
        ) { `$this$AnimatedContent`: AnimatedContentScope, current: EpisodeHeroUi, `$composer`: Composer, `$changed`: Int ->
            var `$dirty` = `$changed`
            // Bits 0b110000 hold what the caller knows about current; zero means unknown, so it is
            // compared with the stored value, by identity when bit 0b1000000 is set and by equals
            // otherwise, then recorded as 0b100000 (changed) or 0b10000 (same).
            if ((`$changed` and 0b110000) == 0) {
                `$dirty` = `$dirty` or if (
                    if ((`$changed` and 0b1000000) == 0) `$composer`.changed(current) else `$composer`.changedInstance(current)
                ) 0b100000 else 0b10000
            }
            // The hero is skipped only when current is flagged unchanged and the force bit 0 is
            // clear; otherwise every row below is rebuilt.
            if (`$composer`.shouldExecute((`$dirty` and 0b10010001) != 0b10010000, `$dirty` and 1)) {
                Column(verticalArrangement = Arrangement.spacedBy(SeasonTvTokens.sectionGap), horizontalAlignment = Alignment.Start) {
                    
                    val seasonLabel = current.seasonLabel
                    if (seasonLabel == null) {
                        // The null and non-null branches use different group keys, so a label
                        // appearing or disappearing replaces the pill's group instead of reusing
                        // slots meant for the other branch.
                        `$composer`.startReplaceGroup(41736587)
                        `$composer`.endReplaceGroup()
                    } else {
                        `$composer`.startReplaceGroup(41736588)
                        SeasonPill(seasonLabel, `$composer`, 0)
                        `$composer`.endReplaceGroup()
                    }
                    // The title always shows, capped at two lines with an ellipsis.
                    Text(
                        text = current.title,
                        style = MaterialTheme.typography.displaySmallEmphasized,
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    val positionLabel = current.positionLabel
                    if (positionLabel == null) {
                        `$composer`.startReplaceGroup(42115903)
                        `$composer`.endReplaceGroup()
                    } else {
                        `$composer`.startReplaceGroup(42115904)
                        Text(
                            text = positionLabel,
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                        )
                        `$composer`.endReplaceGroup()
                    }
                    // An empty list emits no Row at all, so no chipGap spacing is left behind.
                    if (current.chips.isNotEmpty()) {
                        `$composer`.startReplaceGroup(42449402)
                        Row(horizontalArrangement = Arrangement.spacedBy(SeasonTvTokens.chipGap), verticalAlignment = Alignment.Top) {
                            
                            val chips = current.chips
                            // The chips share one group and are matched by their order in the
                            // list, so inserting a chip also recomposes the chips after it.
                            `$composer`.startReplaceGroup(-1091782633)
                            val value = chips.iterator()
                            while ((value.hasNext())) {
                                val element = value.next()
                                MetaChip(element, `$composer`, 0)
                            }
                            `$composer`.endReplaceGroup()
                        }
                        `$composer`.endReplaceGroup()
                    } else {
                        `$composer`.startReplaceGroup(42641602)
                        `$composer`.endReplaceGroup()
                    }
                    val plot = current.plot
                    if (plot == null) {
                        `$composer`.startReplaceGroup(42844837)
                        `$composer`.endReplaceGroup()
                    } else {
                        `$composer`.startReplaceGroup(42844838)
                        // For example, a 16sp body gives a 24.8sp line height.
                        val body = MaterialTheme.typography.bodyLarge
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
                        `$composer`.endReplaceGroup()
                    }
                }
            } else {
                `$composer`.skipToGroupEnd()
            }
        } as Function4<AnimatedContentScope, EpisodeHeroUi, Composer, Int, Unit>
}
