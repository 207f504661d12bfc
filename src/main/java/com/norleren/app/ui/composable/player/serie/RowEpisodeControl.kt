/*
 * Shows the player's previous and next episode buttons for a series and keeps focus on the pressed
 * button when the episode changes. The neighbouring episodes come from previousPlayableEpisode and
 * nextPlayableEpisode, applied to the current PlayableEpisode and the series data. Clicking a
 * button stores which one was pressed in pendingFocus, then calls onItemClicked. When streamId
 * changes, the LaunchedEffect uses up that record and requests focus through MyFocusManager. While
 * the auto-next countdown holds a non-null value, the previous slot becomes a cancel button wired
 * to onBack.
 */
package com.norleren.app.ui.composable.player.serie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalAutoNextController
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.data.generic.dataItemGridType.nextPlayableEpisode
import com.norleren.app.data.generic.dataItemGridType.previousPlayableEpisode
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.theme.ColorsForPlayer
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun RowEpisodeControl(modifier : Modifier = Modifier, onBack : () -> Unit, playableEpisode: PlayableEpisode, colorsForPlayer: ColorsForPlayer, onItemClicked : (episodeNum : Int, originalData : Any, isShort : Boolean) -> Unit, uiOverlayController: UiOverlayController, serieDetailData: SerieDetailData) {
    val previousEpisode = playableEpisode.previousPlayableEpisode(serieDetailData)
    val nextEpisode = playableEpisode.nextPlayableEpisode(serieDetailData)
    // A neighbour counts as missing unless findCurrentEpisode resolves an episode, so a neighbour
    // that exists without a current episode still disables its button.
    val hasPrevious = previousEpisode?.findCurrentEpisode() != null
    val hasNext = nextEpisode?.findCurrentEpisode() != null
    val autoNextController = LocalAutoNextController.current
    // Keyed on the controller, so the fallback MutableStateFlow(null) is made once per controller.
    // With no controller provided, that flow stays null and isCountingDown stays false.
    val isCountingDown = remember(autoNextController) {
        autoNextController?.countdown ?: MutableStateFlow(null)
    }.collectAsState().value != null
    // Which button should receive focus once the newly started episode loads. It is set when an
    // episode button is clicked and re-requested when the stream changes.
    var pendingFocus by remember { mutableStateOf<EpisodeButtonAction?>(null) }
    // Runs on first composition and again on each streamId change. On the first run pendingFocus
    // is null, so it returns at once. hasNext and hasPrevious here come from the composition with
    // the new stream, so they describe the destination episode.
    LaunchedEffect(playableEpisode.streamId) {
        // Re-request focus on the button that was clicked before the episode changed.
        val toRefocus = pendingFocus ?: return@LaunchedEffect
        // Cleared before the hasFocusNeed check, so each click is used at most once and a later
        // stream change with no click does not move focus.
        pendingFocus = null
        if (!hasFocusNeed) {
            return@LaunchedEffect
        }
        // Fall back to the other button if the one that was clicked is disabled on the
        // destination episode.
        val target = when (toRefocus) {
            // Example: pressing next onto the last episode gives hasNext false, so focus moves to
            // the previous button.
            EpisodeButtonAction.NEXT -> if (hasNext) NewFocusElement.NextEpisode else NewFocusElement.PreviousEpisode
            EpisodeButtonAction.PREVIOUS -> if (hasPrevious) NewFocusElement.PreviousEpisode else NewFocusElement.NextEpisode
            EpisodeButtonAction.CANCEL -> NewFocusElement.PreviousEpisode // unreachable (countdown only)
        }
        MyFocusManager.requestFocus(target, "RowEpisodeControl episode-change focus survival", forceFocus = true)
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The cancel button reuses the PreviousEpisode focus element, so a focus request for that
        // element reaches it during the countdown.
        if (isCountingDown) {
            // Shown instead of the "previous episode" button while auto-next is counting down;
            // pressing it calls onBack.
            EpisodeButton(
                modifier = Modifier.weight(1f),
                action = EpisodeButtonAction.CANCEL,
                episode = null,
                enabled = true,
                focusElement = NewFocusElement.PreviousEpisode,
                onClick = onBack,
                colorsForPlayer = colorsForPlayer,
                onBack = onBack,
                uiOverlayController = uiOverlayController
            )
        } else {
            // The handler resolves findCurrentEpisode again at click time, so nothing happens if
            // it returns null then.
            EpisodeButton(
                modifier = Modifier.weight(1f),
                action = EpisodeButtonAction.PREVIOUS,
                episode = previousEpisode?.findCurrentEpisode(),
                enabled = hasPrevious,
                focusElement = NewFocusElement.PreviousEpisode,
                onClick = {
                    previousEpisode?.let { ple ->
                        ple.findCurrentEpisode()?.let { ep ->
                            pendingFocus = EpisodeButtonAction.PREVIOUS
                            // pendingFocus is set before onItemClicked, so the record is in place
                            // before the stream changes. A null episodeNum is passed as 0, and
                            // isShort is always false.
                            onItemClicked(ep.episodeNum ?: 0, ple, false)
                        }
                    }
                },
                colorsForPlayer = colorsForPlayer,
                onBack = onBack,
                uiOverlayController = uiOverlayController
            )
        }

        // Episodio siguiente
        EpisodeButton(
            modifier = Modifier.weight(1f),
            action = EpisodeButtonAction.NEXT,
            episode = nextEpisode?.findCurrentEpisode(),
            enabled = hasNext,
            focusElement = NewFocusElement.NextEpisode,
            onClick = {
                nextEpisode?.let { ple ->
                    ple.findCurrentEpisode()?.let { ep ->
                        pendingFocus = EpisodeButtonAction.NEXT
                        // Mirrors the previous button: NEXT is recorded first so the
                        // LaunchedEffect can refocus this button, or fall back to previous if the
                        // new episode has no next.
                        onItemClicked(ep.episodeNum ?: 0, ple, false)
                    }
                }
            },
            colorsForPlayer = colorsForPlayer,
            onBack = onBack,
            uiOverlayController = uiOverlayController
        )
    }
}
