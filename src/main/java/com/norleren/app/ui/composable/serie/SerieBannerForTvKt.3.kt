package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.ui.composable.ott.FavoriteButton
import com.norleren.app.ui.composable.ott.ImdbButton
import com.norleren.app.ui.composable.ott.PlayTrailer
import com.norleren.app.utils.NewFocusElement

// Action row of the series banner for TV, which places the favorite, trailer and IMDb buttons.
@Composable
private fun SerieActionRow(
    hasTrailer: Boolean,
    imdbUrl: String?,
    hasSeasons: Boolean,
    onTrailer: () -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
) {
    // All three buttons share this down target, which is null when there are no seasons, so down
    // then leads nowhere.
    val down = if (hasSeasons) NewFocusElement.SeasonList else null
    Row(
        horizontalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.actionGap),
        verticalAlignment = Alignment.Top,
    ) {
        // Favorite is always rendered, so it is the fallback left target for both other buttons.
        FavoriteButton(
            onClick = onFavoriteClick,
            onBackClick = onBack,
            onRightPArrow = when {
                // Right moves to the next button actually rendered: the trailer first, then IMDb,
                // and null when neither is shown.
                hasTrailer -> NewFocusElement.PlayTrailer
                imdbUrl != null -> NewFocusElement.ImdbButton
                else -> null
            },
            onDownArrow = down,
            onUpArrow = NewFocusElement.BackButton,
        )
        if (hasTrailer) {
            PlayTrailer(
                onBackClick = onBack,
                onPlay = onTrailer,
                // Skip ImdbButton when the IMDb row isn't actually rendered below.
                onRightArrow = if (imdbUrl != null) NewFocusElement.ImdbButton else null,
                onDownArrow = down,
                onLeftArrow = NewFocusElement.DetailFavoriteButton,
            )
        }
        if (imdbUrl != null) {
            ImdbButton(
                onBackClick = onBack,
                onOpen = { PlatformBrowser.openUrl(imdbUrl) },
                onLeftArrow = if (hasTrailer) {
                    // Mirrors the favorite button's right target, so right then left returns to
                    // the button focus started from.
                    NewFocusElement.PlayTrailer
                } else {
                    NewFocusElement.DetailFavoriteButton
                },
                onDownArrow = down,
            )
        }
    }
}
