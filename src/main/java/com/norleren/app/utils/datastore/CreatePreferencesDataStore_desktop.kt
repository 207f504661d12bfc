/*
 * Builds a Preferences DataStore stored as app.preferences_pb under cacheApp, with its work
 * running in the caller's scope.
 */
package com.norleren.app.utils.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import com.norleren.app.utils.cacheApp
import kotlinx.coroutines.CoroutineScope

fun createPreferencesDataStore(scope: CoroutineScope): DataStore<Preferences> {
    // Resolved once, so produceFile always returns the same path.
    val filePath = cacheApp.resolve("app.preferences_pb")
    return PreferenceDataStoreFactory.createWithPath(
        scope = scope,
        produceFile = { filePath },
    )
}
