package com.norleren.app.utils.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import co.touchlab.kermit.Logger
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Implementación basada en AndroidX DataStore Preferences.
 */
object MyPreferencesDataStoreManagerImpl {

    private val log = Logger(Logger.config, "DataStoreManager")

    /**
     * SupervisorJob keeps one failing child from cancelling the scope the DataStore runs in.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform)

    // ─── DataStore ────────────────────────────────────────────────────────────

    private val dataStore: DataStore<Preferences> by lazy { createPreferencesDataStore(scope = scope) }

    /**
     * Reading dataStore here creates the lazy store as soon as the object initializes.
     */
    private val dataFlow: Flow<Preferences> = dataStore
        .data
        .catch { e ->
            log.e { "DataStore read failed: ${e.message}" }
            // After a read failure, collectors get empty preferences, so values read as null, and
            // the flow then completes.
            emit(emptyPreferences())
        }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    private fun prefKey(key: CacheKey): Preferences.Key<String> = stringPreferencesKey(key.name)

    /**
     * Persiste un String solo si cambió respecto al valor guardado.
     * Evita escrituras redundantes en disco.
     */
    suspend fun putString(key: CacheKey, value: String) {
        val k = prefKey(key)
        // This reads dataStore.data directly, so a read failure throws here instead of becoming
        // empty preferences.
        val current = dataStore.data.first()
        if (current[k] == value) return
        dataStore.edit { it[k] = value }
    }

    /**
     * Stream reactivo de la preferencia String guardada para la [CacheKey].
     * Emite `null` cuando la preferencia no existe. Suprime duplicados.
     */
    fun getStringOrNull(key: CacheKey): Flow<String?> {
        val k = prefKey(key)
        return dataFlow
            .map { prefs -> prefs[k] }
            .distinctUntilChanged()
    }
}
