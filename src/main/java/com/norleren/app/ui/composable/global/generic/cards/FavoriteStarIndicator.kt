/*
 * Draws a small circular badge for an index: either a favorite star above the number, or a plain
 * numbered disc. The inputs are reduced to showStar and showIndexOnly, which select at most one
 * layout. Both layouts share the same one-based label and labelSmall style, and both take their
 * size from the caller's modifier, clipped to a circle.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_star

/**
 * Indicator of favorite status.
 *
 * - If **isFavorite** is set and **isFavoriteInCategory** is not 1 → shows a star with the index (index + 1).
 * - Otherwise, if **hasFocusNeed = true** → shows the index only in a circular badge filled with [colorBorder].
 * - Otherwise → shows nothing.
 */
@Composable
fun FavoriteStarIndicator(
    isFavorite: Int,
    isFavoriteInCategory: Int,
    index: Int,
    colorBorder: Color,
    textColor: Color,
    modifier: Modifier,
    hasFocusNeed: Boolean = false
) {
    // Any nonzero isFavorite counts as set, negatives included; for example isFavorite=2 with
    // isFavoriteInCategory=0 shows the star.
    val showStar = isFavorite != 0 && isFavoriteInCategory != 1
    // Because this requires !showStar, the two flags can never both be true.
    val showIndexOnly = !showStar && hasFocusNeed

    // When neither flag holds, nothing is emitted and the modifier goes unused, so this composable
    // takes no space.
    if (showStar || showIndexOnly) {
        // Keyed on index so the string is rebuilt only when index changes; index 0 shows "1" and
        // index -1 shows "0".
        val indexText = remember(index) { (index + 1).toString() }
        val indexTextStyle: TextStyle = MaterialTheme.typography.labelSmall

        if (showIndexOnly) {
            // Index inside a circular background box
            Box(
                modifier =
                    modifier
                        .clip(CircleShape)
                        .drawBehind {
                            // drawCircle with default arguments fills a circle centred in the box,
                            // with a radius of half its smaller side; the outlineVariant border is
                            // then drawn over that fill.
                            drawCircle(color = colorBorder)
                        }.border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The text is clipped to one line rather than ellipsized, so a long number is cut
                // off and never widens the badge.
                Text(
                    text = indexText,
                    color = textColor,
                    style = indexTextStyle,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Clip,
                    maxLines = 1
                )
            }
        } else {
            // Favorite star with small index number
            Column(
                modifier =
                    modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.tertiaryContainer)
                        .padding(3.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // weight(1f) gives the icon the height left over after the number, and aspectRatio
                // keeps it square; with a null contentDescription the icon has no spoken label.
                Icon(
                    imageVector = myIcon(Res.drawable.ic_star),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .weight(1f)
                            .aspectRatio(1f),
                    tint = MaterialTheme.colorScheme.onTertiaryContainer
                )
                // Column measures this unweighted text before the weighted icon, so the number
                // always keeps its full line height.
                Text(
                    text = indexText,
                    color = MaterialTheme.colorScheme.onTertiaryContainer,
                    style = indexTextStyle,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Clip,
                    maxLines = 1
                )
            }
        }
    }
}
