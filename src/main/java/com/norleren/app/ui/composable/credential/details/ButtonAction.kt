/*
 * Holds one action button's label, icon and click handler, plus three flags, each false unless
 * set, that mark its kind.
 */
package com.norleren.app.ui.composable.credential.details

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class ButtonAction(
    val label: StringResource,
    val icon: DrawableResource,
    val isRefreshInterval: Boolean = false,
    val isNow: Boolean = false,
    val isPassword: Boolean = false,
    val onClick: () -> Unit,
)
