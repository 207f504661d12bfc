package com.norleren.app.di

import com.norleren.app.models.pin.shouldExcludeAdultItems
import com.norleren.app.repository.SettingRepository

/** Read on every query, so a change of the setting applies to the next one. */
internal fun excludeAdultItems(settingRepository: SettingRepository): () -> Boolean =
    { settingRepository.appUiSettings.value.shouldExcludeAdultItems }
