package com.norleren.app.models.player

import androidx.compose.runtime.mutableStateOf
import co.touchlab.kermit.Logger
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.m3u.isOttContent
import com.norleren.app.data.m3u.isSeekableContent
import com.norleren.app.data.stats.PlayedStats
import com.norleren.app.data.stats.WatchKey
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.generic.featureconfig.FeatureGate
import com.norleren.app.models.player.cast.CastManager
import com.norleren.app.models.player.cast.CastMedia
import com.norleren.app.models.player.cast.CastState
import com.norleren.app.models.player.config.LiveStartBuffer
import com.norleren.app.models.player.config.SourceUserAgent
import com.norleren.app.models.player.config.MyPlayerConfig
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.models.player.error.PlaybackError
import com.norleren.app.models.player.error.PlaybackErrorOrchestrator
import com.norleren.app.models.player.error.PlaybackRetryHandle
import com.norleren.app.models.player.tile.SecondaryPipController
import com.norleren.app.models.player.track.Track
import com.norleren.app.models.player.track.state.AudioTrackState
import com.norleren.app.models.player.track.state.SubtitleState
import com.norleren.app.repository.PlayerRepository
import com.norleren.app.ui.composable.snackbar.PipManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.episode
import ixlatia.composeapp.generated.resources.season
import org.jetbrains.compose.resources.getString

/**
 * True when the player stays stopped and awaits a user relaunch: after an error ([hasError]),
 * after a stop caused by the app stopping ([stoppedByAppStop]), or while paused.
 */
internal fun awaitsUserRelaunch(
    hasError: Boolean,
    stoppedByAppStop: Boolean,
    state: PlayerState,
): Boolean =
    hasError || stoppedByAppStop || state is PlayerState.Paused

/**
 * Which transport action a request resolves to. [Toggle] takes the action the current state
 * suggests; [Play]/[Pause] only take it when it matches the intent, otherwise nothing happens.
 */
internal fun transportAction(
    state: PlayerState,
    hasError: Boolean,
    intent: TransportIntent,
): TransportAction {
    // An error wins over every state, so Retry is chosen even while Playing; states other than
    // these four resolve to None.
    val toggled = when {
        hasError -> TransportAction.Retry
        state is PlayerState.Playing -> TransportAction.Pause
        state is PlayerState.Paused -> TransportAction.Resume
        state is PlayerState.Idle -> TransportAction.Restart
        else -> TransportAction.None
    }

    return when (intent) {
        TransportIntent.Toggle -> toggled
        // Play accepts Retry, Resume or Restart; only Pause is dropped, so Play while Playing does
        // nothing.
        TransportIntent.Play -> toggled.takeUnless { it == TransportAction.Pause }
            ?: TransportAction.None

        // Only Playing without an error yields Pause.
        TransportIntent.Pause -> toggled.takeIf { it == TransportAction.Pause }
            ?: TransportAction.None
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
class PlayerManager(
    private val playerRepository: PlayerRepository,
    videoPlayer: VideoPlayer,
    private val playerUriBuilder: PlayerUriBuilder,
    val playerConfig: StateFlow<MyPlayerConfig>,
    private val isUserPro: StateFlow<Boolean>,
    val castManager: CastManager,
    val secondaryPip: SecondaryPipController
) : PlayerLogic, PlaybackRetryHandle {

    // Délégué fixé à la construction pour les appels directs au player
    private val playerDelegate = videoPlayer

    /**
     * Replaced only by isPlayerInitialized() when the player reports NotInitialized.
     */
    var videoPlayer: VideoPlayer = videoPlayer
        private set

    val pipManager = PipManager(
        isUserPro = { isUserPro.value },
        onDeniedWhileDocked = { stop() }
    )

    private var progressTracker: PlayerProgressTracker? = null

    val itemPlaying = playerRepository.itemPlaying
    private val _currentCastMedia = MutableStateFlow<CastMedia?>(null)
    val currentCastMedia: StateFlow<CastMedia?> = _currentCastMedia
    private val _currentMediaUri = MutableStateFlow<String?>(null)
    // URI du média en cours de lecture.
    val currentMediaUri: StateFlow<String?> = _currentMediaUri

    // Origine « Récemment lus » du média en cours de lecture : remontée à
    // `incrementPlay`.
    var isRecentlyPlayedOrigin: Boolean = false

    // Orchestre la décision « échec définitif, afficher la fiche ou relancer
    // seul » sur les signaux bruts d'erreur + d'état du player (voir
    // [PlaybackErrorOrchestrator]). S'abonne aux Flow dès le
    // démarrage du player et expose l'erreur décidée via [playbackError].
    private var errorOrchestrator: PlaybackErrorOrchestrator? = null
    /**
     * Fallback read by playbackError when no orchestrator exists, for example after release().
     * Nothing assigns it, so it stays null.
     */
    private val emptyError = MutableStateFlow<PlaybackError?>(null)

    // Erreur décidée par l'orchestrateur, sinon aucune.
    val playbackError: StateFlow<PlaybackError?>
        get() = errorOrchestrator?.decidedError ?: emptyError

    // Intention « pause volontaire de l'utilisateur », reconstituée côté
    // Manager à partir des transitions d'état du player.
    private var userPausedIntent = false

    // Vrai quand la lecture a été arrêtée par le passage en arrière-plan
    // (voir [stopOnAppStop]).
    private val _stoppedByAppStop = MutableStateFlow(false)
    val stoppedByAppStop: StateFlow<Boolean> = _stoppedByAppStop

    // Lecture en cours et pause volontaire au moment de l'arrêt en
    // arrière-plan, capturées par [stopOnAppStop] pour la décision de
    // [onAppStart].
    private var playingAtAppStop = false
    private var pausedAtAppStop = false

    private val log = Logger.withTag("PlayerManager")

    /**
     * SupervisorJob so that one failing launch does not cancel the other collectors. All work runs
     * on the Main dispatcher.
     */
    private val playerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Keeps the repository upstream alive for 5 000 ms after the last subscriber leaves. It reads
     * as an empty map until the first emission.
     */
    val watchStatusMap: StateFlow<Map<WatchKey, PlayedStats>> =
        playerRepository
            .observeAllStatuses()
            .stateIn(playerScope, SharingStarted.WhileSubscribed(5_000), emptyMap())


    /** Référence courante du player. Mise à jour dès qu'une recréation survient. */
    private val _currentPlayer = MutableStateFlow(videoPlayer)

    /** Fin de lecture relayée depuis le player courant. */
    val playbackEnded: SharedFlow<Unit> = _currentPlayer
        .flatMapLatest { player -> player.playbackEnded }
        .shareIn(scope = playerScope, started = SharingStarted.Eagerly, replay = 0)

    /** Expose directement l'état first-frame du player courant. */
    override val awaitingFirstFrame: StateFlow<Boolean> = _currentPlayer
        .flatMapLatest { player -> player.awaitingFirstFrame }
        .stateIn(playerScope, SharingStarted.Eagerly, initialValue = false)

    val playerState: StateFlow<PlayerState>
        get() = playerDelegate.playerState

    val playerStateData: StateFlow<PlayerStateData>
        get() = playerDelegate.playerStateData

    private var _isInitialized = mutableStateOf(false)

    init {
        // The live start buffer and the HTTP User-Agent read the player settings on each use.
        LiveStartBuffer.bind { playerConfig.value.liveBufferMs }
        SourceUserAgent.bind { playerConfig.value.userAgent }
        initialize()
        setupErrorOrchestrator()
        // Réapplique la configuration à chaque changement de config ou de
        // statut Pro.
        combine(playerConfig, isUserPro) { config, _ -> config }
            .onEach { setPlayerConfig(it) }
            .launchIn(playerScope)

        // Fermeture demandée par le player courant : arrêt inconditionnel.
        _currentPlayer
            .flatMapLatest { player -> player.closeRequested }
            .onEach { closePlayback() }
            .launchIn(playerScope)

        // Relance manuelle demandée par le player courant.
        _currentPlayer
            .flatMapLatest { player -> player.retryRequested }
            .onEach { retryPlayback() }
            .launchIn(playerScope)

        // Suit l'état du player courant : met à jour l'intention de pause
        // volontaire (voir [userPausedIntent]) et notifie le PiP.
        _currentPlayer
            .flatMapLatest { player -> player.playerState }
            .onEach { state ->
                userPausedIntent = userPausedIntentAfter(state, userPausedIntent)
                // Reprise après arrêt en arrière-plan : fin de l'état
                // « doit relancer ».
                if (state is PlayerState.Playing) {
                    // Actual playback ends the "stopped in background" state, so awaitsRelaunch()
                    // no longer reports it.
                    _stoppedByAppStop.value = false
                }
                pipManager.onPlayerStateChanged(state)
            }
            .launchIn(playerScope)

    }

    private fun setupErrorOrchestrator() {
        // Closes the previous orchestrator first so that two orchestrators never subscribe to
        // player flows at the same time.
        errorOrchestrator?.close()
        errorOrchestrator = PlaybackErrorOrchestrator(
            rawErrors = videoPlayer.rawPlaybackError,
            playerState = videoPlayer.playerState,
            playerStateData = videoPlayer.playerStateData,
            retryHandle = this,
            isCurrentContentVod = { itemPlaying.value.isSeekableContent() },
            platform = PlatformInfo().platform,
            isExternalPlayback = { castManager.castState.value is CastState.Connected },
            // Sous pause volontaire, le filet de relance doit se taire.
            isUserPaused = { userPausedIntent },
            // Offset de démarrage live lu au moment du tir ; 0 si absent.
            startBufferMs = { LiveStartBuffer.currentMs?.toLong() ?: 0L },
        ).also { it.start() }
    }

    fun isPlayerInitialized(): Boolean {
        // Si le player n'est pas initialisé, on le recrée pour que les
        // prochains appels au player fonctionnent
        if (videoPlayer.playerState.value == PlayerState.NotInitialized) {
            videoPlayer = VideoPlayer()
            _currentPlayer.value = videoPlayer
            _currentCastMedia.value
            // L'orchestrateur souscrit aux Flow du player : recréer le player
            // implique de le re-câbler sur le nouveau player.
            setupErrorOrchestrator()
            if (videoPlayer.playerState.value != PlayerState.NotInitialized) {
                initialize()
            }
        }
        // True only once the player is past both NotInitialized and Initializing.
        return videoPlayer.playerState.value != PlayerState.NotInitialized && videoPlayer.playerState.value != PlayerState.Initializing
    }

    fun setPlayerConfig(myPlayerConfig: MyPlayerConfig) {
        pipManager.updatePipConfig(myPlayerConfig.pipConfig)
        // Gate evaluated with the current Pro status, which is why a Pro change reapplies the
        // config.
        myPlayerConfig.pipConfig.pipSystemGate(isUserPro.value)
    }

    fun updateItemPlaying(item: MyGenericDataItemGrid) {
        playerRepository.updateItemPlaying(item)
    }

    /**
     * Vrai quand la lecture attend une relance de l'utilisateur (échec,
     * arrêt en arrière-plan ou état du player).
     */
    fun awaitsRelaunch(): Boolean =
        awaitsUserRelaunch(
            playbackError.value != null,
            stoppedByAppStop.value,
            videoPlayer.playerState.value,
        )

    /**
     * Arrêt au passage de l'app en arrière-plan : mémorise l'état de
     * lecture puis arrête le player. L'état « arrêté en arrière-plan »
     * n'est posé que si un média avait été chargé.
     */
    fun stopOnAppStop() {
        // Read the state and the pause intent before stop(), which clears userPausedIntent;
        // reading them afterwards would always record "not paused".
        val state = videoPlayer.playerState.value
        playingAtAppStop = state is PlayerState.Playing ||
            state is PlayerState.Buffering
        pausedAtAppStop = userPausedIntent
        stop()
        // Set after stop(), because stop() resets this flag to false. It becomes true only if a
        // media had reached a state past NotInitialized and Initializing.
        _stoppedByAppStop.value =
            state != PlayerState.NotInitialized && state != PlayerState.Initializing
    }

    /**
     * Retour au premier plan : si l'app avait été arrêtée en arrière-plan
     * alors que le player était à l'écran, relance automatiquement un
     * contenu live qui jouait (sans pause volontaire) quand l'option le
     * permet ; sinon la relance est seulement proposée.
     */
    fun onAppStart(onPlayerScreen: Boolean) {
        val stopped = stoppedByAppStop.value
        val isLiveContent = !itemPlaying.value.isSeekableContent()
        // Reprise automatique soumise au statut Pro.
        val resumeGate = playerConfig.value.launchConfig.resumePlaybackOnLaunchGate(isUserPro.value)
        // Off the player screen, or without a background stop, nothing happens, even for live
        // content.
        val decision =
            if (stopped && onPlayerScreen) {
                // Automatic relaunch needs all of these: live content, playing or buffering when
                // sent to background, no user pause, and the Pro-gated option Allowed. For
                // example, a paused live channel only gets OFFER_RELAUNCH.
                if (isLiveContent && playingAtAppStop && !pausedAtAppStop && resumeGate == FeatureGate.Allowed) {
                    OnAppReturn.RELAUNCH
                } else {
                    OnAppReturn.OFFER_RELAUNCH
                }
            } else {
                OnAppReturn.NOTHING
            }
        if (stoppedByAppStop.value) {
            log.d { "Retour au premier plan après un arrêt en arrière-plan : $decision" }
        }
        when (decision) {
            OnAppReturn.RELAUNCH -> restartCurrent()
            OnAppReturn.OFFER_RELAUNCH, OnAppReturn.NOTHING -> Unit
        }
    }

    /**
     * Relance le média courant ; pour un contenu OTT, reprend à la dernière
     * position enregistrée.
     */
    private fun restartCurrent() {
        // Un dialogue de reprise est déjà en attente : ne pas le
        // remplacer.
        if (_resumeEvent.value != null) return
        // Checked after the early return, so a pending resume dialog leaves the intent and flag
        // unchanged.
        userPausedIntent = false // Relance volontaire = intent explicite.
        _stoppedByAppStop.value = false
        // Captured before launching, so a later change of itemPlaying does not change what is
        // restarted.
        val item = itemPlaying.value
        playerScope.launch {
            val lastPosition =
                if (item.isOttContent()) {
                    // Falls back to 0 when no stats exist. Live content always restarts at 0.
                    playerRepository.getStatsForItem(item)?.stoppedAt ?: 0L
                } else {
                    0L
                }
            playVideo(item, lastPosition)
        }
    }

    /**
     * Bouton play/pause : pause, reprise, relance ou nouvelle tentative
     * selon [transportAction].
     *
     * @return vrai si une action a été déclenchée, faux si la touche est
     * sans effet.
     */
    fun togglePlayback(intent: TransportIntent = TransportIntent.Toggle): Boolean {
        // The decision depends on player state, on whether an error has been decided, and on the
        // intent. None means the key is ignored and false is returned.
        val action = transportAction(
            videoPlayer.playerState.value,
            playbackError.value != null,
            intent,
        )
        when (action) {
            TransportAction.Pause -> {
                // Set before pause() so that the orchestrator's retry and replayCurrent/seekToLive
                // stay silent while paused.
                userPausedIntent = true
                videoPlayer.pause()
                // Lets the tracker record the position at pause time.
                progressTracker?.onPauseOrStop()
            }
            TransportAction.Resume -> resume()
            TransportAction.Retry -> retryPlayback()
            TransportAction.Restart -> restartCurrent()
            TransportAction.None -> return false
        }
        return true
    }

    fun retryPlayback() {
        userPausedIntent = false
        errorOrchestrator?.retryNow()
    }

    override fun selectAudioTrack(audioTrack: Track.AudioTrack) {
        videoPlayer.selectAudioTrack(audioTrack)
        // Changing the audio track while an error is decided triggers a retry with the new track.
        if (playbackError.value != null) retryPlayback()
    }

    override fun disableAudioTrack() {
        videoPlayer.disableAudioTrack()
        if (playbackError.value != null) retryPlayback()
    }

    private fun initialize() {
        setPlayerConfig(playerConfig.value)
        _isInitialized.value = true
    }

    private val _resumeEvent = MutableStateFlow<PlayerEvent.ShowResumeDialog?>(null)

    // L'UI observe ce flow pour afficher le dialogue de reprise
    val resumeEvent: StateFlow<PlayerEvent.ShowResumeDialog?> = _resumeEvent

    suspend fun onResumeDialogResult(
        item: MyGenericDataItemGrid,
        resume: Boolean,
        lastPosition: Long,
    ) {
        // stop() also clears _resumeEvent, which dismisses the dialog that produced this result.
        stop()
        playVideo(item, if (resume) lastPosition else 0L)
    }

    suspend fun requestPlay(item: MyGenericDataItemGrid) {
        // On vérifie si on a des stats pour ce contenu
        val stats = playerRepository.getStatsForItem(item)
        // The resume dialog is offered only for OTT content with more than 10 000 ms saved.
        // Exactly 10 000 ms plays from the start.
        log.d { "PlayedStats: $stats" }

        // Si le contenu est un film ou série et si on a bien une position > 10s, on propose de reprendre la vidéo au point d'arrêt
        if (item.isOttContent() && stats != null && stats.stoppedAt > 10_000) {
            // Nothing is stopped or played here. Playback waits for onResumeDialogResult.
            _resumeEvent.value =
                PlayerEvent.ShowResumeDialog(
                    item,
                    stats.stoppedAt,
                )
        } else {
            log.d { "RequestStop to Player to stop Previous Media " }
            // Sinon, on lance directement la lecture depuis le début
            stop()
            log.d { "Previous Media Stopped " }
            playVideo(item, 0L)
        }
    }

    /**
     * Gère la lecture vidéo en fonction du type item
     *
     * @param item Contenu a lire
     * @param positionMs position à laquelle lire la vidéo
     */
    suspend fun playVideo(
        item: MyGenericDataItemGrid,
        positionMs: Long,
    ) {
        // Construction de l'URI du média par [PlayerUriBuilder]
        val mediaItemData = playerUriBuilder.build(item)

        // When no URI is built, nothing is published or played and only an error is logged.
        if (mediaItemData == null) {
            log.e { "Video generated is null" }
        } else {
            // Publie l'URI et le média cast avant de lancer la lecture, puis
            // les métadonnées Now Playing.
            _currentMediaUri.value = mediaItemData
            // Cast media is published before playback starts, so a cast session can pick up the
            // same item.
            _currentCastMedia.value = playerUriBuilder.buildForCast(item)
            // Labels are resolved here (suspending) and passed to buildNowPlayingInfo.
            val seasonLabel = getString(Res.string.season)
            val episodeLabel = getString(Res.string.episode)
            buildNowPlayingInfo(item, seasonLabel, episodeLabel)
            // Each new launch clears the user pause and the background-stop state.
            userPausedIntent = false
            _stoppedByAppStop.value = false
            // Signale un lancement live au tampon de démarrage.
            LiveStartBuffer.liveLaunch = !item.isSeekableContent()
            // Only a strictly positive position uses playAt. 0 or a negative value plays from the
            // start.
            if (positionMs > 0) {
                // The URI is sanitized before logging.
                log.d { "Playing AT mediaitemdata : ${ErrorSanitizer.sanitizeUrl(mediaItemData)}" }
                videoPlayer.playAt(mediaItemData, positionMs)
            } else {
                log.d { "Playing mediaitemdata : ${ErrorSanitizer.sanitizeUrl(mediaItemData)}" }
                videoPlayer.play(mediaItemData)
            }

            // En dehors du live on sauvegarde la position du stoppedAt du content
            if (item.isOttContent()) {
                // A single tracker is created and reused across items. It reads playerDelegate's
                // state data and saves through updateStoppedAt.
                if (progressTracker == null) {
                    progressTracker = PlayerProgressTracker(
                        playerStateDataFlow = playerDelegate.playerStateData,
                        updateStoppedAt = playerRepository::updateStoppedAt
                    )
                }
                progressTracker?.start(item)
            }

            // CHOICE_ARCHIVE items are not counted. The increment runs in its own coroutine and
            // playVideo does not wait for it.
            if (item.contentType != ContentType.CHOICE_ARCHIVE) {
                playerScope.launch {
                    // The negated origin flag is passed, so a launch from "Recently played" sends
                    // false.
                    playerRepository.incrementPlay(item, !isRecentlyPlayedOrigin)
                }
            }
        }
    }

    fun resume() {
        userPausedIntent = false
        videoPlayer.resume()
    }

    /**
     * Arrête la lecture et réinitialise l'état de session.
     */
    fun stop() {
        // Keeps this order: progress is flushed before the player stops, and the tracker is
        // stopped afterwards.
        progressTracker?.onPauseOrStop()
        userPausedIntent = false
        _stoppedByAppStop.value = false // Arrêt explicite : pas de relance au retour.
        videoPlayer.stop()
        progressTracker?.stop()
        // Drops any pending resume dialog and the decided error, so the next launch starts without
        // them.
        _resumeEvent.value = null
        errorOrchestrator?.clear()
    }

    /**
     * Arrêt explicite du player : arrête le lecteur secondaire, la lecture,
     * puis ferme le PiP.
     */
    fun closePlayback() {
        log.d { "closePlayback: fermeture explicite → arrêt inconditionnel" }
        // The secondary player is stopped before main playback, and the PiP is dismissed last.
        secondaryPip.stopSecondary()
        stop()
        pipManager.dismiss()
    }

    /**
     * Release toutes les ressources lourdes du player.
     * NE PAS confondre avec [stop] qui arrête juste la lecture.
     */
    fun release() {
        progressTracker?.onPauseOrStop()
        progressTracker?.stop()
        // With the orchestrator set to null, playbackError reads the always-null fallback
        // afterwards.
        errorOrchestrator?.close()
        errorOrchestrator = null
        videoPlayer.release()
    }

    /**
     * Rejoue le média courant, depuis la position courante si le contenu est
     * seekable, sinon depuis le début. Ignoré si un dialogue de reprise est
     * en attente ou si l'utilisateur a mis la lecture en pause.
     */
    override fun replayCurrent() {
        // Un dialogue de reprise est déjà en attente : ne pas le
        // remplacer.
        if (_resumeEvent.value != null) return
        // Ne jamais réveiller un contenu mis en pause par l'utilisateur.
        if (userPausedIntent) {
            log.d { "replayCurrent ignoré : l'utilisateur a mis la lecture en pause" }
            return
        }
        val playingContent = itemPlaying.value
        // A negative current time is clamped to 0, which playVideo treats as a
        // start-from-beginning launch.
        val currentTime = videoPlayer.playerStateData.value.currentTime
        // N'offset que si le contenu est seekable ; live part du bord du live.
        val resumePosition =
            if (playingContent.isSeekableContent()) {
                currentTime.coerceAtLeast(0L)
            } else {
                0L
            }
        playerScope.launch { playVideo(playingContent, resumePosition) }
    }

    /**
     * Recharge le média courant depuis le début (bord du live). Ignoré si un
     * dialogue de reprise est en attente ou si l'utilisateur a mis la
     * lecture en pause.
     */
    override fun seekToLive() {
        if (_resumeEvent.value != null) return
        if (userPausedIntent) {
            log.d { "seekToLive ignoré : l'utilisateur a mis la lecture en pause" }
            return
        }
        // Position 0 goes through play(), which reloads the live stream from its edge.
        playerScope.launch { playVideo(itemPlaying.value, 0L) }
    }

    val playerPlatformView: Any?
        get() = playerDelegate.playerPlatformView

    /** Flux des demandes de fermeture émis par le player délégué. */
    override val closeRequested: SharedFlow<Unit>
        get() = playerDelegate.closeRequested

    /** Flux des demandes de relance manuelle, branché sur [retryPlayback]. */
    override val retryRequested: SharedFlow<Unit>
        get() = playerDelegate.retryRequested

    /**
     * Indique si le PiP système prend la main à la sortie en arrière-plan.
     * Délégué sans logique.
     */
    override fun systemPipTakesOverInBackground(): Boolean = playerDelegate.systemPipTakesOverInBackground()

    fun seekForward() {
        playerDelegate.seekForward()
    }

    fun seekBack() {
        playerDelegate.seekBack()
    }

    fun seekTo(positionMs: Long) {
        playerDelegate.seekTo(positionMs)
    }

    /**
     * Saute à une fraction de la durée.
     */
    fun seekToFraction(fraction: Float) {
        // Forwarded unchanged. Any range check is left to the player.
        playerDelegate.seekToFraction(fraction)
    }

    val subtitleState: StateFlow<SubtitleState>
        get() = playerDelegate.subtitleState

    // Les méthodes de sous-titres passent par `playerDelegate`
    fun selectSubtitle(subtitle: Track.MySubtitle) {
        playerDelegate.selectSubtitle(subtitle)
    }

    fun disableSubtitles() {
        playerDelegate.disableSubtitles()
    }

    override val audioTrackState: StateFlow<AudioTrackState>
        get() = playerDelegate.audioTrackState

    override val volumeState: StateFlow<Float>
        get() = playerDelegate.volumeState

    override fun setVolume(volume: Float) {
        playerDelegate.setVolume(volume)
    }

    override fun mute() {
        playerDelegate.mute()
    }

    override fun unmute(volume: Float) {
        playerDelegate.unmute(volume)
    }

    companion object
}
