/*
 * Holds its own close, minimize and fullscreen icons, drawn the same way as those in
 * ComposableSingletonsPipOverlayDefaultControls but stored as separate instances. Each is a
 * composable lambda built once when the object initializes. Each renders a Material3 Icon with a
 * myIcon vector, a localized contentDescription and the OverVideoColors.textPrimary tint.
 */
package com.norleren.app.ui.composable.player.pip

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.theme.OverVideoColors

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.close_window
import ixlatia.composeapp.generated.resources.fullscreen_window
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_fullscreen
import ixlatia.composeapp.generated.resources.ic_minimize
import ixlatia.composeapp.generated.resources.minimize_window

import org.jetbrains.compose.resources.stringResource

object ComposableSingletonsPipOverlayResumeDialog {
    internal val closeIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = myIcon(Res.drawable.ic_close),
            contentDescription = stringResource(Res.string.close_window),
            tint = OverVideoColors.textPrimary
        )
    }

    /**
     * Editing a drawable or string here does not change the same-named icon in
     * ComposableSingletonsPipOverlayDefaultControls, because the two objects share no state.
     */
    internal val minimizeIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = myIcon(Res.drawable.ic_minimize),
            contentDescription = stringResource(Res.string.minimize_window),
            tint = OverVideoColors.textPrimary
        )
    }

    internal val fullscreenIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = myIcon(Res.drawable.ic_fullscreen),
            contentDescription = stringResource(Res.string.fullscreen_window),
            tint = OverVideoColors.textPrimary
        )
    }
}
