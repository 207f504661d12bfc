package com.norleren.app.data.setting.enumdir

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_darkmode
import ixlatia.composeapp.generated.resources.ic_theme
import ixlatia.composeapp.generated.resources.ic_theme_mode
import ixlatia.composeapp.generated.resources.theme_mode_dark
import ixlatia.composeapp.generated.resources.theme_mode_light
import ixlatia.composeapp.generated.resources.theme_mode_system
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** Light, dark or the system's choice; a TV has no system setting to follow, so SYSTEM is not offered there. */
@Serializable
enum class ThemeMode(val modeName: StringResource, val iconRes: DrawableResource, val workOnTV: Boolean) {
    LIGHT(Res.string.theme_mode_light, Res.drawable.ic_theme, workOnTV = true),
    DARK(Res.string.theme_mode_dark, Res.drawable.ic_darkmode, workOnTV = true),
    SYSTEM(Res.string.theme_mode_system, Res.drawable.ic_theme_mode, workOnTV = false),
}
