package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.defaultContentKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.SettingDetailKey

/**
 * Registers one entry per SettingDetailKey subtype, matched by the key's exact class. A new
 * SettingDetailKey subtype needs its own block here, or navigating to it finds no entry. No screen
 * reads its key, so these routes carry no arguments, and every entry has an empty metadata map.
 */
fun EntryProviderScope<NavKey>.settingDetailEntryToComposable() {
    // General
    addEntryProvider(
        SettingDetailKey.General::class,
        { defaultContentKey(it) },
        { emptyMap() },
    ) { args ->
        GeneralSettingScreen()

    }

    // Appearance
    addEntryProvider(
        SettingDetailKey.Appearance::class,
        { defaultContentKey(it) },
        { emptyMap() },
    ) { args ->
        AppearanceSettingScreen()

    }

    // Language
    addEntryProvider(
        SettingDetailKey.Language::class,
        { defaultContentKey(it) },
        { emptyMap() },
    ) { args ->
        LanguageSettingScreen()

    }

    // Player
    addEntryProvider(
        SettingDetailKey.Player::class,
        { defaultContentKey(it) },
        { emptyMap() },
    ) { args ->
        PlayerSettingScreen()

    }

    // Data
    addEntryProvider(
        SettingDetailKey.Data::class,
        { defaultContentKey(it) },
        { emptyMap() },
    ) { args ->
        DataSettingScreen()

    }

    // ParentalControl
    addEntryProvider(
        SettingDetailKey.ParentalControl::class,
        { defaultContentKey(it) },
        { emptyMap() },
    ) { args ->
        ParentalControlSettingScreen()

    }

    // LicensePro
    addEntryProvider(
        SettingDetailKey.LicensePro::class,
        { defaultContentKey(it) },
        { emptyMap() },
    ) { args ->
        LicenseProSettingScreen()

    }

    // About
    addEntryProvider(
        SettingDetailKey.About::class,
        { defaultContentKey(
            it
        ) },
        { emptyMap() },
    ) { args ->
        AboutSettingScreen(

        )

    }


}
