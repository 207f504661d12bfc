/*
 * Renders one season card inside a lazy row of a series detail screen: the row data and callbacks
 * are bound once, then the instance is invoked per item index. Each call casts its item to
 * SerieSeasonUi and creates an interaction source that the border, focus and click modifiers all
 * share. Clicks reach the season callbacks through both nativeFocusItem and
 * myCombinedClickableTvAndMobile. Focus events go to the shared focus object and its scope.
 */
package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.cards.rememberSeasonWatch
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SeasonsCarouselItem(
    private val items: List<Any?>,
    private val cardHeight: Dp,
    private val onSeasonClick: (SerieSeasonUi) -> Unit,
    private val onSeasonLongClick: ((SerieSeasonUi) -> Unit)?,
    private val focus: FocusInterfaceImpl<String>,
    private val scope: CoroutineScope,
    private val serieCover: String,
    private val mediaSourceId: Long,
    private val seriesStreamId: Int,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The cast throws if the element at index is null or not a SerieSeasonUi, so callers must
        // invoke this only for season entries.
        val season = items[index] as SerieSeasonUi
        // Keyed by index, so a slot reused for another index gets a fresh source; one source per
        // card keeps focus and click signals consistent across all modifiers.
        val interactionSource = remember(index) { MutableInteractionSource() }
        // Read as state, so the card recomposes whenever its focus flips and the border follows
        // it.
        val isFocused by interactionSource.collectIsFocusedAsState()
        val modifier = Modifier
            .width(SerieDetailTvTokens.seasonCardWidth)
            .height(cardHeight)
            .borderAndScaleFocus(
                isFocused = isFocused,
                shape = MaterialTheme.shapes.large,
                unfocusedScale = 1f,
                focusedScale = 1f,
                interactionSource = interactionSource
            )
            .nativeFocusItem(
                zone = NewFocusElement.SeasonList,
                index = index,
                item = season.key,
                interactionSource = interactionSource,
                onClick = remember(onSeasonClick, season) { { _, _, _ -> onSeasonClick(season) } },
                onLongClick = remember(onSeasonLongClick, season) { { _, _, _ -> onSeasonLongClick?.invoke(season) } },
                onFocused = remember(focus, scope) {
                    { position, key ->
                        if (key != null) {
                            // A null key ends the handler with no update; otherwise the position
                            // and key are recorded before the list move below is requested.
                            focus.updateFocusStateMinimal(position, key)
                            focus.moveWithinList(position, key, scope, true)
                        }
                    }
                }
            )
            .myCombinedClickableTvAndMobile(
                onClick = remember(onSeasonClick, season) { { _: Boolean -> onSeasonClick(season) } },
                onLongClick = onSeasonLongClick?.let { longClick ->
                    remember(longClick, season) { { _: Boolean -> longClick(season) } }
                },
                interactionSource = interactionSource
            )
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            SeasonCard(
                season = season,
                serieCover = serieCover,
                watch = rememberSeasonWatch(
                    mediaSourceId = mediaSourceId,
                    seriesStreamId = seriesStreamId,
                    season = season.number,
                    episodeCount = season.episodeCount
                )
            )
        }
    }
}
