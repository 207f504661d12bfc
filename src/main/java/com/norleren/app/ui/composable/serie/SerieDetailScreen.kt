/*
 * Shows a series' detail by placing SerieAdaptive inside a transparent title top bar that carries
 * a back icon and the end icons. Every data value and callback is passed straight through to
 * SerieAdaptive, so this function holds no screen state of its own beyond a remembered coroutine
 * scope. Directional focus links the bar to the content. From the back icon, both down and left
 * lead to the favorite button. The end icons get the favorite button as their down target and the
 * back button as their left target.
 */
package com.norleren.app.ui.composable.serie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.common.backIconOverImage
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

@Composable
fun MySerieDetailScreen(
    onBack: () -> Unit,
    itemData: MyGenericDataItemGrid,
    onSeasonClick: (String) -> Unit,
    onSeasonLongClick: ((String) -> Unit)? = null,
    onFavoriteClick: () -> Unit,
    serieDetailData: UnifiedSerieDetail,
    isEnriching: Boolean = false,
    focusedSeasonId: String = ""
) {
    // Remembered so the same scope survives recomposition; it is handed only to BuildEndIcons.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val startFocus = NewFocusElement.DetailFavoriteButton
    val end = NewFocusElement.BackButton
    // Obtained once here and given to the top bar as its scroll behavior.
    val platformScrollBehavior = getPlatformScrollBehavior()

    TitleTopBarTransparent(
        onBack = onBack,
        navigationIcon = {
            BackIcon(
                modifier = Modifier.backIconOverImage(),
                onBack = onBack,
                alternateFocus = AlternateFocus(down = startFocus, left = NewFocusElement.DetailFavoriteButton),
            )
        },
        endIcon = {
            BuildEndIcons(
                coroutineScope = coroutineScope,
                focusElementDown = startFocus,
                focusElementLeft = end,
                onBack = onBack,
                false,
                null
            )
        },
        scrollBehavior = platformScrollBehavior,
        contentAlignment = Alignment.TopCenter,
        content = {
            SerieAdaptive(
                data = serieDetailData,
                itemData = itemData,
                onSeasonClick = onSeasonClick,
                onFavoriteClick = onFavoriteClick,
                onBack = onBack,
                onSeasonLongClick = onSeasonLongClick,
                isEnriching = isEnriching,
                focusedSeasonId = focusedSeasonId
            )
        }
    )
}
