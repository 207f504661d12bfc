/*
 * Lists the four actions of a category's option menu, each pairing a string resource for its label
 * with a drawable for its icon, which the menu reads through titleRes and iconRes.
 */
package com.norleren.app.ui.composable.category.optionMenu

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.category_lock_menu
import ixlatia.composeapp.generated.resources.create_new_favorite_list
import ixlatia.composeapp.generated.resources.delete
import ixlatia.composeapp.generated.resources.favorite_name
import ixlatia.composeapp.generated.resources.ic_add
import ixlatia.composeapp.generated.resources.ic_deleted
import ixlatia.composeapp.generated.resources.ic_edit
import ixlatia.composeapp.generated.resources.ic_lock
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** The actions of a category's side option menu, in the order they are listed. */
enum class CategoryOptionEnum(val titleRes: StringResource, val iconRes: DrawableResource) {
    CREATE_FAVORITE(Res.string.create_new_favorite_list, Res.drawable.ic_add),
    /**
     * RENAME takes its label from the favourite-name string, not from a separate rename string.
     */
    RENAME(Res.string.favorite_name, Res.drawable.ic_edit),
    DELETE(Res.string.delete, Res.drawable.ic_deleted),
    TOGGLE_LOCK(Res.string.category_lock_menu, Res.drawable.ic_lock),
}
