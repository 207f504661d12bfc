/*
 * Registers the two user-detail key types as Navigation 3 entries and pairs each of the view
 * model's manager states with its content type.
 */
package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerData
import com.norleren.app.models.manager.ManagerViewModel
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.UserDetailKey

/**
 * Called inside an entry-provider builder, so each entry is added to that builder's NavKey
 * mapping.
 */
fun EntryProviderScope<NavKey>.userDetailEntryToComposable() {
    // The lambda gets the matched key instance and passes it to its screen.
    entry<UserDetailKey.Xtream> { UserDetailXtreamEntry(it) }
    entry<UserDetailKey.M3U> { UserDetailM3UEntry(it) }
}

// One refresh state per content type, in the order they are shown.
internal fun refreshPerTypeOf(vm: ManagerViewModel): List<ManagerData> = listOf(
    ManagerData(vm.managerStateStream, ContentType.CHOICE_CHANNEL),
    ManagerData(vm.managerStateVod, ContentType.CHOICE_VOD),
    ManagerData(vm.managerStateSerie, ContentType.CHOICE_SERIE),
    ManagerData(vm.managerStateEpg, ContentType.CHOICE_EPG),
    ManagerData(vm.managerStatePlaylist, ContentType.CHOICE_PLAYLIST)
)
