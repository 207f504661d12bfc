/*
 * Shows the player's subtitle control as one of three visuals, picked from the latest
 * SubtitleState collected from the given StateFlow. While fetching it shows a spinner inside a
 * tooltip. For NotAvailable and Available it shows a plain top-bar icon. For Selected it shows a
 * clickable icon with a language flag. Crossfade animates each change between these. Only the
 * Selected branch connects toDialogSubtitle to a click.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.player.track.state.SubtitleState
import com.norleren.app.ui.composable.global.CreateIconTopBarWithoutFocus
import com.norleren.app.ui.composable.global.CreateToolTip
import com.norleren.app.ui.composable.global.FlagIcon
import com.norleren.app.ui.composable.utils.myIcon

import kotlinx.coroutines.flow.StateFlow

@Composable
fun IconSubtitles(
    modifier: Modifier = Modifier,
    subtitleState: StateFlow<SubtitleState>,
    toDialogSubtitle: () -> Unit,
    isFocused: Boolean
) {
    // Collection follows the composable's lifecycle, so no new states are read while the lifecycle
    // is below its active state.
    val subtitle by subtitleState.collectAsStateWithLifecycle()
    // Branches read the lambda's `it`, not `subtitle`, so the outgoing content keeps drawing its
    // own state while it fades out.
    Crossfade(subtitle, label = "") {
        when (it) {
            SubtitleState.Fetching -> CreateToolTip(
                modifierTooltipBox = Modifier,
                stringResource = it.stringResource,
                isFocused = isFocused,
                isPlayerStyle = true
            ) {
                // The 8dp padding and 24dp size match the Selected box, so the control keeps the
                // same footprint across the crossfade.
                CircularProgressIndicator(modifier.padding(8.dp).size(24.dp))
            }

            is SubtitleState.NotAvailable, is SubtitleState.Available -> {
                // No click handler is passed here, so tapping in these two states does not open
                // the subtitle dialog.
                CreateIconTopBarWithoutFocus(
                    modifier = modifier,
                    navigationIcon = it.drawableResource,
                    isPlayerStyle = true,
                    stringResource = it.stringResource,
                    isFocused = isFocused
                )
            }

            is SubtitleState.Selected -> {
                CreateToolTip(
                    modifierTooltipBox = Modifier,
                    stringResource = it.stringResource,
                    isFocused = isFocused,
                    isPlayerStyle = true
                ) {
                    // The caller's modifier goes on the clickable box, and clicks call
                    // toDialogSubtitle.
                    Box(modifier.padding(8.dp).size(24.dp).myCombinedClickableTvAndMobile(
                        onClick = { toDialogSubtitle() }
                    ), contentAlignment = Alignment.TopStart) {
                        // The icon fills the 24dp box and has no content description of its own,
                        // while the flag carries the language.
                        Icon(
                            modifier = Modifier.fillMaxSize(),
                            imageVector = myIcon(it.drawableResource),
                            contentDescription = null,
                            tint = LocalNorlerenTheme.current.colorsForPlayer.playerColor
                        )
                        // The flag is pinned to the bottom-end corner at 16dp, and zIndex(1f)
                        // draws it above the icon.
                        FlagIcon(
                            modifier = Modifier.align(Alignment.BottomEnd).zIndex(1f),
                            code = it.selectedSubtitle.code,
                            contentDescription = it.selectedSubtitle.language,
                            size = 16.dp,
                            contentColor = LocalNorlerenTheme.current.colorsForPlayer.playerColor,
                        )
                    }
                }
            }
        }
    }
}
