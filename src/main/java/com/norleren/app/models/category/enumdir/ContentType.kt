package com.norleren.app.models.category.enumdir

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.channels
import ixlatia.composeapp.generated.resources.content_type_account
import ixlatia.composeapp.generated.resources.content_type_archive
import ixlatia.composeapp.generated.resources.content_type_category
import ixlatia.composeapp.generated.resources.content_type_epg
import ixlatia.composeapp.generated.resources.content_type_playlist
import ixlatia.composeapp.generated.resources.empty_data
import ixlatia.composeapp.generated.resources.ic_account
import ixlatia.composeapp.generated.resources.ic_categories
import ixlatia.composeapp.generated.resources.ic_epg
import ixlatia.composeapp.generated.resources.ic_m3u
import ixlatia.composeapp.generated.resources.ic_movie
import ixlatia.composeapp.generated.resources.ic_placeholder
import ixlatia.composeapp.generated.resources.ic_replay
import ixlatia.composeapp.generated.resources.ic_tv
import ixlatia.composeapp.generated.resources.ic_tvshow
import ixlatia.composeapp.generated.resources.series
import ixlatia.composeapp.generated.resources.videos
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Kind of content a screen, a category or a stored row belongs to. [id] is the value stored in the
 * database (`contentType` columns); it never changes once written. [label] and [icon] name the type
 * on screen.
 */
@Serializable
enum class ContentType(val id: Int, val label: StringResource, val icon: DrawableResource) {
    CHOICE_CHANNEL(0, Res.string.channels, Res.drawable.ic_tv),
    CHOICE_VOD(1, Res.string.videos, Res.drawable.ic_movie),
    CHOICE_SERIE(2, Res.string.series, Res.drawable.ic_tvshow),
    CHOICE_EPG(3, Res.string.content_type_epg, Res.drawable.ic_epg),
    CHOICE_PLAYLIST(4, Res.string.content_type_playlist, Res.drawable.ic_m3u),
    CHOICE_ARCHIVE(5, Res.string.content_type_archive, Res.drawable.ic_replay),
    CHOICE_CATEGORY(6, Res.string.content_type_category, Res.drawable.ic_categories),
    CHOICE_ACCOUNT(7, Res.string.content_type_account, Res.drawable.ic_account),
    CHOICE_EMPTY(8, Res.string.empty_data, Res.drawable.ic_placeholder);

    /** On-demand content (films and series): seekable, with a details page. */
    fun isOTT(): Boolean = this == CHOICE_VOD || this == CHOICE_SERIE

    companion object {
        /** Types a user browses from Home, in the order the navigation shows them. */
        val listContentToPlay = listOf(CHOICE_CHANNEL, CHOICE_VOD, CHOICE_SERIE, CHOICE_EPG, CHOICE_PLAYLIST)

        /** Types an Xtream source downloads when it names none of its own. */
        val listContentToDownload = listOf(CHOICE_CHANNEL, CHOICE_VOD, CHOICE_SERIE, CHOICE_EPG)

        /** Types whose rows a source deletion sweeps, the account itself last. */
        val listContentToDelete = listOf(CHOICE_CHANNEL, CHOICE_VOD, CHOICE_SERIE, CHOICE_EPG, CHOICE_PLAYLIST, CHOICE_CATEGORY, CHOICE_ACCOUNT)

        fun fromId(id: Int): ContentType? = entries.firstOrNull { it.id == id }
    }
}
