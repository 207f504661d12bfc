package com.norleren.app.ui.composable.programme.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.programme.EpgColors
import com.norleren.app.utils.ui.downloader.MyImageDownloader

/**
 * The channel cell of the guide's fixed column: the channel logo over its name, [channelWidth]
 * pixels wide. The row [index] keys the logo's image state, so a recycled row reloads its logo.
 */
@Composable
fun ItemLogoEpg(myStream: MyStream, channelWidth: Float, epgColors: EpgColors, index: Int) {
    val widthDp = with(LocalDensity.current) { channelWidth.toDp() }
    Surface(
        modifier = Modifier.width(widthDp).fillMaxSize().padding(4.dp),
        shape = RoundedCornerShape(12.dp),
        color = epgColors.channelBackground,
        shadowElevation = epgColors.logoShadowElevation,
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            MyImageDownloader(
                modifier = Modifier.fillMaxWidth().weight(1f),
                url = myStream.cover,
                contentDescription = myStream.name,
                uniqueId = "epg_logo_${index}_${myStream.id}",
                loadingPlaceHolder = itemLogoLoading,
                errorPlaceHolder = itemLogoNoImage,
            )
            Text(
                text = myStream.name,
                modifier = Modifier.fillMaxWidth().height(18.dp),
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
