/*
 * Supplies the rows of the data settings page, each with a title, a subtitle and an icon through
 * MenuChoiceInterface. Here the subtitle is non-null, so every row has a second line. The entries
 * keep their declaration order, so a list built from entries shows the rows in that order.
 */
package com.norleren.app.data.setting.enumdir.menuchoice

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.data_clear_preferences
import ixlatia.composeapp.generated.resources.data_clear_preferences_subtitle
import ixlatia.composeapp.generated.resources.data_clear_search_history
import ixlatia.composeapp.generated.resources.data_clear_search_history_subtitle
import ixlatia.composeapp.generated.resources.data_delete_all
import ixlatia.composeapp.generated.resources.data_delete_all_subtitle
import ixlatia.composeapp.generated.resources.data_drop_database
import ixlatia.composeapp.generated.resources.data_drop_database_subtitle
import ixlatia.composeapp.generated.resources.ic_database_off
import ixlatia.composeapp.generated.resources.ic_deleted
import ixlatia.composeapp.generated.resources.ic_history
import ixlatia.composeapp.generated.resources.ic_settings
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** Resets offered by the data settings page; [subtitle] tells what each one removes. */
enum class DataSettingChoice(
    override val title: StringResource,
    override val subtitle: StringResource,
    override val icon: DrawableResource,
) : MenuChoiceInterface {
    /**
     * Entries carry only display resources; the action a row triggers is chosen by whatever
     * handles the selected entry, so adding an entry also needs a branch there.
     */
    CLEAR_PREFERENCES(Res.string.data_clear_preferences, Res.string.data_clear_preferences_subtitle, Res.drawable.ic_settings),
    CLEAR_SEARCH_HISTORY(Res.string.data_clear_search_history, Res.string.data_clear_search_history_subtitle, Res.drawable.ic_history),
    DROP_DATABASE(Res.string.data_drop_database, Res.string.data_drop_database_subtitle, Res.drawable.ic_database_off),
    DELETE_ALL(Res.string.data_delete_all, Res.string.data_delete_all_subtitle, Res.drawable.ic_deleted),
}
