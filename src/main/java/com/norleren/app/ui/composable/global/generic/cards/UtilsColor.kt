/*
 * Decides how grid and row cards mark an item: whether it is now playing, which theme colours to
 * use, what rating text to show and which ribbon to draw. The played checks feed the colour
 * helpers, where the played state outranks selection and focus. determineRatingAsString builds on
 * determineRating, so a zero rating yields no text.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import co.touchlab.kermit.Logger

import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode

import kotlin.text.RegexOption

private val logger =
  Logger.withTag(
    "NOWPLAY",
  )

internal fun determineIsItemPlayed(
  item: MyGenericDataItemGrid,
  currentPlayingItem: MyGenericDataItemGrid?
): Boolean {
  if (currentPlayingItem == null) return false

  // A playing episode counts for its series card, so its parentId, turned into an Int, is compared
  // with the item's streamId; any other item matches by its own streamId.
  return when (currentPlayingItem) {
    is PlayableEpisode -> currentPlayingItem.parentId.toInt() == item.streamId
    is MyEpisode -> currentPlayingItem.parentId.toInt() == item.streamId
    else -> currentPlayingItem.streamId == item.streamId
  }
}

internal fun determineIsEpisodePlayed(
  episode: MyEpisode,
  currentPlayingItem: MyGenericDataItemGrid?
): Boolean {
  // Unlike determineIsItemPlayed, only a playing episode with the same streamId matches; a null or
  // non-episode current item gives false.
  return when (currentPlayingItem) {
    is PlayableEpisode -> currentPlayingItem.streamId == episode.streamId
    is MyEpisode -> currentPlayingItem.streamId == episode.streamId
    else -> false
  }
}

@Composable
internal fun determineColorsForGrid(
  isPlayed: Boolean,
  isSelected: Boolean,
  isFocused: Boolean
): Pair<Color, Color> {
  val colorScheme = MaterialTheme.colorScheme

  val colorBg =
    when {
      // The played branch comes first, so an item that is both playing and focused keeps the
      // tertiary colours.
      isPlayed -> colorScheme.tertiary
      isSelected || isFocused -> colorScheme.secondaryContainer
      else -> colorScheme.primaryContainer
    }

  val textColor =
    when {
      isPlayed -> colorScheme.onTertiary
      isSelected || isFocused -> colorScheme.onSecondaryContainer
      else -> colorScheme.onPrimaryContainer
    }

  return colorBg to textColor
}

@Composable
internal fun determineColorsForRow(
  isPlayed: Boolean,
  isFocused: Boolean,
): Pair<Color, Color> {
  val targetColorBorder = when {
    isPlayed -> MaterialTheme.colorScheme.primary
    isFocused -> MaterialTheme.colorScheme.surface
    else -> MaterialTheme.colorScheme.surface
  }
  val targetTextColor = when {
    isPlayed -> MaterialTheme.colorScheme.onPrimary
    isFocused -> MaterialTheme.colorScheme.onSurface
    else -> MaterialTheme.colorScheme.onSurfaceVariant
  }
  return targetColorBorder to targetTextColor
}

internal fun determineRating(item: MyGenericDataItemGrid): Double? {
  val rating =
    when (item) {
      is MyVod -> item.myRating
      is MySerie -> item.myRating
      else -> null
    }
  // A rating of exactly 0.0 counts as no rating, so no rating text is shown.
  return if (rating == 0.0) null else rating
}

internal fun determineRatingAsString(item: MyGenericDataItemGrid): String? {
  return determineRating(item)?.let {
    when (item) {
      is MyVod -> it.toString().take(4)
      is MySerie -> it.toString()
      else -> null
    }
  }
}

internal fun determineRibbon(item: MyGenericDataItemGrid): String? {
  val qualityPattern =
    """( HD| FHD| SD| 4K| 8K| HEVC)$""".toRegex(
      RegexOption
        .IGNORE_CASE,
    )

  return when (item) {
    is MyPlayableStream ->
      qualityPattern.find(item.name)
        ?.value
    is MyVod -> if (item.isAdult) "+18" else null
    is MySerie -> if (item.isAdult) "+18" else null
    else -> null
  }
}
