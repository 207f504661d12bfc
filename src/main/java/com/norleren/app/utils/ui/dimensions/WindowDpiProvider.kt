/*
 * Returns the current window DPI setting from the settings repository, which is resolved from Koin
 * on first use.
 */
package com.norleren.app.utils.ui.dimensions

import com.norleren.app.di.AppGraph
import com.norleren.app.models.window.enum_.WindowDPI
import com.norleren.app.repository.SettingRepository

object WindowDpiProvider {
    private val settingRepository by lazy { AppGraph.koin.get<SettingRepository>() }
    fun current(): WindowDPI =
        settingRepository.appUiSettings.value.windowDpi
}
