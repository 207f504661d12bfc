/*
 * Registers the navigation entry for SettingKey and maps each settings menu choice to the detail
 * key for its screen.
 */
package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.SettingDetailKey
import com.norleren.app.nav3.key.SettingKey

fun EntryProviderScope<NavKey>.settingEntryToComposable() {
    // The key's toString() becomes the entry's content key and no metadata is attached; the
    // entry's content comes from settingEntryLambda, given the key.
    addEntryProvider(
        SettingKey::class,
        { it.toString() },
        { emptyMap() },
    ) { args ->
        ComposableSingletonsSettingEntryToComposableKt.settingEntryLambda(args)
    }
}

// Maps a settings menu choice to its detail route; DOWNLOADS has its own route.
internal fun SettingChoice.toSettingDetailKey3(): SettingDetailKey = when (this) {
    // Each branch builds a new detail key on every call.
    SettingChoice.GENERAL -> SettingDetailKey.General()
    SettingChoice.APPEARANCE -> SettingDetailKey.Appearance()
    SettingChoice.Language -> SettingDetailKey.Language()
    SettingChoice.PLAYER -> SettingDetailKey.Player()
    SettingChoice.DATA -> SettingDetailKey.Data()
    SettingChoice.PARENTAL_CONTROL -> SettingDetailKey.ParentalControl()
    SettingChoice.LICENSE_PRO -> SettingDetailKey.LicensePro()
    SettingChoice.ABOUT -> SettingDetailKey.About()
    // Calling this on DOWNLOADS throws IllegalStateException, so callers must handle that choice
    // before mapping.
    SettingChoice.DOWNLOADS -> error("DOWNLOADS routes to OfflineMediaKey, not a SettingDetailKey")
}
