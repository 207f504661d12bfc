/*
 * Renders one season row of a lazy list: the item at the given index is treated as a SerieSeasonUi
 * and drawn by SeasonEditorialRow with watch state, a cover and click handlers that pass the
 * season's key.
 */
package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.ui.composable.global.generic.cards.rememberSeasonWatch

/** Draws one season row of the seasons list. */
class SeasonItemContent(
    private val items: List<Any>,
    private val itemData: MyGenericDataItemGrid,
    private val data: UnifiedSerieDetail,
    private val onSeasonLongClick: ((String) -> Unit)?,
    private val onSeasonClick: (String) -> Unit,
    private val sideMargins: Modifier,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the item at this index is not a SerieSeasonUi.
        val season = items[index] as SerieSeasonUi
        val seasonWatch = rememberSeasonWatch(
            itemData.mediaSourceId,
            itemData.streamId,
            season.number,
            season.episodeCount,
        )
        // A blank series cover falls back to the grid item's cover.
        val seasonCover = data.cover.ifBlank { itemData.cover }
        // Without a handler, long click stays null.
        val seasonOnLongClick = onSeasonLongClick?.let { cb -> { cb(season.key) } }
        SeasonEditorialRow(
            season,
            seasonCover,
            { onSeasonClick(season.key) },
            seasonOnLongClick,
            sideMargins,
            seasonWatch,
        )
    }
}
