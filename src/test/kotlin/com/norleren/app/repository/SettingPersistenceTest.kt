/*
 * Checks that SettingRepository changes reach the database and that clearDataStore also resets
 * values held in memory. Each test opens the database with appDatabase(), waits for the delegate's
 * initial load and closes the database in a finally block. Saves finish in the background, so the
 * tests keep building fresh repositories over the same database. They poll until the expected
 * value shows up within a timeout, because a single read could see the store before the save
 * lands.
 */
package com.norleren.app.repository

import com.norleren.app.data.setting.CachedColorScheme
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.pin.PinCodec
import com.norleren.app.models.window.enum_.WindowDPI
import com.norleren.app.room.appDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.test.Test
import kotlin.test.assertEquals

/** Settings: a change made through the repository is stored and read back by the next start's repository. */
class SettingPersistenceTest {
    @Test
    fun windowScaleAndPinHashSurviveARestart() = runBlocking {
        val db = appDatabase()
        try {
            val first = SettingRepository(db)
            // The updates below start only after the delegate has finished its initial load.
            first.appUiSettingsDelegate.awaitInitialLoad()
            first.clearDataStore()
            first.updateWindowDpi(WindowDPI.XLARGE)
            first.updatePinHash(PinCodec.hashPin("2468"))
            first.updatePinLockSettingsEnabled(true)

            // The write runs in the background; a fresh repository reads what reached the store.
            val stored = withTimeout(10_000) {
                var read = SettingRepository(db).appUiSettingsDelegate.awaitInitialLoad()
                // The pin lock flag is the last of the three updates; once a fresh read shows it,
                // the window size and the hash are checked too.
                while (!read.pinLockSettingsEnabled) {
                    delay(50)
                    read = SettingRepository(db).appUiSettingsDelegate.awaitInitialLoad()
                }
                read
            }
            assertEquals(WindowDPI.XLARGE, stored.windowDpi)
            // The comparison relies on hashPin returning the same value for the same pin.
            assertEquals(PinCodec.hashPin("2468"), stored.pinHash)
            first.clearDataStore()
        } finally {
            db.close()
        }
    }

    @Test
    fun aPreferencesResetAlsoResetsTheValuesHeldInMemory() = runBlocking {
        val db = appDatabase()
        try {
            val repository = SettingRepository(db)
            repository.cachedColorSchemeDelegate.awaitInitialLoad()
            // The index comes from a CategoryRepository companion function; the test expects
            // clearDataStore to set it back to 0, so the reset reaches state outside
            // SettingRepository.
            val focusIndex = CategoryRepository.createFocusItemIndex(ContentType.CHOICE_VOD)
            repository.cachedColorSchemeDelegate.update(CachedColorScheme(valid = true, seedArgb = 0xFF3366CC))
            focusIndex.value = 7
            repository.clearDataStore()
            assertEquals(CachedColorScheme(), repository.cachedColorSchemeDelegate.currentValue)
            assertEquals(0, focusIndex.value)
        } finally {
            db.close()
        }
    }

    @Test
    fun theLastOfQuickChangesIsTheOneStored() = runBlocking {
        val db = appDatabase()
        try {
            val repository = SettingRepository(db)
            repository.appUiSettingsDelegate.awaitInitialLoad()
            val sizes = WindowDPI.entries
            // Each round sets twelve sizes starting one entry further along, so the final value
            // differs between rounds; in round 0 it is sizes[11 % sizes.size].
            repeat(10) { round ->
                // Each change starts its own background save; a save of an earlier change must not
                // land after the last one.
                for (i in 0 until 12) repository.updateWindowDpi(sizes[(i + round) % sizes.size])
                val last = sizes[(11 + round) % sizes.size]
                // withTimeoutOrNull yields null when the value never arrives, so the assertion
                // reports the round rather than a bare timeout.
                val stored = withTimeoutOrNull(3_000) {
                    var read = SettingRepository(db).appUiSettingsDelegate.awaitInitialLoad().windowDpi
                    while (read != last) {
                        delay(50)
                        read = SettingRepository(db).appUiSettingsDelegate.awaitInitialLoad().windowDpi
                    }
                    read
                }
                assertEquals(last, stored, "round $round")
            }
            repository.clearDataStore()
        } finally {
            db.close()
        }
    }
}
