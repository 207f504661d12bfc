/*
 * Describes one fixed menu entry for license activation, pairing a title and subtitle string
 * resource with a key icon, all exposed through MenuChoiceInterface so menu code can show it like
 * any other choice.
 */
package com.norleren.app.ui.composable.login

import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activate_license
import ixlatia.composeapp.generated.resources.activate_license_subtitle
import ixlatia.composeapp.generated.resources.ic_vpn_key

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * As an object it is a single shared instance, so every reference compares equal.
 */
object SyncWelcomeChoice : MenuChoiceInterface {
    override val title: StringResource = Res.string.activate_license
    override val subtitle: StringResource = Res.string.activate_license_subtitle
    override val icon: DrawableResource = Res.drawable.ic_vpn_key
}
