/*
 * Draws one seek control for the mobile player as a Material IconButton, with an over-video tinted
 * icon and a resource-based accessibility label.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.theme.OverVideoColors

@Composable
fun SeekButtonMobile(
    modifierIcon: Modifier,
    enabled: Boolean,
    drawableResource: DrawableResource,
    stringResource: StringResource,
    onClick: () -> Unit
) {
    // When enabled is false, clicks are ignored.
    IconButton(
        onClick = onClick,
        enabled = enabled
    ) {
        // The explicit tint overrides the content color IconButton provides, so the icon keeps
        // OverVideoColors.textPrimary even when the button is disabled.
        Icon(
            modifier = modifierIcon,
            tint = OverVideoColors.textPrimary,
            imageVector = myIcon(drawableResource),
            contentDescription = stringResource(stringResource)
        )
    }
}
