/*
 * Keeps the app's persisted settings, each group held by a DataStore-backed delegate that pairs a
 * CacheKey with a fallback value. Most UI settings live in one AppUiSettings object, and each of
 * its setters reads the current value, copies it with one field changed and writes the whole
 * object back. Aspect ratio, dock width, colour-scheme cache and licence store each use a delegate
 * of their own. The PIN setters also update CategoryUnlockSession before or alongside the write,
 * and clearDataStore leaves the reset of stored values to DataStoreRegistry.
 */
package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.commonClass.platformFileSystemPersists
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.setting.AppUiSettings
import com.norleren.app.data.setting.CachedColorScheme
import com.norleren.app.data.setting.DarkResult
import com.norleren.app.data.setting.enumdir.ColorSpecVersion
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.models.license.v2.LicenseStore
import com.norleren.app.models.pin.CategoryUnlockSession
import com.norleren.app.models.pin.categoryLockKey
import com.norleren.app.models.player.config.MyPlayerConfig
import com.norleren.app.models.player.config.defaultPlayerConfig
import com.norleren.app.models.player.enumdir.AspectRatio
import com.norleren.app.models.window.enum_.WindowDPI
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow
import com.norleren.app.repository.datastore.DataStorePropertyDelegateNoFlow
import com.norleren.app.repository.datastore.DataStoreRegistry
import com.norleren.app.room.AppDatabase
import com.norleren.app.utils.localization.AvailableLocale
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.serializer

class SettingRepository(private val appDatabase: AppDatabase) {
    private val log = Logger.withTag("SettingRepository")
    private val platformInfo = PlatformInfo()
    /**
     * DOWNLOADS is dropped only when platformFileSystemPersists is false, and every other choice
     * keeps its enum order.
     */
    val listSectionChoice = SettingChoice.entries.filter {
        !(it == SettingChoice.DOWNLOADS && !platformFileSystemPersists)
    }

    val myPlayerConfigDelegate = DataStorePropertyDelegateForFlow<MyPlayerConfig>(
        serializer(),
        CacheKey.PlAYER_CONFIG,
        defaultPlayerConfig()
    )

    val dpiList: List<WindowDPI> = WindowDPI.entries.toList()
    /**
     * Sorting by the colour's value fixes the picker order regardless of how SeedColor entries are
     * declared.
     */
    val seedColors: List<SeedColor> = SeedColor.entries.sortedBy { it.color.value }
    val specVersionList: List<ColorSpecVersion> = ColorSpecVersion.entries.toList()
    /**
     * isTVShared() is read once when the repository is built, so the list does not change
     * afterwards.
     */
    val themeModeList: List<ThemeMode> = if (isTVShared()) {
        ThemeMode.entries.filter { it.workOnTV }
    } else {
        ThemeMode.entries
    }

    /**
     * The fallback theme matches the TV filter above: DARK on TV, SYSTEM elsewhere.
     */
    val appUiSettingsDelegate = DataStorePropertyDelegateForFlow(
        serializer(),
        CacheKey.SETTING_APP_STATE,
        AppUiSettings(
            themeMode = if (isTVShared()) ThemeMode.DARK else ThemeMode.SYSTEM
        )
    )

    val appUiSettings = appUiSettingsDelegate.flow

    /**
     * Largeur du mini-lecteur (dock PiP), en fraction de la largeur de l'écran.
     */
    private val pipDockWidthFractionDelegate = DataStorePropertyDelegateForFlow(
        serializer<Float>(),
        CacheKey.PIP_DOCK_WIDTH_FRACTION,
        0.35f,
    )

    val pipDockWidthFraction = pipDockWidthFractionDelegate.flow

    /**
     * Cache synchrone du schéma de couleur.
     */
    val cachedColorSchemeDelegate = DataStorePropertyDelegateNoFlow<CachedColorScheme>(
        serializer(),
        CacheKey.CACHED_COLOR_SCHEME,
        CachedColorScheme()
    )

    /**
     * Started eagerly in the registry scope, this flow stays current with no collectors, and
     * because StateFlow skips equal values, collectors only see a theme-mode change, not edits to
     * other fields.
     */
    private val themeModeFlow: StateFlow<ThemeMode> = appUiSettingsDelegate.flow
        .map { it.themeMode }
        .stateIn(
            scope = DataStoreRegistry.scope,
            started = SharingStarted.Eagerly,
            initialValue = appUiSettingsDelegate.flow.value.themeMode
        )

    /**
     * Same projection as themeModeFlow, for the nullable darkResult field.
     */
    private val darkResultFlow: StateFlow<DarkResult?> = appUiSettingsDelegate.flow
        .map { it.darkResult }
        .stateIn(
            scope = DataStoreRegistry.scope,
            started = SharingStarted.Eagerly,
            initialValue = appUiSettingsDelegate.flow.value.darkResult
        )

    private val aspectRatioProperty = DataStorePropertyDelegateForFlow<AspectRatio>(
        serializer(),
        CacheKey.ASPECT_RATIO,
        AspectRatio.AUTO
    )
    val aspectRatioFlow: StateFlow<AspectRatio> = aspectRatioProperty.flow
    val availableLocaleList = AvailableLocale.sortedForUi


    val licenseStoreDelegate = DataStorePropertyDelegateForFlow(
        serializer(),
        CacheKey.LICENSE_STORE,
        LicenseStore.EMPTY,
    )

    /**
     * The lambda runs on the current snapshot with AppUiSettings as receiver, so callers write
     * copy(field = x). For example, updateAmoled(true) turns the stored settings into the same
     * settings with isAmoled = true.
     */
    private fun updateAppUiSettings(update: AppUiSettings.() -> AppUiSettings) {
        val currentState = appUiSettingsDelegate.flow.value
        val newState = currentState.update()
        appUiSettingsDelegate.update(newState)
    }

    fun updateSeedColor(color: SeedColor) {
        updateAppUiSettings { copy(seedColor = color) }
    }

    fun updateSpecVersion(specVersion: ColorSpecVersion) {
        updateAppUiSettings { copy(specVersion = specVersion) }
    }

    fun updateAmoled(isAmoled: Boolean) {
        updateAppUiSettings { copy(isAmoled = isAmoled) }
    }

    fun updateThemeMode(mode: ThemeMode) {
        updateAppUiSettings { copy(themeMode = mode) }
    }

    fun updateWindowDpi(dpi: WindowDPI) {
        updateAppUiSettings { copy(windowDpi = dpi) }
    }

    fun updateDarkResult(darkResult: DarkResult) {
        updateAppUiSettings { copy(darkResult = darkResult) }
    }

    fun updateAcceptedDisclaimerVersion(version: String) {
        updateAppUiSettings { copy(acceptedDisclaimerVersion = version) }
    }

    // On stocke le hash du PIN, jamais le PIN en clair : hasher avant d'appeler.
    fun updatePinHash(hash: String) {
        // Un nouveau PIN annule les déverrouillages de la session en cours.
        CategoryUnlockSession.clear()
        // The hash is written only after the session is cleared, so no unlock from the old PIN
        // outlives the change.
        updateAppUiSettings { copy(pinHash = hash) }
    }

    fun updatePinLockBootEnabled(enabled: Boolean) {
        updateAppUiSettings { copy(pinLockBootEnabled = enabled) }
    }

    fun updatePinLockSettingsEnabled(enabled: Boolean) {
        updateAppUiSettings { copy(pinLockSettingsEnabled = enabled) }
    }

    fun updatePinLockAdultEnabled(enabled: Boolean) {
        updateAppUiSettings { copy(pinLockAdultEnabled = enabled) }
    }

    fun updateHideAdultContentEnabled(enabled: Boolean) {
        updateAppUiSettings { copy(hideAdultContentEnabled = enabled) }
    }

    // Protège une catégorie par PIN. Ajout idempotent : `+` sur un Set ne change rien
    // si la clé est déjà présente.
    fun addProtectedCategory(category: MyCategory) {
        // Clé de verrouillage de la catégorie
        val key = categoryLockKey(category)
        // Only the key is stored, so categories that produce the same categoryLockKey share one
        // protection entry.
        updateAppUiSettings { copy(protectedCategoryIds = protectedCategoryIds + key) }
    }

    // Retire la protection d'une catégorie et reverrouille sa clé dans la session.
    fun removeProtectedCategory(category: MyCategory) {
        val key = categoryLockKey(category)
        // Relocking before the key leaves the set means no session unlock lingers for it; removing
        // a key that is not in the set leaves the set unchanged.
        CategoryUnlockSession.relock(key)
        updateAppUiSettings { copy(protectedCategoryIds = protectedCategoryIds - key) }
    }

    /**
     * Unlike the lists above, this is rebuilt on each call and applies no platform filter.
     */
    fun getListAspectRatio(): List<AspectRatio> {
        return AspectRatio.entries
    }

    fun updateAspectRatio(value: AspectRatio) {
        // Aspect ratio is stored apart from AppUiSettings, so this write does not touch the UI
        // settings object.
        aspectRatioProperty.update(value)
    }

    fun updatePipDockWidthFraction(fraction: Float) {
        // The value is stored as given, with no clamping here; the fallback of 0.35 gives a 350-px
        // dock on a 1000-px-wide screen.
        pipDockWidthFractionDelegate.update(fraction)
    }

    fun updateLocale(locale: AvailableLocale) {
        // This is the same read-copy-write as updateAppUiSettings, done inline.
        val current = appUiSettingsDelegate.flow.value
        appUiSettingsDelegate.update(current.copy(locale = locale))
    }

    // Remet tous les DataStore à leur valeur par défaut.
    suspend fun clearDataStore() {
        log.i { "clearDataStore: resetting all datastores to fallback (licence conservée)" }
        // The "done" line is logged only if resetAll returns without throwing.
        DataStoreRegistry.resetAll()
        log.i { "clearDataStore: done" }
    }
}
