/*
 * Bundles credentials, UI and player settings, aspect ratio, display preferences and optional
 * favorites into one serializable record with a creation time.
 */
package com.norleren.app.models.activation.pairing.sync

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.setting.AppUiSettings
import com.norleren.app.models.player.config.MyPlayerConfig
import com.norleren.app.models.player.enumdir.AspectRatio
import kotlinx.serialization.Serializable

@Serializable
data class ConfigEnvelope(
    val version: Int = 2,
    val createdAt: Long,
    val credentials: List<CredentialType> = emptyList(),
    val appUiSettings: AppUiSettings,
    val aspectRatio: AspectRatio,
    val playerConfig: MyPlayerConfig,
    val uiDisplayPrefs: UiDisplayPrefs = UiDisplayPrefs(),
    val favorites: FavoritesSnapshot? = null
)
