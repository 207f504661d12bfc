package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.ui.composable.global.generic.cards.WatchProgressOverlayFor
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.extension.nullIfBlank
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_tvshow

@Composable
private fun EpisodeThumbnail(episode: MyEpisode) {
    // Height comes from the 16:9 ratio on the fixed width. The clip also trims the image and
    // overlay to the rounded shape.
    Box(
        modifier = Modifier
            .width(SeasonTvTokens.thumbnailWidth)
            .aspectRatio(16f / 9f)
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.surfaceContainerHigh),
        contentAlignment = Alignment.Center,
    ) {
        // Covers that nullIfBlank maps to null skip the download entirely and go straight to the
        // fallback.
        val cover = episode.cover.nullIfBlank()
        if (cover != null) {
            // Loading and error both show the same fallback as a missing cover, so the tile never
            // shows a bare surface while fetching or after a failed fetch.
            MyImageDownloader(
                modifier = Modifier.fillMaxSize(),
                url = cover,
                contentScale = ContentScale.Crop,
                loadingPlaceHolder = { EpisodeThumbnailFallback() },
                errorPlaceHolder = { EpisodeThumbnailFallback() },
            )
        } else {
            EpisodeThumbnailFallback()
        }
        // Drawn after the image so the progress overlay stacks on top of it. Box children paint in
        // declaration order, so moving this earlier would hide it under the cover.
        WatchProgressOverlayFor(
            mediaSourceId = episode.mediaSourceId,
            contentTypeId = episode.contentType.id,
            itemId = episode.streamId,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@Composable
private fun EpisodeThumbnailFallback() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = myIcon(Res.drawable.ic_tvshow),
            contentDescription = null,
            modifier = Modifier.size(SeasonTvTokens.fallbackIconSize),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
