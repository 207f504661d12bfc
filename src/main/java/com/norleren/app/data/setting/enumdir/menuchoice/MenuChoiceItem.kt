/*
 * Generic menu entry that carries any payload next to its display resources, keeping the interface
 * defaults for the text fields and the subtitle flag.
 */
package com.norleren.app.data.setting.enumdir.menuchoice

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class MenuChoiceItem<T>(
    val payload: T,
    override val title: StringResource,
    override val subtitle : StringResource?,
    override val icon: DrawableResource
): MenuChoiceInterface
