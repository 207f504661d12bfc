package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.category.enumdir.ContentType

// Picks the info panel matching the content type of a grid item.
@Composable
fun PanelContentInfo(item: MyGenericDataItemGrid?, modifier: Modifier = Modifier) {
  // A null item has no content type, so nothing is shown.
  when (item?.contentType) {
    ContentType.CHOICE_CHANNEL -> ChannelPanelInfo(channel = item as? StreamWithProgramme, modifier = modifier)
    // A VOD item that is not a MyVod shows no panel, whereas a failed channel cast still passes
    // null.
    ContentType.CHOICE_VOD -> (item as? MyVod)?.let { VodPanelInfo(vod = it, modifier = modifier) }
    ContentType.CHOICE_SERIE -> EpisodePanelInfo(item = item, modifier = modifier)
    // Playlist streams reuse the channel panel by being wrapped into a StreamWithProgramme.
    ContentType.CHOICE_PLAYLIST -> ChannelPanelInfo(
      channel = (item as? MyStream)?.let { StreamWithProgramme(it) },
      modifier = modifier
    )
    else -> Unit
  }
}
