/*
 * Works out the localized title shown for a category. Recently-played categories get one of three
 * labels, and downloads get a fixed label. Any other category shows its stored name, except that
 * the exact name "Uncategorized" is swapped for its localized string.
 */
package com.norleren.app.ui.composable.category

import androidx.compose.runtime.Composable

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.downloads
import ixlatia.composeapp.generated.resources.recently_played
import ixlatia.composeapp.generated.resources.streams_recently_played
import ixlatia.composeapp.generated.resources.uncategorized
import ixlatia.composeapp.generated.resources.videos_recently_played

import org.jetbrains.compose.resources.stringResource

@Composable
private fun recentlyPlayedLabelOrNull(category: MyCategory): String? = when {
    // Returning null here lets displayName fall through to the downloads check.
    !category.isRecentlyPlayed() -> null
    // Only choice playlists are split into video and stream variants; every other subContentType
    // gets the generic recently-played label.
    category.subContentType == ContentType.CHOICE_PLAYLIST ->
        when {
            category.isRecentlyPlayedVideos() -> {
                stringResource(Res.string.videos_recently_played)
            }

            else -> {
                stringResource(Res.string.streams_recently_played)
            }
        }

    else -> stringResource(Res.string.recently_played)
}

@Composable
private fun downloadsLabelOrNull(category: MyCategory): String? = when {
    category.isDownloads() -> stringResource(Res.string.downloads)

    else ->null
}

@Composable
fun MyCategory.displayName(): String {
    // The recently-played check runs first, so a category matching both checks shows the
    // recently-played label.
    return recentlyPlayedLabelOrNull(this) ?: downloadsLabelOrNull(this)
    ?: if (categoryName == "Uncategorized") stringResource(Res.string.uncategorized) else categoryName
}
