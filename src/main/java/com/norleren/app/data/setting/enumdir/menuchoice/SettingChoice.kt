/*
 * Enumerates the sections of the settings screen, each with a title and an icon through
 * MenuChoiceInterface and no subtitle. The screen's order is the declaration order, so moving an
 * entry here moves its row.
 */
package com.norleren.app.data.setting.enumdir.menuchoice

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.downloads
import ixlatia.composeapp.generated.resources.ic_download
import ixlatia.composeapp.generated.resources.ic_general
import ixlatia.composeapp.generated.resources.ic_info
import ixlatia.composeapp.generated.resources.ic_language
import ixlatia.composeapp.generated.resources.ic_lock
import ixlatia.composeapp.generated.resources.ic_paint
import ixlatia.composeapp.generated.resources.ic_player
import ixlatia.composeapp.generated.resources.ic_database
import ixlatia.composeapp.generated.resources.ic_vpn_key
import ixlatia.composeapp.generated.resources.language
import ixlatia.composeapp.generated.resources.license_pro_title
import ixlatia.composeapp.generated.resources.setting_about
import ixlatia.composeapp.generated.resources.setting_appearance
import ixlatia.composeapp.generated.resources.setting_data
import ixlatia.composeapp.generated.resources.setting_general
import ixlatia.composeapp.generated.resources.setting_parental_control
import ixlatia.composeapp.generated.resources.setting_player
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** Sections of the settings screen, in the order it lists them. */
enum class SettingChoice(
    override val title: StringResource,
    override val icon: DrawableResource,
) : MenuChoiceInterface {
    GENERAL(Res.string.setting_general, Res.drawable.ic_general),
    APPEARANCE(Res.string.setting_appearance, Res.drawable.ic_paint),
    /**
     * Language is the only entry not in upper case; references must use SettingChoice.Language,
     * and any lookup by name must use that exact spelling.
     */
    Language(Res.string.language, Res.drawable.ic_language),
    PLAYER(Res.string.setting_player, Res.drawable.ic_player),
    PARENTAL_CONTROL(Res.string.setting_parental_control, Res.drawable.ic_lock),
    DOWNLOADS(Res.string.downloads, Res.drawable.ic_download),
    /**
     * LICENSE_PRO shares the ic_vpn_key icon with the licence activation choices.
     */
    LICENSE_PRO(Res.string.license_pro_title, Res.drawable.ic_vpn_key),
    DATA(Res.string.setting_data, Res.drawable.ic_database),
    ABOUT(Res.string.setting_about, Res.drawable.ic_info),
}
