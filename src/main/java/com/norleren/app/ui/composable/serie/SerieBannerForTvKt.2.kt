package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.ui.composable.utils.myIcon
import kotlin.math.roundToInt
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.serie_director
import org.jetbrains.compose.resources.stringResource

@Composable
private fun SerieInformations(
    data: UnifiedSerieDetail,
    synopsisLines: Int,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.contentGap),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = data.title,
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.displaySmallEmphasized,
        )
        SerieMetadataLine(
            rating = data.rating,
            releaseDate = data.releaseDate,
            genre = data.genre,
            director = data.director,
        )
        // A blank plot is left out so the column adds no gap for it.
        data.plot
            ?.takeIf { it.isNotBlank() }
            ?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = synopsisLines,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
    }
}

@Composable
private fun SerieMetadataLine(
    rating: Double?,
    releaseDate: String?,
    genre: String?,
    director: String?,
) {
    // When no item survives the filters, nothing is drawn, not even an empty row.
    val metadata =
        buildList {
            // Rounds to one decimal: 7.46 becomes 74.6, then 75, then "7.5"; a whole rating such
            // as 8 shows as "8.0". Zero or negative ratings are left out.
            rating?.takeIf { it > 0 }?.let {
                add(
                    ((it * 10.0).roundToInt() / 10.0).toString(),
                )
            }
            // Keeps the part before the first dash, so "2019-05-03" shows as "2019"; a date
            // without a dash is kept whole.
            releaseDate?.substringBefore('-')?.takeIf { it.isNotBlank() }?.let(::add)
            // Turns "Action &amp; Adventure" into "Action & Adventure".
            genre
                ?.replace("&amp;", "&")
                ?.takeIf { it.isNotBlank() }
                ?.let(::add)
            director
                ?.takeIf { it.isNotBlank() }
                ?.let { add(stringResource(Res.string.serie_director, it)) }
        }.takeIf { it.isNotEmpty() } ?: return

    Row(
        horizontalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.contentGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Uses the same rule as the rating entry, so the star only appears when the rating is the
        // first item.
        if (rating != null && rating > 0) {
            Icon(
                imageVector = myIcon(Res.drawable.ic_star),
                contentDescription = null,
                modifier = Modifier.size(SerieDetailTvTokens.ratingIconSize),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
        metadata.forEachIndexed { index, item ->
            if (index > 0) {
                Text(
                    text = "•",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // Only the last item gets a weight, so when the row is too narrow it shrinks and
            // ellipsizes first while earlier items keep their full width; fill = false stops it
            // from stretching when space is left over.
            Text(
                text = item,
                modifier = if (index == metadata.lastIndex) Modifier.weight(1f, fill = false) else Modifier,
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}
