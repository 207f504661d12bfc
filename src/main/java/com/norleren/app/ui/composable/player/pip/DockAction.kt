/*
 * Lists the buttons of the docked live pane. Each entry pairs the icon drawn on the button with
 * the string read out as its content description.
 */
package com.norleren.app.ui.composable.player.pip

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.close_window
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_close_fullscreen
import ixlatia.composeapp.generated.resources.ic_info
import ixlatia.composeapp.generated.resources.ic_minimize
import ixlatia.composeapp.generated.resources.immersive_current_programme
import ixlatia.composeapp.generated.resources.minimize_window
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** A button of the docked live pane: its [icon] and the spoken label [cd]. */
enum class DockAction(val icon: DrawableResource, val cd: StringResource) {
    Reduce(Res.drawable.ic_minimize, Res.string.minimize_window),
    Close(Res.drawable.ic_close, Res.string.close_window),
    Info(Res.drawable.ic_info, Res.string.immersive_current_programme),
    /**
     * It shares the `close_window` description with `Close` and differs only in its icon. Both
     * buttons are therefore announced the same way.
     */
    CloseSecondary(Res.drawable.ic_close_fullscreen, Res.string.close_window),
}
