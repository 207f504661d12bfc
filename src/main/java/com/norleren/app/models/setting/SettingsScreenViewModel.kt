/*
 * Exposes app settings to the settings screen and passes each user choice on to the settings
 * repository. Settings that change over time are read as StateFlows from that repository, while
 * option lists are read once when the view model is built. Live stream format choices are derived
 * from the Xtream source list and kept hot in the view model scope. Three suspend reset routines
 * share one reset-state flow. Each moves it from InProgress to Done around its work: the data
 * store clear, the database clear run through the sync coordinator, or both in that order.
 */
package com.norleren.app.models.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.setting.AppUiSettings
import com.norleren.app.data.setting.enumdir.ColorSpecVersion
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.player.config.MyPlayerConfig
import com.norleren.app.models.player.liveFormatChoices
import com.norleren.app.models.player.liveFormatRanking
import com.norleren.app.models.window.enum_.WindowDPI
import com.norleren.app.repository.ManagerRepository
import com.norleren.app.repository.SettingRepository
import com.norleren.app.sync.ManagerTaskKind
import com.norleren.app.sync.SyncTaskCoordinator
import com.norleren.app.utils.localization.AvailableLocale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Takes its dependencies through the constructor; xtreamSources is only used to build the format
 * choices and is not kept as a property.
 */
class SettingsScreenViewModel(
    private val settingRepository: SettingRepository,
    private val managerRepository: ManagerRepository,
    private val coordinator: SyncTaskCoordinator,
    xtreamSources: Flow<List<CredentialType.Xtream>>,
) : ViewModel() {

    val availableLocaleList: List<AvailableLocale> = settingRepository.availableLocaleList

    /**
     * Starts at Idle and is written only by the three reset methods below; none of them sets it
     * back to Idle, so once a reset finishes it stays Done.
     */
    private val _dataResetState = MutableStateFlow<DataResetState>(DataResetState.Idle)
    val dataResetState: StateFlow<DataResetState> = _dataResetState

    fun setAppLocale(locale: AvailableLocale?) {
        // A null locale means following the system, so it is stored as AvailableLocale.SYSTEM
        // rather than being skipped.
        val nonNullAvailableLocale = locale ?: AvailableLocale.SYSTEM
        settingRepository.updateLocale(nonNullAvailableLocale)
    }

    fun updateMyPlayerConfig(myPlayerConfig: MyPlayerConfig) {
        settingRepository.myPlayerConfigDelegate.update(myPlayerConfig)
    }

    val appUiSettings: StateFlow<AppUiSettings> = settingRepository.appUiSettings

    val myPlayerConfig: StateFlow<MyPlayerConfig> =
        settingRepository.myPlayerConfigDelegate.flow

    // Output formats allowed by all Xtream sources, ordered by the platform's live format ranking.
    val liveStreamFormatChoices: StateFlow<List<String>> =
        xtreamSources.map { sources ->
            liveFormatChoices(liveFormatRanking, sources.flatMap { it.userInfo.allowedOutputFormats })
        }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val dpiList: List<WindowDPI> = settingRepository.dpiList

    fun selectWindowDpi(windowDPI: WindowDPI) {
        settingRepository.updateWindowDpi(windowDPI)
    }

    val seedColors: List<SeedColor> = settingRepository.seedColors

    fun selectSeedColor(color: SeedColor) {
        settingRepository.updateSeedColor(color)
    }

    val specVersionList: List<ColorSpecVersion> = settingRepository.specVersionList

    fun selectSpecVersion(specVersion: ColorSpecVersion) {
        settingRepository.updateSpecVersion(specVersion)
    }

    fun selectAmoled(isAmoled: Boolean) {
        settingRepository.updateAmoled(isAmoled)
    }

    val themeModeList: List<ThemeMode> = settingRepository.themeModeList

    fun selectThemeMode(mode: ThemeMode) {
        settingRepository.updateThemeMode(mode)
    }

    fun updatePinHash(hash: String) {
        settingRepository.updatePinHash(hash)
    }

    fun updatePinLockBootEnabled(enabled: Boolean) {
        settingRepository.updatePinLockBootEnabled(enabled)
    }

    fun updatePinLockSettingsEnabled(enabled: Boolean) {
        settingRepository.updatePinLockSettingsEnabled(enabled)
    }

    fun updatePinLockAdultEnabled(enabled: Boolean) {
        settingRepository.updatePinLockAdultEnabled(enabled)
    }

    fun updateHideAdultContentEnabled(enabled: Boolean) {
        settingRepository.updateHideAdultContentEnabled(enabled)
    }

    val listSectionChoice: List<SettingChoice> = settingRepository.listSectionChoice

    suspend fun clearDataStore() {
        // If clearDataStore throws, the following assignment is skipped and the state remains
        // InProgress.
        _dataResetState.value = DataResetState.InProgress
        settingRepository.clearDataStore()
        _dataResetState.value = DataResetState.Done
    }

    suspend fun clearDataBase() {
        _dataResetState.value = DataResetState.InProgress
        // The database clear runs as an interrupting CLEAR_ALL task on the coordinator; joining
        // its job makes this method suspend until that task ends, so Done is published only
        // afterwards.
        coordinator.submitInterrupting(ManagerTaskKind.CLEAR_ALL, null, null) {
            managerRepository.clearDatabase()
        }.job.join()
        _dataResetState.value = DataResetState.Done
    }

    suspend fun deleteAllData() {
        _dataResetState.value = DataResetState.InProgress
        coordinator.submitInterrupting(ManagerTaskKind.CLEAR_ALL, null, null) {
            managerRepository.clearDatabase()
        }.job.join()
        // The data store is cleared only after the database task's job has been joined, so the two
        // resets never overlap.
        settingRepository.clearDataStore()
        _dataResetState.value = DataResetState.Done
    }
}
