package com.norleren.app.data.setting

import com.norleren.app.data.setting.enumdir.ColorSpecVersion
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.models.window.enum_.WindowDPI
import com.norleren.app.utils.localization.AvailableLocale
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Per-user UI preferences. Color fields (seed/mode/amoled/spec) drive theming;
 * window/locale drive the shell; the PIN block holds the lock hash and the flags that gate
 * locked flows.
 */
@Serializable
data class AppUiSettings(
    val seedColor: SeedColor = SeedColor.INDIGO,
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val windowDpi: WindowDPI = WindowDPI.MEDIUM,
    val locale: AvailableLocale = AvailableLocale.SYSTEM,
    val isAmoled: Boolean = false,
    val specVersion: ColorSpecVersion = ColorSpecVersion.SPEC_2025,
    /** Disclaimer version the user accepted ("" = none yet). */
    val acceptedDisclaimerVersion: String = "",
    val pinLockBootEnabled: Boolean = false,
    val pinLockSettingsEnabled: Boolean = false,
    val pinHash: String = "",
    val protectedCategoryIds: Set<String> = emptySet(),
    val pinLockAdultEnabled: Boolean = false,
    val hideAdultContentEnabled: Boolean = false,
    /** Optional; serialized contextually, falling back to the generated serializer. */
    @Contextual
    val darkResult: DarkResult? = null,
)
