/*
 * Renders a video-on-demand detail hero: a backdrop fills the box, and a padded column stacked
 * over it shows the title, rating, year and duration, genres and description. Each section appears
 * only when its value on detail exists. With a null detail, only the backdrop and fallbackTitle
 * can show.
 */
package com.norleren.app.ui.composable.grid.immersive

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.ui.composable.ott.CategoryItem
import com.norleren.app.ui.composable.ott.RatingBar
import com.norleren.app.ui.composable.ott.TitleItem
import com.norleren.app.ui.composable.ott.YearReleaseDateItem
import com.norleren.app.ui.composable.ott.HoursMinItem

@Composable
fun ImmersiveVodHero(
    detail: VodDetailData?,
    fallbackTitle: String?,
    backdropUrl: String?,
    modifier: Modifier = Modifier
) {
    // Prefer the detail's own title unless it is blank
    val title = detail?.title?.takeIf { it.isNotBlank() } ?: fallbackTitle
Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

    // This is drawn first, so the Column that follows is layered on top of it inside the Box.
    ImmersiveContainedBackdrop(backdropUrl)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 32.dp,
                top = 20.dp,
                end = 24.dp,
                bottom = 6.dp,
            ),
            verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null or blank title, such as a detail title of " " with a null fallbackTitle, skips
        // the title block entirely.
        if (!title.isNullOrBlank()) {
            TitleItem(
                title = title,
                director = detail?.director,
                isTv = true
            )
        }

            // The spacer is inside let, so the 8 dp gap exists only when a rating is shown.
            detail?.rating?.let {
                Spacer(Modifier.height(8.dp))
                RatingBar(
                    rating = it,
                    starSize = 16.dp,
                    textStyle = MaterialTheme.typography.labelLarge
                )
            }

            // The Row is always emitted, even when year and duration are both null. It then has no
            // children but still adds its 6 dp top padding.
            Row(
                modifier = Modifier.padding(top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                detail?.releaseYear?.let {
                    YearReleaseDateItem(it.toString())
                }

                detail?.duration?.let {
                    HoursMinItem(it)
                }
            }

        // An empty genre list is skipped. A list such as ["Drama", "Crime"] is shown as "Drama,
        // Crime".
        detail?.genre?.takeIf { it.isNotEmpty() }?.let {
            CategoryItem(category = it.joinToString(", "), isTv = true)
        }

        detail?.description?.takeIf { it.isNotBlank() }?.let { desc ->
            Spacer(Modifier.height(6.dp))
                // Long descriptions are cut off after four lines and end with an ellipsis.
                Text(
                    text = desc,
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
            }
        }
    }
}
