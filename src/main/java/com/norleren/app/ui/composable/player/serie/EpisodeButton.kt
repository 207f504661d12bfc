/*
 * Draws a circular player control for going to the previous or next episode or for cancelling,
 * with remote-style focus handling, a tooltip and an optional auto-next countdown ring.
 * EpisodeButton picks fallback focus neighbours from the action and builds a focus implementation
 * from them. It reads the countdown from LocalAutoNextController and shows it only on an enabled
 * NEXT button. Both click paths show the overlay before calling onClick, and only when enabled.
 * Under the button it shows the countdown text, the cancel label, or EpisodeInfoBlock, which lays
 * out an episode label, an optional title and a thumbnail sized to that title.
 */
package com.norleren.app.ui.composable.player.serie

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalAutoNextController
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.global.CreateToolTip
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.player.common.playerControlFocus
import com.norleren.app.ui.composable.serie.episodes.displayTitle
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.theme.ColorsForPlayer
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.auto_next_in
import org.jetbrains.compose.resources.stringResource

/**
 * Diameter of the tappable circle. The countdown ring is drawn 10dp larger (66dp), so with its 5dp
 * stroke it sits in the 5dp margin around the button.
 */
val EpisodeButtonSize = 56.dp

@Composable
fun EpisodeButton(
    modifier: Modifier = Modifier,
    action: EpisodeButtonAction,
    episode: MyEpisode?,
    textEnabled: Boolean = true,
    vignetteEnabled: Boolean = false,
    enabled: Boolean,
    focusElement: NewFocusElement,
    onClick: () -> Unit,
    colorsForPlayer: ColorsForPlayer,
    onBack: () -> Unit,
    uiOverlayController: UiOverlayController,
) {
    val fastFocusSharedFlow = MutableStateFlow(Unit)
    // Remembers a lambda that builds the fallback neighbours, not an AlternateFocus itself; it is
    // rebuilt only when action changes. PREVIOUS and CANCEL share identical targets, while NEXT
    // points left to the previous episode and sets no down target.
    val alternateFocus = remember(action) {
        {
            when (action) {
                EpisodeButtonAction.PREVIOUS -> AlternateFocus(
                    up = NewFocusElement.BackButtonPlayer,
                    right = NewFocusElement.PlayButtonForPlayer,
                    down = NewFocusElement.NextEpisode,
                )

                EpisodeButtonAction.CANCEL -> AlternateFocus(
                    up = NewFocusElement.BackButtonPlayer,
                    right = NewFocusElement.PlayButtonForPlayer,
                    down = NewFocusElement.NextEpisode,
                )

                EpisodeButtonAction.NEXT -> AlternateFocus(
                    up = NewFocusElement.EndIconsForPlayer,
                    right = NewFocusElement.PlayButtonForPlayer,
                    left = NewFocusElement.PreviousEpisode,
                )
            }
        }
    }
    // This one focusInterfaceImpl feeds both the tooltip's focused flag and the modifier chain
    // below, so they agree on which element holds focus.
    val focusInterfaceImpl = createButtonFocusImpl(
        focusElement.hashCode(),
        focusElement,
        fastFocusSharedFlow,
        alternateFocus,
    )
    val isFocused = focusInterfaceImpl.collectFocusUiState().isFocusedElement

    // The whole column dims to 30% when disabled, and the icon tint adds its own 50% alpha, so a
    // disabled icon ends up at about 0.3 × 0.5 = 15% opacity.
    val alpha = if (enabled) 1f else 0.3f

    val autoNextController = LocalAutoNextController.current
    // With no controller in the composition, a flow fixed at null is remembered, so countdown
    // stays null and auto-next reads as inactive.
    val countdownFlow =
        remember(autoNextController) { autoNextController?.countdown ?: MutableStateFlow(null) }
    val countdown by countdownFlow.collectAsState()
    // Any non-null countdown counts as active whatever this button's action is, so PREVIOUS and
    // CANCEL buttons also lose their tooltip and user input while it runs.
    val autoNextActive = countdown != null

    // A NEXT button that is disabled, or has no running countdown, falls through to the episode
    // info below instead of the ring and countdown text.
    val displayCountdown = action == EpisodeButtonAction.NEXT && enabled && autoNextActive

    Column(
        modifier = modifier.alpha(alpha),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The tooltip appears only when this element is focused, hasFocusNeed holds and no
        // countdown runs. Input is blocked during the countdown.
        CreateToolTip(
            stringResource = action.stringResource,
            modifierTooltipBox = Modifier,
            isFocused = isFocused && hasFocusNeed && !autoNextActive,
            enableUserInput = !autoNextActive,
            isPlayerStyle = true,
            anchorAbove = true,
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (displayCountdown) {
                    // The progress lambda reads countdown at draw time. It falls back to 0 if
                    // countdown is null at that moment.
                    CircularProgressIndicator(
                        progress = { countdown?.progress ?: 0f },
                        modifier = Modifier.size(EpisodeButtonSize + 10.dp),
                        color = MaterialTheme.colorScheme.primary,
                        strokeWidth = 5.dp,
                        trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.25f),
                        gapSize = 0.dp,
                    )
                }
                val interactionSource2 = remember { MutableInteractionSource() }
                val shape = CircleShape
                // Keyed on enabled, onClick and the controller so the focus modifier keeps the
                // same lambda across recompositions. The enabled check inside means a disabled
                // button swallows the click.
                val onClickAction = remember(enabled, onClick, uiOverlayController) {
                    {
                        if (enabled) {
                            uiOverlayController.show()
                            onClick()
                        }
                    }
                }
                // Clicks arrive two ways: through singleButtonFocusPath with onClickAction, and
                // through myCombinedClickableTvAndMobile with an inline copy of the same logic.
                // Both show the overlay before onClick. The same interactionSource2 also goes to
                // playerControlFocus.
                Box(
                    modifier = Modifier
                        .size(EpisodeButtonSize)
                        .singleButtonFocusPath(
                            focusInterfaceImpl = focusInterfaceImpl,
                            interactionSource = interactionSource2,
                            onClick = onClickAction,
                            onBack = onBack,
                        )
                        .myCombinedClickableTvAndMobile(
                            hoverShape = shape,
                            onClick = {
                                if (enabled) {
                                    uiOverlayController.show()
                                    onClick()
                                }
                            },
                        )
                        .playerControlFocus(
                            isFocused = focusInterfaceImpl.isFocusedElement(),
                            shape = shape,
                            containerColor = colorsForPlayer.backgroundPlayerColor.copy(alpha = 0.8f),
                            interactionSource = interactionSource2,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = myIcon(action.drawableResource),
                        contentDescription = stringResource(action.stringResource),
                        modifier = Modifier.size(32.dp),
                        tint = if (enabled) colorsForPlayer.playerColor else colorsForPlayer.playerColor.copy(
                            alpha = 0.5f,
                        ),
                    )
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        // Exactly one caption shows: the countdown, the cancel label, or the episode info. With a
        // null episode only the spacer remains under the button.
        if (displayCountdown) {
            Text(
                stringResource(
                    Res.string.auto_next_in,
                    countdown?.secondsLeft ?: 0,
                ),
                color = colorsForPlayer.playerColor,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
            )
        } else if (action == EpisodeButtonAction.CANCEL) {
            Text(
                stringResource(action.stringResource),
                color = colorsForPlayer.playerColor,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
            )
        } else {
            if (episode != null) {
                EpisodeInfoBlock(
                    episode = episode,
                    playerColor = colorsForPlayer.playerColor,
                    textEnabled = textEnabled,
                    vignetteEnabled = vignetteEnabled,
                )
            }
        }
    }
}

@Composable
private fun EpisodeInfoBlock(
    episode: MyEpisode,
    modifier: Modifier = Modifier,
    playerColor: Color,
    textEnabled: Boolean,
    vignetteEnabled: Boolean,
) {
    // Thumbnail width follows the measured width of the episode title
    var widthDp by remember { mutableStateOf(100.dp) }
    // Used to turn the title's measured pixel width into dp for the thumbnail.
    val density = LocalDensity.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Builds the label from whichever numbers exist. Season 2 and episode 5 give "S2 • E5",
        // episode 5 alone gives "E5", and with neither the label is an empty string. The separator
        // is added only when the season was written first.
        val title = buildString {
            episode.season?.let {
                append("S$it")
            }
            episode.episodeNum?.let {
                if (isNotEmpty()) {
                    append(" • ")
                }
                append("E$it")
            }
        }
        Text(
            text = title,
            color = playerColor,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
        if (textEnabled) {
            // When textEnabled is false or displayTitle returns null, nothing measures a width, so
            // the thumbnail keeps the 100dp default.
            episode.displayTitle()?.let {
                Text(
                    text = it,
                    modifier = Modifier.onGloballyPositioned {
                        // Runs after each layout of the title and writes state, so the thumbnail
                        // recomposes to match. For example, 300px at density 2 gives 150dp.
                        widthDp = with(density) {
                            it.size.width.toDp()
                        }
                    },
                    color = playerColor.copy(alpha = 0.7f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // An empty cover URL or a disabled vignette skips the image entirely. The 16:9 ratio makes
        // a 100dp-wide thumbnail 56.25dp tall.
        if (episode.cover.isNotEmpty() && vignetteEnabled) {
            MyImageDownloader(
                url = episode.cover,
                modifier = Modifier.width(widthDp).aspectRatio(16f / 9f),
                contentScale = ContentScale.Crop,
                modifierSuccess = Modifier
                    .border(
                        width = 2.dp,
                        color = playerColor,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .clip(RoundedCornerShape(12.dp)),
            )
        }
    }
}
