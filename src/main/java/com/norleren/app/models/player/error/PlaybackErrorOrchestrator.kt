package com.norleren.app.models.player.error

import co.touchlab.kermit.Logger

import com.norleren.app.commonClass.plateform.Platform
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.PlayerStateData
import com.norleren.app.models.player.playerEngine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Orchestre les erreurs de lecture : politique de retry (backoff borné,
 * reposition live, gating fatal/retryable/user-stop), surface à l'utilisateur
 * avec anti-spam, et watchdogs de stall (buffering prolongé / lecture figée).
 */
class PlaybackErrorOrchestrator(
    /** Flux brut des erreurs du moteur. */
    private val rawErrors: SharedFlow<PlaybackError>,
    private val playerState: StateFlow<PlayerState>,
    private val playerStateData: StateFlow<PlayerStateData>,
    private val retryHandle: PlaybackRetryHandle,
    private val isCurrentContentVod: () -> Boolean,
    private val platform: Platform,
    /** Dispatcher des boucles internes ([Dispatchers.Main] par défaut). */
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val config: OrchestratorConfig = OrchestratorConfig(),
    private val now: () -> Long = ::nowMs,
    private val isExternalPlayback: () -> Boolean,
    private val isUserPaused: () -> Boolean,
    private val engine: PlayerEngine = playerEngine,
    /**
     * Buffer de démarrage de la source courante (ms), ajouté au timeout de
     * buffering. Lu à chaque tick du watchdog.
     */
    private val startBufferMs: () -> Long,
) {
    private val log = Logger.withTag("PlaybackErrorOrch")
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    private val _decidedError = MutableStateFlow<PlaybackError?>(null)

    /** Décision ÉMISE à l'utilisateur. Null = rien. */
    val decidedError: StateFlow<PlaybackError?> = _decidedError.asStateFlow()

    /** Relais `conflated` : tout nouvel événement écrase le précédent non consommé. */
    private val errorChannel = Channel<PlaybackError>(Channel.CONFLATED)
    private var retriesSoFar = 0

    /** Timestamp du dernier stop utilisateur ([clear]). */
    @Volatile
    private var lastUserStopAtMs: Long = 0L

    /** Timestamp du dernier retry tenté ; soumis à la même période de grâce
     *  que le stop utilisateur pour le watchdog de fin prématurée. */
    private var lastRetryAtMs: Long = 0L

    /** Timestamp du dernier appel à [surface] — l'ancre pour exiger une
     *  lecture stable avant de réinitialiser le backoff. */
    private var lastSurfacedAtMs: Long = 0L

    /** Génération des relances manuelles : un backoff auto en vol encore
     *  dormant se sait périmé au réveil et ne relance pas un second flux. */
    private var manualRetryEpoch = 0

    /** Le watchdog de fin prématurée n'arme qu'après un vrai `Playing`. */
    private var hasEverPlayed = false

    private var started = false

    fun start() {
        if (started) return
        started = true
        // Ce collecteur ne fait que relayer vers `errorChannel` (CONFLATED).
        scope.launch { rawErrors.collect { errorChannel.trySend(it) } }
        // Les erreurs sont traitées une à une depuis le canal.
        scope.launch { for (error in errorChannel) handleError(error) }
        scope.launch { stateMonitorLoop() }
    }

    /**
     * Émet une erreur à l'utilisateur. Anti-spam par canonicalCode : une
     * erreur du même code que celle déjà affichée n'est pas ré-émise.
     */
    private fun surface(error: PlaybackError) {
        // Updated even when the error is suppressed as a duplicate, so a repeated error still
        // restarts the stable-play wait before the budget resets.
        lastSurfacedAtMs = now()
        if (decidedError.value?.canonicalCode == error.canonicalCode) {
            log.d("erreur ${error.canonicalCode} déjà affichée : pas de nouvelle snackbar")
            return
        }
        _decidedError.value = error
    }

    /** Relance manuelle : reset du budget auto-retry. */
    fun retryNow() {
        // State changes run on the scope's dispatcher, the same one the loops use. The plain
        // fields are not otherwise synchronized.
        scope.launch {
            // Invalide un éventuel backoff auto en vol.
            manualRetryEpoch++
            retriesSoFar = 0
            _decidedError.value = null
            // Ancre la période de grâce du watchdog de fin prématurée.
            lastRetryAtMs = now()
            retryHandle.replayCurrent()
        }
    }

    /** Arrêt utilisateur : marqueur user-stop et reset du budget. */
    fun clear() {
        // Written outside the launch, so the Idle grace check sees the stop without waiting for
        // the dispatcher. Hence the field is @Volatile.
        lastUserStopAtMs = now()
        scope.launch {
            // Invalide un éventuel backoff auto en vol.
            manualRetryEpoch++
            retriesSoFar = 0
            // Le watchdog de fin ne se réarme qu'après un nouveau `Playing`.
            hasEverPlayed = false
            _decidedError.value = null
        }
    }

    fun close() {
        // Once cancelled, the scope stays cancelled. Later launches from retryNow() or clear() do
        // not run, and start() cannot restart the loops.
        scope.cancel()
    }

    /** Erreur synthétique émise par les watchdogs de stall. */
    private fun watchdogTimeoutError(): PlaybackError = PlaybackError(
        category = ErrorCategory.Buffering,
        canonicalCode = CanonicalErrorCode.WatchdogTimeout,
        isFatal = true,
        isRetryable = true,
        userMessage = PlaybackErrorMessage.StreamStalled,
        platform = platform,
        playerEngine = engine,
        confidence = ErrorConfidence.Heuristic,
    )

    private suspend fun handleError(e: PlaybackError) {
        log.d(
            "error cat=${e.category} code=${e.canonicalCode} http=${e.httpStatus} " +
                "fatal=${e.isFatal} retryable=${e.isRetryable} conf=${e.confidence} " +
                "engine=${e.playerEngine} native=${e.nativeCode ?: "-"}",
        )
        val userPaused = isUserPaused()
        // Non fatal : log seul ; pause utilisateur : émission ; fenêtre live
        // expirée : reposition ; sinon backoff exponentiel borné tant que le
        // budget de retries le permet.
        val decision: PlaybackDecision = when {
            // Order matters. Non-fatal errors are never surfaced, even when paused. A pause wins
            // over live repositioning and over retrying.
            !e.isFatal -> PlaybackDecision.LogOnly
            userPaused -> PlaybackDecision.EmitToUser
            e.canonicalCode == CanonicalErrorCode.LiveWindowExpired -> PlaybackDecision.RepositionLive
            e.isRetryable && retriesSoFar < config.maxRetries -> {
                // Guards against a negative shift count.
                val attempt = retriesSoFar.coerceAtLeast(0)
                PlaybackDecision.RetryAfter(
                    if (attempt >= 20) {
                        config.capDelayMs
                    } else {
                        (config.baseDelayMs shl attempt).coerceIn(config.baseDelayMs, config.capDelayMs)
                    },
                )
            }
            else -> PlaybackDecision.EmitToUser
        }
        when (decision) {
            PlaybackDecision.LogOnly -> Unit

            PlaybackDecision.RepositionLive -> {
                // Repositioning does not spend the retry budget. It resets it.
                retriesSoFar = 0
                _decidedError.value = null
                // Ancre la période de grâce du watchdog de fin prématurée.
                lastRetryAtMs = now()
                retryHandle.seekToLive()
            }

            is PlaybackDecision.RetryAfter -> {
                // Counted before the delay. While this call sleeps, the error loop is blocked, and
                // the conflated channel keeps only the newest error that arrives meanwhile.
                retriesSoFar++
                // Efface la snackbar visible pendant le backoff.
                _decidedError.value = null
                // Captured before sleeping. Any retryNow() during the delay bumps the epoch, and
                // this retry then gives up instead of starting a second stream.
                val epoch = manualRetryEpoch
                // Période de grâce ancrée sur l'heure prévue du retry : couvre tout le backoff.
                lastRetryAtMs = now() + decision.delayMs
                delay(decision.delayMs)
                // Une relance manuelle a eu lieu pendant le backoff : ce retry est périmé.
                if (epoch != manualRetryEpoch) {
                    log.d("retry périmé : relance manuelle pendant le backoff")
                    return
                }
                // Re-vérifie au réveil : l'utilisateur a pu mettre en pause
                // pendant le backoff.
                if (isUserPaused()) {
                    log.d("retry désamorcé : l'utilisateur a mis la lecture en pause pendant le backoff")
                    surface(e)
                    return
                }
                lastRetryAtMs = now()
                retryHandle.replayCurrent()
            }

            PlaybackDecision.EmitToUser -> surface(e)
        }
    }

    /**
     * Boucle de surveillance : watchdog de lecture figée (`Playing`), de
     * buffering prolongé (`Buffering`) et de fin prématurée (`Idle`).
     * `bufferingTimeoutMs` est ajouté au `startBufferMs` de la source courante.
     */
    private suspend fun stateMonitorLoop() {
        var anchorMs: Long? = null
        var anchorPos = 0L
        var anchorFrac = 0f
        /** `now()` du dernier tick où la lecture a avancé (watchdog figée). */
        var frozenSinceMs = 0L
        var bufferingSinceMs: Long? = null
        var bufferingAnchorPos = 0L
        // Une seule fin prématurée signalée tant que l'état reste `Idle`.
        var endSignalled = false

        while (scope.isActive) {
            val state = playerState.value
            val currentTime = playerStateData.value.currentTime
            val poseFrac = playerStateData.value.positionFraction

            // Watchdogs désarmés si une erreur est déjà affichée ou en lecture externe.
            val watchdogsArmed = _decidedError.value == null && !isExternalPlayback()

            when (state) {
                is PlayerState.Playing -> {
                    hasEverPlayed = true
                    // The anchor is set on the first Playing tick and dropped on any other state,
                    // so each return to Playing starts a fresh stability and freeze window.
                    val ancre = anchorMs ?: run {
                        val t = now()
                        anchorMs = t; anchorPos = currentTime; anchorFrac = poseFrac; frozenSinceMs = t
                        t
                    }
                    // La lecture avance si la position ou la fraction a changé depuis l'ancre.
                    val avance = currentTime != anchorPos || poseFrac != anchorFrac
                    // Lecture stable depuis l'ancre (ou la dernière erreur émise) : reset du budget.
                    val stableDepuis = now() - maxOf(ancre, lastSurfacedAtMs)
                    // The budget resets only when playback moves and stablePlayMs has passed since
                    // both the anchor and the last surfaced error.
                    if (avance && stableDepuis >= config.stablePlayMs) {
                        retriesSoFar = 0
                        _decidedError.value = null
                    }
                    if (!avance && watchdogsArmed) {
                        val figeDepuis = now() - frozenSinceMs
                        if (figeDepuis >= config.frozenPlayTimeoutMs) {
                            log.d("watchdog: LECTURE FIGÉE pos=${currentTime} ancre=$anchorPos frac=$poseFrac ancreFrac=$anchorFrac duration=${playerStateData.value.duration} retries=$retriesSoFar")
                            // Réinitialise l'horloge pour éviter une rafale.
                            frozenSinceMs = now()
                            // Watchdog errors go through the same channel and decision path as
                            // engine errors. They are fatal and retryable, so they consume retry
                            // budget.
                            errorChannel.trySend(watchdogTimeoutError())
                        }
                    } else {
                        anchorPos = currentTime; anchorFrac = poseFrac; frozenSinceMs = now()
                    }
                }
                else -> anchorMs = null
            }

            when (state) {
                is PlayerState.Buffering -> {
                    endSignalled = false
                    val depuis = bufferingSinceMs
                    // While disarmed, the timer keeps restarting, so time spent with an error
                    // shown or in external playback never counts toward the timeout.
                    if (depuis == null || !watchdogsArmed) {
                        bufferingSinceMs = now(); bufferingAnchorPos = currentTime
                    } else if (currentTime != bufferingAnchorPos) {
                        bufferingSinceMs = now(); bufferingAnchorPos = currentTime
                    } else {
                        val buffering = now() - depuis
                        // startBufferMs lu à chaque tick : compte le buffer de la source courante.
                        if (buffering >= config.bufferingTimeoutMs + startBufferMs()) {
                            log.d("watchdog: BUFFERING FIGÉ pos=$currentTime ancre=$bufferingAnchorPos duration=${playerStateData.value.duration} retries=$retriesSoFar")
                            // Set to null so the next Buffering tick starts a new window instead
                            // of firing on every tick.
                            bufferingSinceMs = null
                            errorChannel.trySend(watchdogTimeoutError())
                        }
                    }
                }
                is PlayerState.Idle -> {
                    bufferingSinceMs = null
                    // Hors période de grâce après un stop utilisateur ou un retry.
                    if (!endSignalled && hasEverPlayed && watchdogsArmed &&
                        now() - lastUserStopAtMs >= config.userStopGraceMs &&
                        now() - lastRetryAtMs >= config.userStopGraceMs
                    ) {
                        val isVod = isCurrentContentVod()
                        val duration = playerStateData.value.duration
                        // En VOD, seule une fin avant le seuil de durée est prématurée.
                        val endedEarly = if (isVod) {
                            // An unknown or zero duration never counts as a premature VOD end.
                            // With a duration of 3600000 ms and a threshold of 0.95, stopping
                            // before 3420000 ms is premature.
                            duration > 0L && currentTime < (duration * config.vodEndThreshold).toLong()
                        } else {
                            // For live content, any drop to Idle after real playback counts as
                            // premature.
                            true
                        }
                        if (endedEarly) {
                            // Stays set until a non-Idle state clears it, so one Idle stretch
                            // raises at most one error.
                            endSignalled = true
                            errorChannel.trySend(
                                PlaybackError(
                                    category = ErrorCategory.Network,
                                    canonicalCode = CanonicalErrorCode.PrematureEnd,
                                    isFatal = true,
                                    isRetryable = true,
                                    userMessage = PlaybackErrorMessage.StreamEnded,
                                    platform = platform,
                                    playerEngine = engine,
                                    confidence = ErrorConfidence.Heuristic,
                                ),
                            )
                        }
                    }
                }
                else -> {
                    bufferingSinceMs = null
                    endSignalled = false
                }
            }

            // All timeouts are checked only once per poll, so they can fire up to one interval
            // late.
            delay(config.watchdogPollMs)
        }
    }
}
