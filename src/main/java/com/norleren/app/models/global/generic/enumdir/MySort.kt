/*
 * Each constant pairs a string resource, the sort menu's label, with a drawable, its icon. The
 * enum is @Serializable without @SerialName, so each constant is encoded by its name. Renaming one
 * therefore stops stored values decoding, as the CategorySort comment warns for its own names.
 * CategorySort wraps only Default, NameAsc and NameDesc, so the other orders reach lists only
 * through MySort directly.
 */
package com.norleren.app.models.global.generic.enumdir

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_calendar
import ixlatia.composeapp.generated.resources.ic_event
import ixlatia.composeapp.generated.resources.ic_history
import ixlatia.composeapp.generated.resources.ic_sort
import ixlatia.composeapp.generated.resources.ic_sort_by_alpha
import ixlatia.composeapp.generated.resources.ic_sort_by_desc
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.ic_star_empty
import ixlatia.composeapp.generated.resources.ic_trending_up
import ixlatia.composeapp.generated.resources.sort_default
import ixlatia.composeapp.generated.resources.sort_highest_score
import ixlatia.composeapp.generated.resources.sort_last_played
import ixlatia.composeapp.generated.resources.sort_lowest_score
import ixlatia.composeapp.generated.resources.sort_most_played
import ixlatia.composeapp.generated.resources.sort_most_recent
import ixlatia.composeapp.generated.resources.sort_name_asc
import ixlatia.composeapp.generated.resources.sort_name_desc
import ixlatia.composeapp.generated.resources.sort_oldest
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** Every sort order a list can offer, with the label and icon its menu shows. */
@Serializable
enum class MySort(val stringResource: StringResource, val drawableResource: DrawableResource) {
    /**
     * Backs CategorySort.Default; NameAsc and NameDesc back the other two category sorts.
     */
    Default(Res.string.sort_default, Res.drawable.ic_sort),
    NameAsc(Res.string.sort_name_asc, Res.drawable.ic_sort_by_alpha),
    NameDesc(Res.string.sort_name_desc, Res.drawable.ic_sort_by_desc),
    /**
     * LastPlayed through Oldest are used by no CategorySort entry.
     */
    LastPlayed(Res.string.sort_last_played, Res.drawable.ic_history),
    MostPlayed(Res.string.sort_most_played, Res.drawable.ic_trending_up),
    HighestScore(Res.string.sort_highest_score, Res.drawable.ic_star),
    LowestScore(Res.string.sort_lowest_score, Res.drawable.ic_star_empty),
    MostRecent(Res.string.sort_most_recent, Res.drawable.ic_event),
    /**
     * entries and ordinal follow this declaration order. Inserting a constant mid-list shifts
     * every later ordinal, while appending keeps existing ones.
     */
    Oldest(Res.string.sort_oldest, Res.drawable.ic_calendar),
}
