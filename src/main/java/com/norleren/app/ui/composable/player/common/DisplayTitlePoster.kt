/*
 * Shows a "now playing" header: a poster beside a title for the item being played, and nothing at
 * all when no item is given. The title comes from playerTitle. It picks the episode, reads the
 * screen width category and the localized words, and passes them to resolvePlayerTitle.
 * resolvePlayerTitle is a plain function that returns the item name, a custom episode title or a
 * season and episode label.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.serie.episodes.displayTitle
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.episode
import ixlatia.composeapp.generated.resources.season

import org.jetbrains.compose.resources.stringResource

@Composable
fun DisplayTitlePoster(
    modifier: Modifier = Modifier,
    itemPlaying: MyGenericDataItemGrid?,
    titleColor: Color,
    urlFallback: String? = null
){
    // Returning early emits no layout, so the caller's modifier is never applied and no space is
    // taken.
    if( itemPlaying == null ) return

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before fillMaxHeight, so the poster is the row height minus 32dp. Its
        // width then follows the aspect ratio: a 172dp row gives a 140dp tall, 90dp wide poster.
        // The empty placeholders draw nothing while the image loads or when it fails.
        GenericPoster(
            item = itemPlaying,
            urlFallback = urlFallback,
            modifier = Modifier.padding(vertical = 16.dp).fillMaxHeight().aspectRatio(0.64285714285714285714285714285714f).clip(
                RoundedCornerShape(12.dp)
            ),
            contentScale = ContentScale.Fit,
            alignment = Alignment.CenterStart,
            loadingPlaceHolder = { },
            placeholderError = { }
        )

        Spacer(Modifier.width(8.dp))

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ){
            // TextAlign.Center only centres lines within the text's own width, while the column
            // places the text at the start.
            Text(
                text = itemPlaying.playerTitle(),
                modifier = Modifier,
                color = titleColor,
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun MyGenericDataItemGrid.playerTitle(): String {
    // A PlayableEpisode contributes its currentEpisode. Otherwise the item itself is used when it
    // is a MyEpisode, and in every other case episode stays null.
    val episode = (this as? PlayableEpisode)?.currentEpisode ?: (this as? MyEpisode)
    return resolvePlayerTitle(
        episode = episode,
        fallbackName = name,
        isCompactWidth = LocalScreenSizeInfo.current.widthCategory() == ScreenSizeInfo.WidthEnum.COMPACT,
        seasonWord = stringResource(Res.string.season),
        episodeWord = stringResource(Res.string.episode),
    )
}

// Compact screens and non-episode items show the plain item name.
internal fun resolvePlayerTitle(
    episode: MyEpisode?,
    fallbackName: String,
    isCompactWidth: Boolean,
    seasonWord: String,
    episodeWord: String,
): String {
    if (episode == null || isCompactWidth) {
        return fallbackName
    }

    // A non-null custom title from displayTitle wins over the season and episode numbering.
    val customTitle = episode.displayTitle()
    if (customTitle != null) {
        return customTitle
    }

    // Both numbers are required, and a missing one falls back to the name. For example, "Season",
    // 2, "Episode" and 5 give "Season 2 · Episode 5".
    val season = episode.season ?: return fallbackName
    val episodeNumber = episode.episodeNum ?: return fallbackName
    return "$seasonWord $season · $episodeWord $episodeNumber"
}
