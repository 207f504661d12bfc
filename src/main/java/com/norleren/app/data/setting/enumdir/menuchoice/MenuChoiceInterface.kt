/*
 * Describes what a menu entry shows: a required title resource and icon, plus an optional subtitle
 * and plain-text fields that default to null.
 */
package com.norleren.app.data.setting.enumdir.menuchoice

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

interface MenuChoiceInterface {
    val title: StringResource
    val titleText: String?
        get() = null
    val subtitle: StringResource?
        get() = null
    val subtitleText: String?
        get() = null
    val icon : DrawableResource
    val isSubtitleEssential: Boolean
        get() = false
}
