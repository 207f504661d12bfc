/*
 * Declares the seven entries of a grid item's option sheet, covering favourite lists, offline
 * download, playback in a second tile and multiple selection. Each entry pairs a label resource
 * with an icon resource, read through titleRes and iconRes.
 */
package com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.add_to_existing_list
import ixlatia.composeapp.generated.resources.create_new_favorite_list
import ixlatia.composeapp.generated.resources.edit
import ixlatia.composeapp.generated.resources.ic_check
import ixlatia.composeapp.generated.resources.ic_download
import ixlatia.composeapp.generated.resources.ic_edit
import ixlatia.composeapp.generated.resources.ic_favorite_24px
import ixlatia.composeapp.generated.resources.ic_pip
import ixlatia.composeapp.generated.resources.ic_playlist_add
import ixlatia.composeapp.generated.resources.ic_playlist_remove
import ixlatia.composeapp.generated.resources.offline_media_download
import ixlatia.composeapp.generated.resources.play_in_second_tile
import ixlatia.composeapp.generated.resources.remove_favorites
import ixlatia.composeapp.generated.resources.select_multiple
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * The entries of a grid item's option sheet, in the order they are offered, each with its label
 * and icon.
 */
enum class MyGenericDataGridOptionEnum(val titleRes: StringResource, val iconRes: DrawableResource) {
    /**
     * CREATE_FAVORITE makes a new favourites list, and ADD_EXISTENT_FAVORITE adds to a list that
     * already exists.
     */
    CREATE_FAVORITE(Res.string.create_new_favorite_list, Res.drawable.ic_playlist_add),
    ADD_EXISTENT_FAVORITE(Res.string.add_to_existing_list, Res.drawable.ic_favorite_24px),
    /**
     * RENAME is labelled with the general edit string, not with a rename string.
     */
    RENAME(Res.string.edit, Res.drawable.ic_edit),
    REMOVE(Res.string.remove_favorites, Res.drawable.ic_playlist_remove),
    DOWNLOAD(Res.string.offline_media_download, Res.drawable.ic_download),
    PLAY_IN_SECONDARY_PIP(Res.string.play_in_second_tile, Res.drawable.ic_pip),
    SELECT_MULTIPLE(Res.string.select_multiple, Res.drawable.ic_check),
}
