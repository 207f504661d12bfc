/*
 * Lists the episode buttons. Each entry pairs the drawable shown on an `EpisodeButton` with the
 * string used as its label. A screen picks an entry and reads both resources from it.
 */
package com.norleren.app.ui.composable.player.serie

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.back_window
import ixlatia.composeapp.generated.resources.cancel
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_next
import ixlatia.composeapp.generated.resources.ic_previous
import ixlatia.composeapp.generated.resources.immersive_up_next
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** What an [EpisodeButton] does; CANCEL stops the auto-next countdown. */
enum class EpisodeButtonAction(val drawableResource: DrawableResource, val stringResource: StringResource) {
    PREVIOUS(Res.drawable.ic_previous, Res.string.back_window),
    NEXT(Res.drawable.ic_next, Res.string.immersive_up_next),
    CANCEL(Res.drawable.ic_close, Res.string.cancel),
}
