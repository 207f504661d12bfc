package com.norleren.app.ui.composable.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.data.generic.dataItemGridType.nextPlayableEpisode
import com.norleren.app.data.generic.dataItemGridType.playlist
import com.norleren.app.models.player.AutoNextController
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.serie.SerieViewModel
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

import kotlinx.coroutines.delay

import org.koin.compose.viewmodel.koinViewModel

/** What to do when the current episode reports [PlayerManager.playbackEnded]. */
internal enum class EpisodeEndAction {
    /** Nothing to do. */
    NONE,

    /** Playback reached its end with a next episode → start the countdown. */
    START_COUNTDOWN,

    /** Last episode finished → back to Season Detail. */
    BACK_TO_SEASON,
}

/**
 * Decides what a reached-end playback event means:
 *  - an active countdown owns the episode switch → nothing;
 *  - a pending rewind, a next episode and no recent switch → start the countdown;
 *  - a genuine end of the playlist's last episode (see [isLastEpisodeGenuineEnd]) → Season Detail;
 *  - anything else → nothing.
 */
internal fun episodeEndAction(
    isCountdownActive: Boolean,
    awaitingRewind: Boolean,
    hasNext: Boolean,
    recentlySwitched: Boolean,
    lastEpisodeGenuineEnd: Boolean,
): EpisodeEndAction = when {
    // An active countdown already owns the switch to the next episode, so it must win over every
    // other case; otherwise an end event during the countdown could start a second countdown or
    // leave for Season Detail.
    isCountdownActive -> EpisodeEndAction.NONE
    awaitingRewind && hasNext && !recentlySwitched -> EpisodeEndAction.START_COUNTDOWN
    lastEpisodeGenuineEnd -> EpisodeEndAction.BACK_TO_SEASON
    else -> EpisodeEndAction.NONE
}

/**
 * Whether to start the auto-next countdown once the pending rewind has settled: only if the rewind
 * did not land meanwhile and the same episode is still ended.
 */
internal fun startCountdownAfterRewindSettled(
    rewindLandedMeanwhile: Boolean,
    stillEnded: Boolean,
): Boolean = !rewindLandedMeanwhile && stillEnded

/**
 * A genuine end of the playlist's last episode: no episode switch within [STALE_END_WINDOW], no
 * next episode and a non-empty playlist.
 */
internal fun isLastEpisodeGenuineEnd(
    current: PlayableEpisode,
    serie: SerieDetailData,
    recentlySwitched: Boolean,
): Boolean = !recentlySwitched && current.nextPlayableEpisode(serie) == null &&
    serie.playlist.isNotEmpty()

/** How long after an episode switch an end event is considered stale rather than genuine. */
private val STALE_END_WINDOW: Duration = 3.seconds

/**
 * Auto-next plumbing for the episode player:
 *  - a pause cancels an active countdown;
 *  - entering the pre-end window ([shouldStartAutoNextCountdown]) starts the countdown to the next
 *    episode;
 *  - [PlayerManager.playbackEnded] either starts the countdown once a pending rewind has settled,
 *    or returns to Season Detail after the last episode ([onNoNext]).
 */
@Composable
internal fun AutoNextEffect(
    playerManager: PlayerManager,
    autoNextController: AutoNextController,
    isPipMode: Boolean,
    uiOverlayController: UiOverlayController,
    onPlayNext: (PlayableEpisode) -> Unit,
    onNoNext: () -> Unit,
) {
    val itemPlaying by playerManager.itemPlaying.collectAsState()
    // Non-episode items launch none of the effects below; they restart whenever parentId changes.
    val current = itemPlaying as? PlayableEpisode ?: return

    val parentId = current.parentId.toInt()
    val serieViewModel = koinViewModel<SerieViewModel>()
    // Keyed on parentId so the series flow is created once per series, not on each recomposition.
    val serieFlow = remember(parentId) { serieViewModel.getSerieFlowByParentId(parentId) }
    val serieState by serieFlow.collectAsStateWithLifecycle()
    // rememberUpdatedState : les coroutines lisent toujours les dernières valeurs sans relancer les effets.
    val serie by rememberUpdatedState(serieState)
    // Lets the running coroutines see PiP changes without restarting the effects.
    val pip by rememberUpdatedState(isPipMode)

    val log = remember { Logger(Logger.config, "AutoNext") }

    // Moment of the last automatic switch to the next episode.
    val lastSwitch = remember(parentId) { mutableStateOf<TimeMark?>(null) }
    // Set after a switch: no countdown until a position before the pre-end window is reported.
    val awaitingFreshPosition = remember(parentId) { booleanArrayOf(false) }

    suspend fun startCountdown(next: PlayableEpisode) {
        // Pas d'overlay en PiP
        if (!pip) {
            uiOverlayController.show("auto-next countdown")
        }

        autoNextController.start(
            next,
            {
                if (!pip) {
                    uiOverlayController.show()
                }
            },
        ) { switched ->
            lastSwitch.value = TimeSource.Monotonic.markNow()
            // The new episode may first report the old position near the end; this blocks the
            // pre-end trigger until a position outside the window arrives.
            awaitingFreshPosition[0] = true
            onPlayNext(switched)
        }

        if (!pip && hasFocusNeed) {
            delay(400L)
            MyFocusManager.requestFocus(
                NewFocusElement.NextEpisode,
                messageFrom = "auto-next focus Next",
                forceFocus = true
            )
        }
    }

    // Veto automatique de l'auto-next en pause
    LaunchedEffect(playerManager, parentId) {
        playerManager.playerState.collect { state ->
            if (state is PlayerState.Paused && autoNextController.isActive) {
                log.d("pause pendant le décompte → auto-next annulé")
                // A pause during the countdown vetoes the automatic switch.
                autoNextController.cancel()
            }
        }
    }

    //Auto end detection
    LaunchedEffect(playerManager, parentId) {
        // Déclenchement pré-fin piloté par la position : dans les 10 dernières secondes de la
        // vidéo, on lance le compte à rebours vers l'épisode suivant.
        playerManager.playerStateData.collect { ps ->
            val duration = ps.duration
            val currentTime = ps.currentTime

            // Cleared only for a known duration and a position before the window, e.g. duration
            // 600,000 ms needs a position below 590,000 ms.
            if (awaitingFreshPosition[0] && duration > 0L && currentTime < duration - 10_000L) {
                awaitingFreshPosition[0] = false
            }
            // A pending rewind is over once the position is back before the pre-end window, or the hold expired.
            if (autoNextController.awaitingRewind &&
                ((duration > 0L && currentTime < duration - 10_000L) ||
                    autoNextController.rewindHoldExpired())
            ) {
                autoNextController.rewindLanded()
            }

            // With the default 10,000 ms window and a duration of 600,000 ms, this is true for
            // 590,000 ≤ position < 600,000, unless a countdown is active, playback is paused or a
            // switch or rewind is pending.
            val shouldStartNext = shouldStartAutoNextCountdown(
                autoNextController.isActive,
                playerManager.playerState.value is PlayerState.Paused,
                currentTime,
                duration,
                suppressed = awaitingFreshPosition[0] || autoNextController.awaitingRewind,
            )
            if (!shouldStartNext) return@collect

            val currentSer = playerManager.itemPlaying.value as? PlayableEpisode ?: return@collect
            val next = currentSer.nextPlayableEpisode(serie) ?: return@collect
            log.d(
                "pre-end: pos=$currentTime dur=$duration " +
                    "current=${currentSer.streamId} next=${next.streamId}"
            )
            // startCountdown can suspend for up to 400 ms, which holds back the next position
            // update.
            startCountdown(next)
        }
    }

    // Last episode reached its end → back to Season Detail.
    LaunchedEffect(playerManager, parentId) {
        // Dernier épisode et fin du stream
        playerManager.playbackEnded.collect {
            // Re-read at event time instead of using the composable's current, which may belong to
            // an earlier composition.
            val current = playerManager.itemPlaying.value as? PlayableEpisode ?: return@collect
            val next = current.nextPlayableEpisode(serie)
            // An end reported shortly after a switch is stale, not a genuine end.
            val recentlySwitched = lastSwitch.value?.elapsedNow()?.let { it < STALE_END_WINDOW } == true

            val action = episodeEndAction(
                isCountdownActive = autoNextController.isActive,
                awaitingRewind = autoNextController.awaitingRewind,
                hasNext = next != null,
                recentlySwitched = recentlySwitched,
                lastEpisodeGenuineEnd = isLastEpisodeGenuineEnd(current, serie, recentlySwitched),
            )

            when (action) {
                // Falls through to the rewind wait below; the countdown starts only after the
                // pending rewind settles.
                EpisodeEndAction.START_COUNTDOWN -> {}
                EpisodeEndAction.BACK_TO_SEASON -> {
                    log.d("last episode end → Season Detail")
                    onNoNext()
                    return@collect
                }
                EpisodeEndAction.NONE -> return@collect
            }

            // Wait for the pending rewind to land or its hold to expire.
            while (autoNextController.awaitingRewind && !autoNextController.rewindHoldExpired()) {
                // Polls every 200 ms; the playbackEnded collector handles no other event until
                // this loop exits.
                delay(200L)
            }
            // Read before rewindLanded() is called, so it tells whether the loop ended because the
            // rewind cleared or only because the hold expired.
            val rewindLandedMeanwhile = !autoNextController.awaitingRewind
            autoNextController.rewindLanded()
            // If another item started or playback left Idle during the wait, this end event is
            // outdated and no countdown starts.
            val stillEnded = playerManager.itemPlaying.value == current &&
                playerManager.playerState.value is PlayerState.Idle

            // next was resolved before the wait; the null check also lets it be passed to
            // startCountdown.
            if (next == null || !startCountdownAfterRewindSettled(rewindLandedMeanwhile, stillEnded)) {
                return@collect
            }
            log.d("fin d'épisode sous garde de recul → décompte vers ${next.streamId}")
            startCountdown(next)
        }
    }
}

/**
 * Whether the position has entered the last [preEndWindowMs] of a known duration, with no active
 * countdown, no pause and no [suppressed] flag.
 */
internal fun shouldStartAutoNextCountdown(
    countdownActive: Boolean,
    isPaused: Boolean,
    currentTimeMs: Long,
    durationMs: Long,
    preEndWindowMs: Long = 10_000L,
    suppressed: Boolean,
): Boolean = !countdownActive && !suppressed && !isPaused &&
    durationMs > 0L && currentTimeMs > 0L &&
    currentTimeMs >= durationMs - preEndWindowMs && currentTimeMs < durationMs
