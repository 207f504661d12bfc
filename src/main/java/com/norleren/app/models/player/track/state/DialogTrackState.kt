/*
 * Base for track states: each carries an icon and a label resource, typed by its Track kind.
 */
package com.norleren.app.models.player.track.state

import com.norleren.app.models.player.track.Track

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

sealed class DialogTrackState<T : Track>(
    open val drawableResource: DrawableResource,
    open val stringResource: StringResource
)
