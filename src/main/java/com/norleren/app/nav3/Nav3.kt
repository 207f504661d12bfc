/*
 * Keeps the app's navigation state as one Compose snapshot list of NavKey values, starting with a
 * single InitKey, and offers push, pop, replace, back, override and full-restore operations on it.
 * Each change runs inside Snapshot.withMutableSnapshot so observers see one consistent stack, then
 * the operation requests focus on the new top, refreshes PIP visibility and usually schedules a
 * debounced save to lastNavStack. Back navigation passes the departing key and the revealed key
 * through RestorationRegistry3, whose restorers are registered when the object is first used, so
 * the revealed screen can be swapped for an adapted key. initialize must run before
 * launchStreamOnPlayer, which reads the lateinit playVideo and playerManager. Each focus
 * reassertion bumps a counter that awaitNavIdle polls to detect a quiet period.
 */
package com.norleren.app.nav3

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.Snapshot
import co.touchlab.kermit.Logger
import com.norleren.app.boot.StartupTrace
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.player.PipMiniature
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.isActivePlayback
import com.norleren.app.models.player.playerTrace
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.nav3.key.InitKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.NavKeyReturningLazyWithSelection
import com.norleren.app.nav3.key.NavKeyWithSource
import com.norleren.app.nav3.key.OfflineSerieDetailKey
import com.norleren.app.nav3.key.PlayerKey
import com.norleren.app.nav3.key.SeasonDetailKey
import com.norleren.app.nav3.key.SerieDetailKey
import com.norleren.app.nav3.key.playerFocusElementFor
import com.norleren.app.nav3.restorer.HomeRestorer3
import com.norleren.app.nav3.restorer.OfflineSerieDetailRestorer3
import com.norleren.app.nav3.restorer.SeasonDetailRestorer3
import com.norleren.app.nav3.restorer.SerieDetailRestorer3
import com.norleren.app.repository.datastore.DataStorePropertyDelegateNoFlow
import com.norleren.app.ui.composable.start.withoutSecrets
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlin.PublishedApi
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer

/**
 * Orchestrateur de navigation.
 *
 * Gère la back stack Nav3 (List<NavKey>), les opérations push/pop/replace,
 * le focus, le PIP et la persistance.
 *
 * Les dépendances app-specific (playerManager, playVideo) sont injectées via initialize().
 */
@Suppress("UnusedFunction")
object Nav3 {

    /**
     * The SupervisorJob keeps one failing coroutine, such as a save, from cancelling the others
     * launched here; scheduleStackSave is the user in this file.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val log = Logger.withTag("Nav3")

    // ── Back stack ──────────────────────────────────────────────────────────

    private val _backStack = mutableStateListOf<NavKey>(InitKey())
    /**
     * Exposes the same observable list typed as List, so readers in composition track changes
     * while mutations go through this object.
     */
    val backStack: List<NavKey> get() = _backStack

    /**
     * The root entry is never popped: a stack of size 1 returns false.
     */
    fun canPop(): Boolean = _backStack.size > 1

    /**
     * An empty stack gives null from lastOrNull, which makes this false.
     */
    fun isOnPlayer(): Boolean = _backStack.lastOrNull() is PlayerKey

    // ── PIP ─────────────────────────────────────────────────────────────────

    /**
     * Dernière PlayerKey lancée, conservée pour le PIP.
     */
    var pipKey: PlayerKey? = null

    /**
     * Assigned only by initialize; reading it earlier throws, which is why pipPlayerManagerOrNull
     * exists.
     */
    private lateinit var playerManager: PlayerManager

    /**
     * Returns null before initialize, so code that may run early, such as the restorer lambdas in
     * init, does not throw.
     */
    internal fun pipPlayerManagerOrNull(): PlayerManager? =
        if (::playerManager.isInitialized) playerManager else null

    // ── Dépendances injectées ───────────────────────────────────────────────

    private lateinit var playVideo: (MyGenericDataItemGrid) -> Unit

    // ── Navigation globale ──────────────────────────────────────────────────

    private val _navActivity = MutableStateFlow(0)

    /**
     * Polls the activity counter every 100 ms and returns once it has not changed for idleMs, or
     * once capMs has passed. Example with idleMs=500 and capMs=3000: a change noticed at the 200
     * ms poll resets the idle mark, so the call returns near 700 ms if nothing else happens; with
     * constant activity it returns at 3000 ms.
     */
    suspend fun awaitNavIdle(idleMs: Long, capMs: Long) {
        val start = TimeSource.Monotonic.markNow()
        var lastSeen = _navActivity.value
        var idleSince = TimeSource.Monotonic.markNow()
        while (start.elapsedNow().inWholeMilliseconds < capMs) {
            val current = _navActivity.value
            if (current != lastSeen) {
                lastSeen = current
                idleSince = TimeSource.Monotonic.markNow()
            }
            // With idleMs of 0 this returns on the first pass; with capMs of 0 or less the loop is
            // skipped and the call returns at once.
            if (idleSince.elapsedNow().inWholeMilliseconds >= idleMs) return
            delay(100)
        }
    }

    // ── Persistance ─────────────────────────────────────────────────────────

    /**
     * Stack Nav3 persistée.
     */
    val lastNavStack = DataStorePropertyDelegateNoFlow(
        serializer = ListSerializer(NavKey.serializer()),
        key = CacheKey.LAST_NAV_STACK,
        fallbackValue = listOf(InitKey()),
    )

    /**
     * Holds the pending debounced save, so each new schedule can cancel the previous one before it
     * writes.
     */
    private var persistJob: Job? = null

    /**
     * Runs on first access of the object, before any member executes, so onBack and
     * restoreFullStack always find these restorers registered.
     */
    init {
        RestorationRegistry3.register(HomeKey::class, HomeRestorer3())
        RestorationRegistry3.register(SerieDetailKey::class, SerieDetailRestorer3())
        // Les restorers de série reçoivent l'épisode en cours de lecture (ou null).
        RestorationRegistry3.register(SeasonDetailKey::class, SeasonDetailRestorer3 {
            // The safe cast yields null when the playing item is not a PlayableEpisode or when
            // initialize has not run yet.
            pipPlayerManagerOrNull()?.itemPlaying?.value as? PlayableEpisode
        })
        RestorationRegistry3.register(OfflineSerieDetailKey::class, OfflineSerieDetailRestorer3 {
            pipPlayerManagerOrNull()?.itemPlaying?.value as? PlayableEpisode
        })
    }

    /**
     * Held as a lambda value so it can be handed to callers as a callback. It pops the top, asks
     * the registry for an adapted version of the revealed key and writes it in the same snapshot,
     * so observers never see the unadapted key; with one entry it only logs.
     */
    val onBack: () -> Unit = {
        log.d { "onBack ENTRY: stack=${_backStack.map { it::class.simpleName }} size=${_backStack.size}" }
        if (canPop()) {
            val current = _backStack.last()
            val restored = Snapshot.withMutableSnapshot {
                _backStack.removeAt(_backStack.lastIndex)
                val rawTarget = _backStack.last()
                val r = RestorationRegistry3.restoreFor(current, rawTarget)
                // The comparison uses equals, so a restorer returning an equal key leaves the list
                // untouched.
                if (r != rawTarget) {
                    _backStack[_backStack.lastIndex] = r
                }
                r
            }
            log.d { "onBack — popped: ${current::class.simpleName} → restored ${restored::class.simpleName}" }
            // Focus prefers the departing key's focusElementOnBack, which lets the screen being
            // left decide where focus lands on the one below.
            reassertFocusForTop(current.focusElementOnBack ?: restored.focusElement, "Nav3.onBack()")
            refreshPipVisibility(restored)
            onLeavingPlayer(current, restored)
            scheduleStackSave()
        } else {
            log.d { "onBack — stack too shallow (size=${_backStack.size}), nothing to pop" }
        }
    }

    /**
     * Suspends on the persisted stack delegate's initial load.
     */
    suspend fun preloadCriticalValues() {
        lastNavStack.awaitInitialLoad()  // pré-charge la stack persistée
    }

    // ── Initialisation ──────────────────────────────────────────────────────

    fun initialize(
        playVideo: (MyGenericDataItemGrid) -> Unit,
        playerManager: PlayerManager,
    ) {
        // Calling this again replaces both dependencies for later launches.
        this.playVideo = playVideo
        this.playerManager = playerManager
    }


    // ── Opérations de navigation ────────────────────────────────────────────

    fun push(
        key: NavKey,
        focusTarget: NewFocusElement? = null,
        updateLastNavStack: Boolean = true,
    ) {
        log.d { "push → ${key::class.simpleName}" }
        // No duplicate check: pushing a key equal to the current top adds a second entry.
        Snapshot.withMutableSnapshot {
            _backStack.add(key)
        }
        refreshPipVisibility(key)
        reassertFocusForTop(focusTarget ?: key.focusElement, "Nav3.push()")
        if (updateLastNavStack) scheduleStackSave()
    }

    /**
     * If the list is empty the key is appended, so the key always ends up on top.
     */
    fun replaceCurrent(
        key: NavKey,
        focusTarget: NewFocusElement? = null,
        updateLastNavStack: Boolean = true,
    ) {
        log.d { "replaceCurrent → ${key::class.simpleName}" }
        Snapshot.withMutableSnapshot {
            if (_backStack.isNotEmpty()) {
                _backStack[_backStack.lastIndex] = key
            } else {
                _backStack.add(key)
            }
        }
        refreshPipVisibility(key)
        reassertFocusForTop(focusTarget ?: key.focusElement, "Nav3.replaceCurrent()")
        if (updateLastNavStack) scheduleStackSave()
    }

    /**
     * Clear and add share one snapshot, so no observer sees an empty stack.
     */
    fun replaceAll(
        key: NavKey,
        focusTarget: NewFocusElement? = null,
        updateLastNavStack: Boolean = true,
    ) {
        log.d { "replaceAll → ${key::class.simpleName}" }
        Snapshot.withMutableSnapshot {
            _backStack.clear()
            _backStack.add(key)
        }
        refreshPipVisibility(key)
        reassertFocusForTop(focusTarget ?: key.focusElement, "Nav3.replaceAll()")
        if (updateLastNavStack) scheduleStackSave()
    }

    /**
     * Unlike onBack, pop skips the restoration registry and ignores the departing key's
     * focusElementOnBack; focus comes from the landing key alone.
     */
    fun pop(updateLastNavStack: Boolean) {
        if (_backStack.size <= 1) return
        val departing = _backStack.last()
        Snapshot.withMutableSnapshot {
            _backStack.removeLastOrNull()
        }
        val landing = _backStack.lastOrNull() ?: return
        refreshPipVisibility(landing)
        onLeavingPlayer(departing, landing)
        reassertFocusForTop(landing.focusElement, "Nav3.pop()")
        if (updateLastNavStack) scheduleStackSave()
    }

    /**
     * Restaure une stack complète en une seule mutation de snapshot.
     */
    internal fun restoreFullStack(stack: List<NavKey>, currentKeyBeforePop: NavKey? = null, updateLastNavStack: Boolean = true) {
        // An empty input resets to a lone InitKey and never saves, whatever updateLastNavStack
        // says.
        if (stack.isEmpty()) {
            replaceAll(InitKey(), updateLastNavStack = false)
            return
        }

        Snapshot.withMutableSnapshot {
            _backStack.clear()
            _backStack.addAll(stack)

            // Adapts the restored top as if currentKeyBeforePop had just been popped from above
            // it.
            if (currentKeyBeforePop != null) {
                val originalTop = _backStack.last()
                val adapted = RestorationRegistry3.restoreFor(currentKeyBeforePop, originalTop)
                if (adapted != originalTop) {
                    _backStack[_backStack.lastIndex] = adapted
                }
            }
        }

        val finalTop = _backStack.last()
        refreshPipVisibility(finalTop)
        val back = currentKeyBeforePop?.focusElementOnBack ?: finalTop.focusElement
        reassertFocusForTop(back, "Nav3.restoreFullStack()")

        // Without currentKeyBeforePop there is neither a leaving-player callback nor a save, even
        // when updateLastNavStack is true.
        if (currentKeyBeforePop != null) {
            onLeavingPlayer(currentKeyBeforePop, finalTop)
            if (updateLastNavStack) scheduleStackSave()
        }
    }

    /**
     * At the root, back restarts the flow by replacing the stack with a fresh InitKey and saving
     * it.
     */
    fun onBackOrRestart() {
        if (canPop()) {
            onBack()
        } else {
            log.d { "onBackOrRestart — racine unique : restart via InitKey()" }
            replaceAll(InitKey())
        }
    }

    /**
     * PublishedApi lets public inline functions call this internal method. It pops the top and
     * overwrites the revealed key with newTarget, bypassing the registry; a null target counts as
     * a type mismatch and falls back to onBack.
     */
    @PublishedApi internal fun applyBackOverride(newTarget: NavKey?) {
        log.d { "onBackWithTargetOverride — applying: newTarget=${newTarget?.let { it::class.simpleName }}" }

        if (!canPop()) { log.d { "onBackWithTargetOverride — stack too shallow, falling back to onBack()" }; onBack(); return }

        if (newTarget == null) {
            log.e { "onBackWithTargetOverride — type mismatch, falling back to onBack()" }
            onBack()
            return
        }

        val originalKeyAtTop = _backStack.last()

        Snapshot.withMutableSnapshot {
            _backStack.removeAt(_backStack.lastIndex)
            // After the removal, lastIndex points at the revealed entry: [Init, Home, Detail]
            // becomes [Init, newTarget].
            _backStack[_backStack.lastIndex] = newTarget
        }

        val back = originalKeyAtTop.focusElementOnBack ?: newTarget.focusElement
        reassertFocusForTop(back, "Nav3.onBackWithTargetOverride()")
        refreshPipVisibility(newTarget)
        onLeavingPlayer(originalKeyAtTop, newTarget)
        scheduleStackSave()
    }

    // ── Lancer un stream sur le player (point d'entrée unique) ──────────────

    /**
     * Lance un stream sur le player, que l'on soit déjà sur le player ou non.
     *
     * - `item` : le stream à diffuser.
     * - `sourceKey` : la clé dont part la navigation ; fournit le `credentialType` de la `PlayerKey`.
     * - `queryItemGrid` : la requête transmise à la `PlayerKey`. Repli sur la requête d'une
     *   source lazy, sinon `null`.
     * - `openPlayer` : `true` = pousse une nouvelle `PlayerKey` ; `false` = zap sur place,
     *   la back stack n'est pas modifiée, seule `pipKey` suit le stream.
     * - `isNew` : force la relance même si le stream est déjà en lecture.
     * - `fromRecentlyPlayed` : marque l'origine « récemment joué ».
     * - `focusTarget` : focus porté par la `PlayerKey` poussée.
     * - `focusElementOnBack` : focus rendu à l'écran d'origine quand la `PlayerKey` poussée est dépilée.
     */
    fun launchStreamOnPlayer(
        item: MyGenericDataItemGrid,
        sourceKey: NavKeyWithSource,
        queryItemGrid: QueryItemGrid? = null,
        openPlayer: Boolean = !isOnPlayer(),
        isNew: Boolean = false,
        fromRecentlyPlayed: Boolean = false,
        focusTarget: NewFocusElement? = null,
        focusElementOnBack: NewFocusElement? = null,
    ) {
        // The PIP dismissal is reset before any decision, so each launch can show the miniature
        // again.
        playerManager.pipManager.resetDismiss()
        val sameStream = item.streamId == playerManager.itemPlaying.value.streamId
        // Une archive (cible ou item en cours) force toujours la relance.
        val isArchive = item.contentType == ContentType.CHOICE_ARCHIVE ||
            playerManager.itemPlaying.value.contentType == ContentType.CHOICE_ARCHIVE
        val currentState = playerManager.playerState.value
        // isNew or an archive on either side forces playback whatever the current stream is.
        val forced = isNew || isArchive
        // Pas de relance seulement si le même stream est déjà en lecture active.
        val shouldPlay = forced || !sameStream || !currentState.isActivePlayback()
        playerTrace.d {
            "launch stream=${item.streamId} en cours=${playerManager.itemPlaying.value.streamId} état=${playerManager.playerState.value::class.simpleName} forcé=$forced → shouldPlay=$shouldPlay nav=$openPlayer"
        }
        // The recently-played flag is inherited when the launch comes from a PlayerKey that
        // already carried it.
        val recentlyPlayed = fromRecentlyPlayed || (sourceKey as? PlayerKey)?.isRecentlyPlayedSource == true
        playerManager.isRecentlyPlayedOrigin = recentlyPlayed
        if (shouldPlay) {
            playVideo(item)
        }
        if (openPlayer) {
            // openPlayer defaults, at call time, to true whenever the top is not a PlayerKey.
            val playerKey = PlayerKey(
                credentialType = sourceKey.credentialType,
                contentType = item.contentType,
                focusElement = focusTarget ?: playerFocusElementFor(item.contentType),
                myGenericDataItemGrid = item,
                queryItemGrid = queryItemGrid ?: (sourceKey as? NavKeyReturningLazyWithSelection)?.queryItemGrid,
                indexToScroll = item.indexRow,
                isRecentlyPlayedSource = recentlyPlayed,
                focusElementOnBack = focusElementOnBack,
            )
            // pipKey is set before push, so it already names the new key when push refreshes PIP
            // visibility.
            pipKey = playerKey
            PipMiniature.openedFromMiniature = false
            push(playerKey)
            // Saving is left to push; returning here skips the zap path.
            return
        }
        // Zap : la back stack reste telle quelle, seule la pipKey suit le nouveau stream.
        val currentKey = _backStack.lastOrNull() ?: sourceKey
        val focus = if (currentKey is PlayerKey) {
            // Sur une série, garde le focus sur les boutons épisode suivant/précédent.
            val episodeFocus = MyFocusManager.focusedElement.value
                ?.takeIf { it == NewFocusElement.NextEpisode || it == NewFocusElement.PreviousEpisode }
            // Example: zapping between episodes of a series while NextEpisode has focus keeps
            // focus on NextEpisode; any other content type uses playerFocusElementFor.
            if (item.contentType == ContentType.CHOICE_SERIE && episodeFocus != null) episodeFocus
            else playerFocusElementFor(item.contentType)
        } else {
            currentKey.focusElement
        }
        if (currentKey is PlayerKey) {
            // Only pipKey gets the copy with the new item and row; the PlayerKey inside the stack
            // keeps its old item.
            pipKey = currentKey.copy(myGenericDataItemGrid = item, indexToScroll = item.indexRow)
            // This forced request precedes the non-forced one made by reassertFocusForTop below.
            MyFocusManager.requestFocus(focus, "Nav3.launchStreamOnPlayer(zap reveal)", forceFocus = true)
        } else if (currentKey.pipIsAllowed) {
            pipKey = PlayerKey(
                credentialType = sourceKey.credentialType,
                contentType = item.contentType,
                myGenericDataItemGrid = item,
                queryItemGrid = queryItemGrid ?: (sourceKey as? NavKeyReturningLazyWithSelection)?.queryItemGrid,
                indexToScroll = item.indexRow,
                isRecentlyPlayedSource = recentlyPlayed,
            )
        }
        refreshPipVisibility(currentKey)
        reassertFocusForTop(focus, "Nav3.launchStreamOnPlayer(zap)")
        // Saves even though the zap path leaves the stack unchanged.
        scheduleStackSave()
    }

    // ── Persistance du stack ────────────────────────────────────────────────

    private fun scheduleStackSave() {
        // Snapshot figé : la stack peut être mutée pendant le debounce.
        val stripped = _backStack.toList().withoutSecrets()
        // Debounce: three pushes within 300 ms cancel the first two jobs, so only the last
        // snapshot is written, 300 ms after the final push.
        persistJob?.cancel()
        persistJob = scope.launch {
            delay(300.milliseconds)
            lastNavStack.update(stripped)
        }
    }

    // ── Notification activité nav ───────────────────────────────────────────

    private fun reassertFocusForTop(focusTarget: NewFocusElement?, messageFrom: String) {
        // This increment is the activity signal that awaitNavIdle watches.
        _navActivity.update { it + 1 }
        // A null focusTarget is passed through unchanged, with forceFocus false.
        MyFocusManager.requestFocus(focusTarget, messageFrom, false)
        // Nouvelle génération de navigation pour la mémoire de focus par zone.
        ZoneFocusMemory.bumpNavGeneration()
        StartupTrace.mark("focusAsserted", "elem=$focusTarget")
    }
}
