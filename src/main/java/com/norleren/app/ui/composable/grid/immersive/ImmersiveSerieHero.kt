/*
 * Renders a hero panel for a series, with the chosen backdrop filling the box and a padded
 * top-left column of title, rating, release date, genre and plot stacked over it. Each section
 * appears only when its field is present, and name and plot must also be non-blank, so missing
 * data collapses the layout instead of leaving gaps.
 */
package com.norleren.app.ui.composable.grid.immersive

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.ui.composable.ott.CategoryItem
import com.norleren.app.ui.composable.ott.RatingBar
import com.norleren.app.ui.composable.ott.TitleItem
import com.norleren.app.ui.composable.ott.YearReleaseDateItem

@Composable
fun ImmersiveSerieHero(serie: MySerie?, modifier: Modifier = Modifier) {
  // Returning early from a composable emits no UI, so a null serie leaves this slot empty.
  val s = serie ?: return
  // Prefer a non-blank backdrop, otherwise fall back to the cover image
  val backdrop = s.backdropPath?.takeIf { it.isNotBlank() } ?: s.cover

  Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
    // Emitted before the Column, so the text column is drawn on top of the backdrop.
    ImmersiveContainedBackdrop(url = backdrop)

    Column(
      modifier =
        Modifier
          .fillMaxSize()
          .padding(start = 32.dp, top = 20.dp, end = 24.dp, bottom = 6.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      if (s.name.isNotBlank()) {
        TitleItem(title = s.name, director = s.director, isTv = true)
      }
      // A missing rating hides both the bar and its spacer instead of showing zero.
      s.myRating
        ?.let { ratingValue ->
          Spacer(modifier = Modifier.height(8.dp))
          RatingBar(
            rating = ratingValue,
            textStyle = MaterialTheme.typography.labelLarge,
            starSize = 16.dp
          )
        }
      s.releaseDate?.let {
        // The spacer sits inside let so it disappears together with a missing date.
        Spacer(modifier = Modifier.height(6.dp))
        YearReleaseDateItem(date = it)
      }
      // Genre has no spacer and no blank check, so an empty string still reaches CategoryItem.
      s.genre?.let { CategoryItem(category = it, isTv = true) }
      s.plot?.takeIf { it.isNotBlank() }
        ?.let { plot ->
          Spacer(modifier = Modifier.height(6.dp))
          // Four lines with an ellipsis keep a long plot from growing the column without limit.
          Text(
            text = plot,
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            style = MaterialTheme.typography.bodyLarge
          )
        }
    }
  }
}
