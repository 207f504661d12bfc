/*
 * Shows a VOD detail page inside a transparent title top bar, with a back icon at the start, a
 * group of end icons, and the adaptive VOD content as the bar's body. Focus moves down from both
 * icon groups to the play button, and left from the end icons to the back button. The data, item
 * and callbacks go unchanged to VodAdaptiveContent, and onBack is also shared with the bar and
 * both icon groups.
 */
package com.norleren.app.ui.composable.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norleren.app.data.detail.unified.UnifiedVodDetail
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.common.backIconOverImage
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement

@Composable
internal fun VodDetailScreen(
    onBack: () -> Unit,
    itemData: MyVod,
    onMyGenericItemClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    vodDetailData: UnifiedVodDetail,
    isEnriching: Boolean = false
) {
    /* ----- Back only start icon ----- */
    val startIcon: @Composable () -> Unit = {
        BackIcon(Modifier.backIconOverImage(), onBack = onBack, alternateFocus = AlternateFocus(
            down = NewFocusElement.PlayButton
        ))
    }

    /* ----- End icons ----- */
    val coroutineScope = rememberCoroutineScope()
    // The scope comes from rememberCoroutineScope, so it stays the same across recompositions and
    // is cancelled when this screen leaves composition.
    val endIcons: @Composable () -> Unit = {
        BuildEndIcons(
            coroutineScope = coroutineScope,
            focusElementDown = NewFocusElement.PlayButton,
            focusElementLeft = NewFocusElement.BackButton,
            onBack = onBack,
            false,
            null
        )
    }
    val platformScrollBehavior = getPlatformScrollBehavior()
    TitleTopBarTransparent(
        onBack = onBack,
        navigationIcon = startIcon,
        endIcon = endIcons,
        contentAlignment = Alignment.TopCenter,
        scrollBehavior = platformScrollBehavior
    ) {
        // isEnriching is false when the caller omits it.
        VodAdaptiveContent(vodDetailData, itemData, onMyGenericItemClick, onFavoriteClick, onBack, isEnriching)
    }
}
