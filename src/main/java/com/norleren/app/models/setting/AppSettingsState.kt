/*
 * Exposes UI settings, the PiP-dock width fraction and a cached color scheme from
 * SettingRepository. Every read and write passes straight through, so the repository holds all
 * state.
 */
package com.norleren.app.models.setting

import com.norleren.app.data.setting.AppUiSettings
import com.norleren.app.data.setting.CachedColorScheme
import com.norleren.app.data.setting.DarkResult
import com.norleren.app.repository.SettingRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * App UI settings state, backed by [SettingRepository].
 */
class AppSettingsState(private val settingRepository: SettingRepository) {

    /**
     * Each access returns the repository's own flow; no copy is held here.
     */
    val appUiSettings: StateFlow<AppUiSettings> get() = settingRepository.appUiSettings

    /** Live PiP-dock width fraction. */
    val pipDockWidthFraction: StateFlow<Float> get() = settingRepository.pipDockWidthFraction

    fun updatePipDockWidthFraction(fraction: Float) = settingRepository.updatePipDockWidthFraction(fraction)

    fun updateDarkResult(darkResult: DarkResult) = settingRepository.updateDarkResult(darkResult)

    /** Current value of the cached color scheme. */
    fun cachedColorSchemeSnapshot(): CachedColorScheme =
        settingRepository.cachedColorSchemeDelegate.currentValue

    /**
     * Writes through the same delegate that cachedColorSchemeSnapshot reads, rather than through a
     * repository method.
     */
    fun saveCachedColorScheme(scheme: CachedColorScheme) {
        settingRepository.cachedColorSchemeDelegate.update(scheme)
    }

}
