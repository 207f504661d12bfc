/*
 * Chooses and draws one grid card for a single item, picking the card first by the item's runtime
 * type and then by the requested layout. Every caller argument (index, sizing, focus state,
 * progress, scale and both click callbacks) is passed unchanged to the chosen card, so this
 * function holds no state and adds no behaviour of its own. The type checks run in a fixed order:
 * StreamWithProgramme, MyVod, MySerie, then MyPlayableStream. The first match wins, and an item
 * that matches none of them draws nothing. Within each type family, boolean layout flags select a
 * card, and a fixed fallback card is used when no flag matches.
 */
package com.norleren.app.ui.composable.global.generic.lazylist.lazygrid

import androidx.compose.runtime.Composable
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.presentation.layoutManager.enumdir.ChannelLayout
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.presentation.layoutManager.enumdir.SerieLayout
import com.norleren.app.presentation.layoutManager.enumdir.VodLayout
import com.norleren.app.ui.composable.global.generic.cards.GridItemChannelBelow
import com.norleren.app.ui.composable.global.generic.cards.GridItemChannelDuo
import com.norleren.app.ui.composable.global.generic.cards.GridItemChannelGlass
import com.norleren.app.ui.composable.global.generic.cards.GridItemChannelStudio
import com.norleren.app.ui.composable.global.generic.cards.GridItemSerieBelow
import com.norleren.app.ui.composable.global.generic.cards.GridItemSerieCinema
import com.norleren.app.ui.composable.global.generic.cards.GridItemSerieDuo
import com.norleren.app.ui.composable.global.generic.cards.GridItemSerieGlass
import com.norleren.app.ui.composable.global.generic.cards.GridItemVideoBelow
import com.norleren.app.ui.composable.global.generic.cards.GridItemVideoCinema
import com.norleren.app.ui.composable.global.generic.cards.GridItemVideoDuo
import com.norleren.app.ui.composable.global.generic.cards.GridItemVideoGlass
import com.norleren.app.ui.composable.global.generic.cards.GridPosterCard
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * contentLayout is a single ContentLayout value, but it is compared against constants from three
 * separate layout families, so only the flags of the family it belongs to can be true. For
 * example, passing VodLayout.Glass with a StreamWithProgramme item leaves isChannelGlass,
 * isChannelBelow and isChannelDuo all false, so that item falls through to the Studio card.
 */
@Composable
fun ContentGridCard(
    index: Int,
    item: MyGenericDataItemGrid,
    contentLayout: ContentLayout,
    isGrid: Boolean,
    hasFocusNeed: Boolean,
    spacingInDp: Int,
    ratioItem: Float,
    onClickItem:(Int, Any, Boolean)->Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float,
    maxFocusedScale:Float,
)
{
    // Channel flags use equality against ChannelLayout values; for any one contentLayout, at most
    // one of these three can be true.
    val isChannelGlass = (contentLayout == ChannelLayout.Glass)
    val isChannelBelow = (contentLayout == ChannelLayout.Below)
    val isChannelDuo = (contentLayout == ChannelLayout.Duo)

    // The below-style Vod card is keyed on VodLayout.GridBelow, whereas the channel family uses
    // ChannelLayout.Below; a rename in either enum has to be matched here.
    val isVodGlass = (contentLayout == VodLayout.Glass)
    val isVodBelow = (contentLayout == VodLayout.GridBelow)
    val isVodDuo = (contentLayout == VodLayout.Duo)

    // Serie flags follow the Vod naming (GridBelow rather than Below). All nine flags are
    // evaluated on every recomposition, even though only one family is read afterwards.
    val isSerieGlass = (contentLayout == SerieLayout.Glass)
    val isSerieBelow = (contentLayout == SerieLayout.GridBelow)
    val isSerieDuo = (contentLayout == SerieLayout.Duo)

    // Kotlin smart-casts item to StreamWithProgramme inside this branch, so each channel card
    // receives the narrowed type without an explicit cast.
    if (item is StreamWithProgramme)
    {
        // The three equality checks are mutually exclusive, so their order does not change the
        // result; the final else catches every other value, including layouts from the Vod and
        // Serie families.
        if (isChannelGlass)
        {
            GridItemChannelGlass(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale
            )
        }
        else if (isChannelBelow)
        {
            GridItemChannelBelow(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale,
            )
        }
        else if (isChannelDuo)
        {
            GridItemChannelDuo(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale,
            )
        }
        else
        {
            // Studio is the channel fallback: any contentLayout other than ChannelLayout.Glass,
            // Below or Duo ends up here.
            GridItemChannelStudio(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale,
            )
        }
    }
    else if (item is MyVod)
    {
        // Here item is smart-cast to MyVod, and only the VodLayout-based flags are consulted;
        // channel and serie layout values never match them.
        if (isVodGlass)
        {
            GridItemVideoGlass(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale
            )
        }
        else if (isVodBelow)
        {
            GridItemVideoBelow(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale
            )
        }
        else if (isVodDuo)
        {
            GridItemVideoDuo(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale
            )
        }

        else
        {
            // Cinema is the Vod fallback, reached for any other layout value; for example,
            // ChannelLayout.Glass passed with a MyVod item lands here.
            GridItemVideoCinema(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale,
            )
        }
    }
    else if (item is MySerie)
    {
        // The serie branch mirrors the Vod branch, with item smart-cast to MySerie and the same
        // Glass, Below, Duo order before the fallback.
        if (isSerieGlass)
        {
            GridItemSerieGlass(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale
            )
        }
        else if (isSerieBelow)
        {
            GridItemSerieBelow(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale,
            )
        }
        else if (isSerieDuo)
        {
            GridItemSerieDuo(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale,
            )
        }
        else
        {
            // Cinema is also the serie fallback, used whenever contentLayout is not
            // SerieLayout.Glass, GridBelow or Duo.
            GridItemSerieCinema(
                index = index,
                item = item,
                isGrid = isGrid,
                hasFocusNeed = hasFocusNeed,
                spacingInDp = spacingInDp,
                ratioItem = ratioItem,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                focusUiState = focusUiState,
                progress = progress,
                maxFocusedScale = maxFocusedScale,
            )
        }
    }
    else if (item is MyPlayableStream)
    {
        // MyPlayableStream items ignore contentLayout and always get the poster card. The first
        // three arguments are positional, with a constant false in third place, and the rest are
        // named. Because this check comes last, an item that also matches one of the earlier types
        // never reaches this branch.
        GridPosterCard(
            index,
            item,
            false,
            isGrid = isGrid,
            hasFocusNeed = hasFocusNeed,
            spacingInDp = spacingInDp,
            ratioItem = ratioItem,
            onClickItem = onClickItem,
            onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
            focusUiState = focusUiState,
            progress = progress,
            maxFocusedScale = maxFocusedScale
        )
    }
}
