package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.norleren.app.ui.composable.utils.startToEndGradient
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_episode_count
import ixlatia.composeapp.generated.resources.season_number
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun EpisodeBackdrop(url: String, fallback: String, modifier: Modifier = Modifier) {
    // One spec drives both the crossfade and the image's own appearance, so the two animations
    // share timing.
    val appearSpec: FiniteAnimationSpec<Float> = MaterialTheme.motionScheme.slowEffectsSpec()
    // Cross-fades between backdrops whenever the focused episode's url changes.
    Crossfade(
        targetState = url,
        modifier = modifier.fillMaxSize(),
        animationSpec = appearSpec,
        label = "seasonEpisodeBackdrop",
    ) { current ->
        EpisodeBackdropImage(url = current, fallback = fallback, appearSpec = appearSpec)
    }
}

@Composable
private fun BackdropScrims(modifier: Modifier = Modifier) {
    val s = MaterialTheme.colorScheme.surface
    // The second background draws over the first. Horizontally the surface is fully opaque at the
    // start and fades to 12% alpha at the end; vertically the top gets 50% and the bottom 60%,
    // clear between 22% and 78%.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                startToEndGradient(
                    0f to s,
                    0.34f to s.copy(alpha = 0.94f),
                    0.62f to s.copy(alpha = 0.52f),
                    1f to s.copy(alpha = 0.12f),
                ),
            )
            .background(
                Brush.verticalGradient(
                    0f to s.copy(alpha = 0.5f),
                    0.22f to s.copy(alpha = 0f),
                    0.78f to s.copy(alpha = 0f),
                    1f to s.copy(alpha = 0.6f),
                ),
            ),
    )
}

@Composable
private fun SeasonHeader(seasonId: String, serieTitle: String?, episodeCount: Int) {
    Column(
        modifier =
            Modifier.padding(
                start = SeasonTvTokens.connectorCenterX,
                bottom = SeasonTvTokens.headerBottomGap,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Shows the series title only when seasonId is blank and a title exists; otherwise
        // seasonId fills the season_number pattern, even when it is blank.
        val sn =
            if (seasonId.isBlank() && !serieTitle.isNullOrBlank()) serieTitle else stringResource(Res.string.season_number, seasonId)
        Text(
            text = sn,
            style = MaterialTheme.typography.headlineMediumEmphasized,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // A zero or negative count drops both the count line and its spacer.
        if (episodeCount > 0) {
            Spacer(modifier = Modifier.height(SeasonTvTokens.headerGap))
            // episodeCount is passed twice: first to pick the plural form, then as the format
            // argument for the number itself.
            val ep = pluralStringResource(Res.plurals.detail_episode_count, episodeCount, episodeCount)
            Text(
                text = ep,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
            )
        }
    }
}
