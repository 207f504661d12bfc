/*
 * Draws the player's top bar as a Column: a fixed-height row of controls, then the caller's
 * content in the space left below it. The player manager comes from a composition local, and its
 * state drives both the technical badges and the audio, subtitle and mute items. The content type
 * picks the focus targets used for remote or keyboard navigation out of the back button and the
 * end icons. Every action item first calls uiOverlayController.show() and then opens a dialog or
 * changes the volume.
 */
package com.norleren.app.ui.composable.player.common.topbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.player.track.Track
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.TopBarFocusEdgePadding
import com.norleren.app.ui.composable.player.cast.CastActiveBadge
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.aspect_ratio
import ixlatia.composeapp.generated.resources.ic_aspect_ratio

/**
 * Barre supérieure du lecteur, de hauteur fixe.
 * - À gauche : retour, badges techniques du flux et badge de diffusion.
 * - À droite : icônes d'action (pistes audio, sous-titres, son, format d'image).
 * - [content] est affiché en dessous.
 */
@Composable
fun TopUserInterfacePlayer(
    modifier: Modifier = Modifier,
    contentType: ContentType,
    onBack:  () -> Unit,
    fixedHeight: Dp = 56.dp,
    toDialogRatio: () -> Unit,
    toDialogTrack: (Track.Type) -> Unit,
    uiOverlayController: UiOverlayController,
    content: @Composable() () -> Unit,
) {
    // The caller's composition must provide this local. The same instance supplies the
    // lifecycle-aware state below and the audio, subtitle and volume states handed to the end
    // icons.
    val playerManager = LocalPlayerManager.current

    // Collection follows the lifecycle, so it pauses while the screen is not visible. Each new
    // emission recomposes the bar, but only mediaInfo is read here.
    val uiState by playerManager.playerStateData.collectAsStateWithLifecycle()

    val deviseType = LocalScreenSizeInfo.current

    // This target is used as the back button's left neighbour. For example, with CHOICE_SERIE,
    // pressing left moves focus to PreviousEpisode. Any type not listed falls back to BackButton.
    val idElemForBackButton = when (contentType) {
        ContentType.CHOICE_CHANNEL -> NewFocusElement.LazyRow
        ContentType.CHOICE_VOD -> NewFocusElement.PlayButtonForPlayer
        ContentType.CHOICE_ARCHIVE -> NewFocusElement.PlayButtonForPlayer
        ContentType.CHOICE_SERIE -> NewFocusElement.PreviousEpisode
        else -> NewFocusElement.BackButton
    }

    // This matches the back-button mapping except for series, which map to NextEpisode. It is
    // passed as the first focus element to BuildEndIcons.
    val idElemForEnd = when (contentType) {
        ContentType.CHOICE_CHANNEL -> NewFocusElement.LazyRow
        ContentType.CHOICE_VOD -> NewFocusElement.PlayButtonForPlayer
        ContentType.CHOICE_ARCHIVE -> NewFocusElement.PlayButtonForPlayer
        ContentType.CHOICE_SERIE -> NewFocusElement.NextEpisode
        else -> NewFocusElement.BackButton
    }

    // The caller's modifier applies only to this outer Column. The inner rows build their own
    // modifiers.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Horizontal edge padding is added only when the global hasFocusNeed flag is set. The bar
        // keeps fixedHeight either way, 56dp by default.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (hasFocusNeed) Modifier.padding(horizontal = TopBarFocusEdgePadding) else Modifier
                )
                .height(fixedHeight),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This scope is remembered across recompositions and cancelled when the bar leaves
            // composition. It is given to BuildEndIcons.
            val scope = rememberCoroutineScope()

            // A weighted child is measured after the unweighted end-icon column. This group
            // therefore takes whatever width the icons leave, and the badges get squeezed before
            // the icons do.
            Row(
                modifier = Modifier
                    .weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(Modifier.width(4.dp))

                // Pressing down from the back button jumps straight to the end icons. Pressing
                // left follows the content-type mapping.
                BackIcon(
                    onBack = onBack,
                    alternateFocus = AlternateFocus(
                        left = idElemForBackButton,
                        down = NewFocusElement.EndIconsForPlayer
                    ),
                )

                Spacer(Modifier.width(12.dp))

                // The badges redraw whenever the collected player state carries new media info.
                StreamTechBadges(
                    mediaInfo = uiState.mediaInfo
                )

                Spacer(Modifier.width(8.dp))

                // The cast badge sits last in the left group, after the stream badges.
                CastActiveBadge()
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each item shows the overlay before acting. This keeps the controls visible while
                // a dialog opens or the volume changes.
                BuildEndIcons(
                    scope,
                    idElemForEnd,
                    NewFocusElement.BackButtonPlayer,
                    onBack,
                    true,
                    listOf(
                        TopBarItem.AudioTrackItem(
                            audioTrackState = playerManager.audioTrackState,
                            onClick = {
                                uiOverlayController.show()
                                toDialogTrack(Track.Type.AUDIO)
                            }
                        ),
                        TopBarItem.SubtitleItem(
                            subtitleState = playerManager.subtitleState,
                            onClick = {
                                uiOverlayController.show()
                                toDialogTrack(Track.Type.SUBTITLE)
                            }
                        ),
                        TopBarItem.MuteItem(
                            volumeState = playerManager.volumeState,
                            onClick = {
                                uiOverlayController.show()
                                playerManager.setVolume(
                                    if (playerManager.volumeState.value != 0f) {
                                        // This is a toggle on the current value, not a restore.
                                        // Any non-zero level, such as 0.4f, drops to 0f, and 0f
                                        // jumps to full 1f, so the earlier 0.4f is lost.
                                        0f
                                    } else {
                                        1f
                                    }
                                )
                            }
                        ),
                        TopBarItem.IconItem(
                            drawableResource = Res.drawable.ic_aspect_ratio,
                            stringResource = Res.string.aspect_ratio,
                            onClick = {
                                uiOverlayController.show()
                                toDialogRatio()
                            }
                        )
                    )
                )
            }
        }
        
        // Inside the Column, weight gives the content only the height left after the bar. For
        // example, a 400dp-tall column with the default bar leaves 344dp. This needs the Column to
        // have a bounded height.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The content is top-aligned and starts at the left edge, directly under the bar.
            content()
        }
    }
}
