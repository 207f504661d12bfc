/*
 * Finds the category state for the key's content type, wraps its grid focus flow in
 * RecentlyPlayedFlow, drops consecutive equal values and sends each remaining value to
 * RecentlyPlayedSourceCollector, suspending while it collects.
 */
package com.norleren.app.nav3.route

import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.nav3.key.HomeKey
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun observeFocusedItems(
    myDrawerViewModel: MyDrawerViewModel,
    key: HomeKey,
) = myDrawerViewModel
    .getCategoryStateByContentType(key.contentType)
    .focusInterfaceImpl
    .focusedItemOnGrid
    .let { RecentlyPlayedFlow(it) }
    .distinctUntilChanged()
    .collect(collector = RecentlyPlayedSourceCollector)
