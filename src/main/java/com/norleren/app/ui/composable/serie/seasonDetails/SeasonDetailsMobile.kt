/*
 * Builds the compact-width season screen: a transparent top bar holds a back icon, a season
 * download button and a title block, and the season's episodes are stacked as cards in a lazy
 * column below it. The title block shows the season label and, when the list is not empty, a
 * pluralized episode count. The list pads itself by the system bar insets plus a fixed clearance,
 * so its first card starts below the bar. When a non-zero focusedEpisodeId matches an episode, an
 * effect keyed on that id and the list scrolls to that card and then calls the centering helper.
 * Each card gets its played flag from the ambient playing item, and one interaction source per
 * card links its focus styling to its two click handlers.
 */
package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.cards.determineIsEpisodePlayed
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.serie.episodes.EpisodeEditorialCard
import com.norleren.app.ui.composable.serie.episodes.OfflineSeasonDownloadButton
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_episode_count
import ixlatia.composeapp.generated.resources.season_number
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/** Horizontal padding of the card list. */
private val SCREEN_PADDING_H = 16.dp

/** Bottom padding of the card list, added to the system bars inset. */
private val SCREEN_PADDING_V = 12.dp

/** Gap between stacked cards. */
private val CARD_GAP = 12.dp

/** Fixed space reserved for the pinned title top bar, so the first card
 *  starts below it. */
private val TOP_BAR_CLEARANCE = 72.dp

/** Maximum width of an episode card. */
private val CARD_MAX_WIDTH = 760.dp

/**
 * Editorial season screen for phone / compact width: stacked episode cards
 * under a transparent title top bar (season title + episode count, back
 * button, season download button).
 */
@Composable
fun SeasonDetailsMobile(
  onBack: () -> Unit,
  cover: String,
  seasonId: String,
  episodes: List<MyEpisode>,
  onEpisodeClick: (MyEpisode) -> Unit,
  openEpisodeSheet: (MyEpisode) -> Unit,
  /**
   * The episode the user came from: the list scrolls to it and centers it.
   * 0 = no specific target.
   */
  focusedEpisodeId: Long = 0,
  /**
   * Series title — shown as the title when the season id is blank.
   */
  serieTitle: String? = null,
) {
  TitleTopBarTransparent(
    onBack = onBack,
    title = {
      val seasonTitle =
        if (seasonId.isBlank() && !serieTitle.isNullOrBlank()) {
          // Example: seasonId "" and serieTitle "X" gives the title "X". The negated isNullOrBlank
          // check smart-casts serieTitle to non-null here.
          serieTitle
        } else {
          // This branch is also taken for a blank seasonId when serieTitle is null or blank, so
          // the season string is then formatted with the blank id.
          stringResource(Res.string.season_number, seasonId)
        }
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier,
      ) {
        // createMyTitleTopBar returns a composable, and the trailing () invokes it right here, so
        // it renders inside this Column above the count.
        createMyTitleTopBar(
          title = seasonTitle,
        )()
        // With no episodes the count line is left out, and the title block holds only the title.
        if (episodes.isNotEmpty()) {
          // episodes.size is passed twice: first to pick the plural form, then as the format
          // argument. So 1 episode and 8 episodes can select different forms.
          val episodeCount =
            pluralStringResource(Res.plurals.detail_episode_count, episodes.size, episodes.size)
          Text(
            text = episodeCount,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
          )
        }
      }
    },
    navigationIcon = {
      BackIcon(
        onBack = onBack,
        alternateFocus = AlternateFocus(),
      )
    },
    endIcon = {
      OfflineSeasonDownloadButton(
        episodes,
        onBack,
        serieTitle,
        cover,
        LocalScreenSizeInfo.current.widthCategory() == ScreenSizeInfo.WidthEnum.COMPACT,
      )
    },
    contentAlignment = Alignment.TopCenter,
    content = {
      val itemPlaying = LocalItemPlaying.current
      val cardListState = rememberLazyListState()
      val systemBars = WindowInsets.systemBars.asPaddingValues()
      // Bring the episode the user came from into view, then center it.
      LaunchedEffect(focusedEpisodeId, episodes) {
        // A value of 0 means there is no target, and an empty list cannot contain one. Because the
        // effect is keyed on both the id and the list, a list that arrives later still triggers
        // the scroll.
        if (focusedEpisodeId != 0L && episodes.isNotEmpty()) {
          // indexOfFirst yields -1 when no episode carries the id, so the check below then skips
          // all scrolling.
          val cardIndex = episodes.indexOfFirst { it.id == focusedEpisodeId }
          if (cardIndex >= 0) {
            // The jump comes before centering, so the card is already in the viewport when the
            // centering helper runs with the same index.
            cardListState.scrollToItem(cardIndex)
            cardListState.scrollCenterAuto(cardIndex)
          }
        }
      }
      MyLazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding =
          PaddingValues(
            start = SCREEN_PADDING_H,
            top = TOP_BAR_CLEARANCE + systemBars.calculateTopPadding(),
            end = SCREEN_PADDING_H,
            bottom = SCREEN_PADDING_V + systemBars.calculateBottomPadding(),
          ),
        verticalArrangement = Arrangement.spacedBy(CARD_GAP),
        horizontalAlignment = Alignment.CenterHorizontally,
        state = cardListState,
      ) {
        // The index here is the card's position in the same episodes list that the effect
        // searched, so cardIndex addresses this item.
        itemsIndexed(episodes) { index, episode ->
          val interactionSource = remember { MutableInteractionSource() }
          // Every card is checked against the same itemPlaying, which is read once outside the
          // list.
          val isCurrentlyPlayingEpisode = determineIsEpisodePlayed(episode, itemPlaying)
          // The card's width is capped at CARD_MAX_WIDTH and centered by the column's horizontal
          // alignment. A single interactionSource feeds both borderAndScaleFocus and the click
          // modifier, so the interactions the click modifier records drive the border and scale.
          // The first click lambda calls onEpisodeClick, and the second calls openEpisodeSheet.
          EpisodeEditorialCard(
            index,
            episode,
            isCurrentlyPlayingEpisode,
            Modifier.widthIn(max = CARD_MAX_WIDTH)
              .borderAndScaleFocus(
                false,
                MaterialTheme.shapes.large,
                interactionSource = interactionSource,
              )
              .myCombinedClickableTvAndMobile(
                { onEpisodeClick(episode) },
                { openEpisodeSheet(episode) },
                interactionSource,
              ),
          )
        }
      }
    },
  )
}
