/*
 * Holds one menu action: title and icon resources, an enabled flag with an optional private
 * disabled-reason resource, and the callback to invoke.
 */
package com.norleren.app.models.contextmenu

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class ContextAction(
    private val id: String,
    val titleRes: StringResource,
    val iconRes: DrawableResource,
    val enabled: Boolean = true,
    private val disabledReasonRes: StringResource? = null,
    val onInvoke: () -> Unit,
)
