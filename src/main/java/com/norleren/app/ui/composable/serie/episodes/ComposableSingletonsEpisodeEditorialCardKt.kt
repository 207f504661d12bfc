/*
 * Holds one reusable composable lambda that draws the "now playing" text from the shared string
 * resources as a single upper-cased line in small semibold label type.
 */
package com.norleren.app.ui.composable.serie.episodes

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.episode_now_playing
import org.jetbrains.compose.resources.stringResource

/**
 * Kept as a single top-level value so every caller shares one lambda instance instead of building
 * a new one on each recomposition.
 */
internal val episodeNowPlayingLabel: @Composable () -> Unit =
    @Composable {
        // The text is upper-cased after the resource lookup, so each translation shows in
        // capitals.
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            text = stringResource(Res.string.episode_now_playing).uppercase(),
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
