/*
 * Draws one channel cell of the guide's left column. It converts the px width from the guide's
 * configuration to dp with the current density, then splits the padded row into a shadowed logo
 * tile and a name of up to two lines. The logo is downloaded by `MyImageDownloader` under an id
 * built from the cover URL and the row index.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.programme.EpgColors
import com.norleren.app.utils.ui.downloader.MyImageDownloader

/**
 * Channel cell of the guide's sticky left column: the channel logo on a raised tile, then its
 * name. [channelWidth] is in px, like the rest of EpgDataConfig; [index] keys the logo download.
 */
@Composable
fun ItemLogoEpg(
    myStream: MyStream,
    channelWidth: Float,
    epgColors: EpgColors,
    index: Int,
) {
    // Converts the px width with the current density. For example, 300 px at density 2 gives 150
    // dp.
    val widthDp = with(LocalDensity.current) { channelWidth.toDp() }
    val shape = RoundedCornerShape(8.dp)
    Row(
        modifier = Modifier
            .width(widthDp)
            .fillMaxHeight()
            .background(epgColors.channelBackground)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The logo takes at most 40 % of the cell, the name the rest.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(widthDp * 0.4f)
                .shadow(epgColors.logoShadowElevation, shape)
                .clip(shape)
                .background(MaterialTheme.colorScheme.surfaceContainerHighest),
        ) {
            // Appending "#epg" and the index to the cover URL gives each cell its own download id,
            // even when two channels share the same cover URL.
            MyImageDownloader(
                modifier = Modifier.fillMaxSize().padding(4.dp),
                url = myStream.cover,
                contentScale = ContentScale.Fit,
                contentDescription = myStream.name,
                uniqueId = "${myStream.cover}#epg$index",
                loadingPlaceHolder = itemLogoLoading,
                errorPlaceHolder = itemLogoNoImage,
            )
        }
        // The name takes whatever width is left. In a 150 dp cell, 16 dp go to horizontal padding,
        // 60 dp to the logo and 8 dp to the gap, which leaves about 66 dp. Longer names are cut to
        // two lines with an ellipsis.
        Text(
            text = myStream.name,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
