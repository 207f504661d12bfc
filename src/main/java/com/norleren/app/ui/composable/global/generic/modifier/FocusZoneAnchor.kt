/*
 * Turns a composable into the focus root of one navigation zone. On composition it registers an
 * anchor handle with FocusAnchors and removes it on disposal. Once the zone is placed and
 * registered, it marks itself placed and starts a repair loop that keeps asking for focus while
 * the zone is the logical focused element but lacks real focus. A pointer observer on the Initial
 * pass records presses, so onEnter can tell pointer entry from key entry. Keys are handled in
 * preview, before any child sees them, and KeyDown events that nothing consumes fall through to
 * KeyFallbackHandler.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.foundation.focusGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.global.focus.native_.AnchorHandle
import com.norleren.app.models.global.focus.native_.ExitDecision
import com.norleren.app.models.global.focus.native_.FocusAnchors
import com.norleren.app.models.global.focus.native_.NativeZoneEdges
import com.norleren.app.models.global.focus.native_.PointerFocusOrigin
import com.norleren.app.models.global.focus.native_.ZoneEntry
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.resolveEdgeExit
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.currentKoinScope
import kotlin.time.TimeSource

// Journal de diagnostic (grep `FOCUS_DPAD`).
internal val log = Logger(Logger.config, "focusZoneAnchor")

/**
 * Ancre de focus d'une zone : enregistre la zone auprès de [FocusAnchors], restaure son focus
 * à l'entrée et route le D-pad aux bords via [NativeZoneEdges]. Sans effet si [hasFocusNeed]
 * est faux.
 */
@Composable
fun Modifier.focusZoneAnchor(
    zone: NewFocusElement,
    edges: () -> NativeZoneEdges,
    atEdge: ((FocusDirection) -> Boolean)? = null,
    canClaim: () -> Boolean = { true },
    isSuspended: (() -> Boolean)? = null,
    onBack: (() -> Unit)? = null,
    restoreFallback: (() -> FocusRequester)? = null,
    moveIntraZone: ((FocusDirection) -> Boolean)? = null,
    moveIntraZoneRaw: ((KeyEvent) -> Boolean)? = null,
): Modifier {
    // When hasFocusNeed is false, the receiver is returned untouched. No anchor is registered and
    // no key or pointer handling is added.
    if (!hasFocusNeed) return this

    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val koinScope = currentKoinScope()
    // The fallback handler is resolved once per Koin scope and reused by the onKeyEvent handler at
    // the end of the chain.
    val keyFallbackHandler = remember(koinScope) { koinScope.get<KeyFallbackHandler>() }
    // This one requester serves the handle's requestFocus, onEnter's restoreFocusedChild and
    // onExit's saveFocusedChild, so the same group both remembers and restores its last focused
    // child.
    val anchorRequester = remember { FocusRequester() }

    // Les lambdas sont lues via ces états pour toujours appeler leur dernière version.
    val currentEdges = rememberUpdatedState(edges)
    val currentAtEdge = rememberUpdatedState(atEdge)
    val currentCanClaim = rememberUpdatedState(canClaim)
    val currentIsSuspended = rememberUpdatedState(isSuspended)
    val currentOnBack = rememberUpdatedState(onBack)
    val currentMoveIntraZone = rememberUpdatedState(moveIntraZone)
    val currentMoveIntraZoneRaw = rememberUpdatedState(moveIntraZoneRaw)
    val currentRestoreFallback = rememberUpdatedState(restoreFallback)
    // The layout direction is captured as state so the key handler, which runs outside
    // composition, sees the current value when it swaps Left and Right.
    val currentIsRtl = rememberUpdatedState(LocalLayoutDirection.current == LayoutDirection.Rtl)

    // Dernier appui pointeur posé sur cette zone, lu par onEnter.
    val lastPointerHere = remember { arrayOfNulls<TimeSource.Monotonic.ValueTimeMark>(1) }
    // The token returned by register is kept so that markPlaced and unregister both refer to this
    // registration.
    var token by remember { mutableStateOf<FocusAnchors.Token?>(null) }
    // Set once by onPlaced. It gates both effects below, so nothing is marked placed or repaired
    // before the node has been laid out.
    var placed by remember { mutableStateOf(false) }

    // Une fois placée et enregistrée, l'ancre se signale à FocusAnchors.
    LaunchedEffect(placed, token) { if (placed) token?.let { FocusAnchors.markPlaced(zone, it) } }

    // Tant que la zone manque de vrai focus, on relance des demandes à l'ancre.
    val myGen = remember { ZoneFocusMemory.navGeneration }
    // myGen is read from ZoneFocusMemory.navGeneration at first composition and remembered, so
    // real focus recorded under an older generation still counts as missing. For example, myGen 5
    // with a recorded generation of 4 keeps the repair running.
    LaunchedEffect(placed, zone, myGen) {
        if (!placed) return@LaunchedEffect
        // snapshotFlow re-evaluates the predicate when the state it reads changes and hands each
        // new value to the collector, which runs a bounded retry burst on true.
        snapshotFlow { zone.zoneNeedsRealFocus(myGen) }.collect(FocusZoneRepairCollector(zone, myGen))
    }

    DisposableEffect(zone) {
        // FocusAnchors calls this handle when it wants the zone focused. The handle reads the
        // fallback and canClaim lambdas through their updated states, so the registration does not
        // restart when they change.
        val handle =
            object : AnchorHandle {
                override fun requestFocus(): Boolean =
                    try {
                        // Enter asks the group to pick a child. If ZoneFocusMemory then reports
                        // real focus for the zone, this result is returned. Otherwise a live
                        // fallback that is neither Default nor Cancel gets the request, and its
                        // result is returned instead.
                        val field = anchorRequester.requestFocus(FocusDirection.Enter)
                        if (ZoneFocusMemory.realFocusOf(zone) != null) {
                            field
                        } else {
                            val fallback = currentRestoreFallback.value?.invoke()
                            if (fallback != null && fallback != FocusRequester.Default && fallback != FocusRequester.Cancel) {
                                fallback.requestFocus()
                            } else {
                                field
                            }
                        }
                    } catch (error: Throwable) {
                        // An exception from either request is logged and reported as a failed
                        // request instead of reaching FocusAnchors.
                        log.d { "FOCUS_DPAD anchor requestFocus threw zone=$zone: ${error.message}" }
                        false
                    }

                override fun canClaim(): Boolean = currentCanClaim.value()
            }
        val registered = FocusAnchors.register(zone, handle)
        token = registered
        // Clearing the token restarts the markPlaced effect with null, so it does nothing for a
        // registration that is being removed.
        onDispose {
            token = null
            FocusAnchors.unregister(zone, registered)
        }
    }

    // Runs in the preview phase, before any child sees the key. It acts only when this zone is
    // MyFocusManager's focused element and the isSuspended callback, if supplied, does not return
    // true. Returning false lets the event continue to the children.
    val zoneRootPreview: (KeyEvent) -> Boolean = { event ->
        val key = event.key

        if (MyFocusManager.focusedElement.value != zone) {
            false
        } else if (currentIsSuspended.value?.invoke() == true) {
            false
        } else {
            // This records only whether an isSuspended callback was supplied, not its result. When
            // one is supplied, Backspace is not treated as back, so it can reach the children.
            val isSuspendedNow = currentIsSuspended.value != null

            if (isBackKey(key) && !(isSuspendedNow && key == Key.Backspace)) {
                val backAction = currentOnBack.value
                if (backAction != null) {
                    // The back callback fires on KeyDown only, but the key is consumed on both
                    // phases, so the matching KeyUp goes no further. Without a callback, back keys
                    // are not consumed.
                    if (event.type == KeyEventType.KeyDown) backAction()
                    true
                } else {
                    false
                }
            } else if (key == Key.ChannelUp || key == Key.ChannelDown) {
                // Touches de chaîne : consommées sur les deux phases, seul KeyDown déplace le focus.
                if (event.type == KeyEventType.KeyDown) {
                    val direction = if (key == Key.ChannelUp) FocusDirection.Up else FocusDirection.Down
                    // Channel keys map only to Up and Down, so they skip the reading-order swap.
                    // At an edge they exit the zone; otherwise intra-zone movement is tried first,
                    // then focusManager.moveFocus.
                    dispatchEdgeOrMove(direction, currentEdges.value(), zone, currentAtEdge.value, scope) {
                        currentMoveIntraZone.value?.invoke(direction) == true || focusManager.moveFocus(direction)
                    }
                }
                true
            } else if (event.type != KeyEventType.KeyDown) {
                // From here on, only arrow KeyDown events are handled. KeyUp and all other keys go
                // on to the children.
                false
            } else if (key != Key.DirectionUp && key != Key.DirectionDown && key != Key.DirectionLeft && key != Key.DirectionRight) {
                false
            } else if (currentMoveIntraZoneRaw.value != null) {
                // A raw handler receives the whole event, and the key is consumed whatever it
                // returns. This path skips the edge check entirely.
                currentMoveIntraZoneRaw.value?.invoke(event)
                true
            } else {
                val direction =
                    when (key) {
                        Key.DirectionUp -> FocusDirection.Up
                        Key.DirectionDown -> FocusDirection.Down
                        Key.DirectionLeft -> FocusDirection.Left
                        else -> FocusDirection.Right
                    }

                // In RTL the callbacks see the swapped direction. For example, DirectionLeft
                // becomes Right, so atEdge and moveIntraZone are asked about Right, while
                // focusManager.moveFocus below still receives the unswapped direction.
                val readingDirection = direction.inReadingOrder(currentIsRtl.value)
                val atEdgeNow = currentAtEdge.value?.invoke(readingDirection) == true
                log.d { "FOCUS_DPAD zone=$zone dir=$readingDirection atEdge=$atEdgeNow" }
                if (atEdgeNow) {
                    handleEdge(readingDirection, currentEdges.value(), zone, scope)
                } else {
                    // also returns the callback itself, so moveFocus runs only when no intra-zone
                    // callback is supplied, and the callback's Boolean result is ignored.
                    currentMoveIntraZone.value
                        ?.also { it(readingDirection) }
                        ?: focusManager.moveFocus(direction)
                }
                // Every arrow KeyDown that reaches this branch is consumed, even when the edge
                // decision passes through or blocks.
                true
            }
        }
    }

    return this
        .focusRequester(anchorRequester)
        .focusProperties {
            // A press or release on this zone within PointerFocusOrigin.WINDOW means pointer
            // entry. If the most recently recorded zone is this one, native focus is reported to
            // MyFocusManager; if it is another zone, the entry is left alone. With no recent
            // press, or no recorded zone, the Restore path runs.
            onEnter = {
                val mark = lastPointerHere[0]
                val pressedHere = mark != null && mark.elapsedNow() < PointerFocusOrigin.WINDOW
                val element = PointerFocusOrigin.recentZone()
                (
                    if (pressedHere && element != null) {
                        if (element == zone) ZoneEntry.AdoptPointerTarget else ZoneEntry.LetPointerThrough
                    } else {
                        ZoneEntry.Restore
                    }
                )
                    .let { entry ->
                        when (entry) {
                            // Appui pointeur sur cette zone : on signale le focus natif.
                            ZoneEntry.AdoptPointerTarget -> {
                                MyFocusManager.notifyNativeFocus(zone, "focusZoneAnchor: entr\u00e9e au pointeur")
                            }
                            // Appui pointeur sur une autre zone : le focus suit le pointeur.
                            ZoneEntry.LetPointerThrough -> Unit
                            // Sans pointeur : la cible vivante prime, sinon l'enfant mémorisé.
                            ZoneEntry.Restore -> {
                                // A null fallback is treated as Default, which means there is no
                                // live target.
                                val liveRequester = currentRestoreFallback.value?.invoke() ?: FocusRequester.Default
                                val liveIsTarget =
                                    liveRequester != FocusRequester.Default &&
                                        liveRequester != FocusRequester.Cancel
                                // A live target wins only if its requestFocus succeeds. An
                                // exception counts as a refusal.
                                val liveTook =
                                    liveIsTarget &&
                                        try {
                                            liveRequester.requestFocus()
                                        } catch (_: Throwable) {
                                            false
                                        }

                                if (liveTook) {
                                    log.d { "FOCUS_DPAD enter zone=$zone \u2192 s\u00e9lection vivante" }
                                } else {
                                    // Without a live target, focus returns to the child saved by
                                    // onExit. If nothing is restored and the fallback explicitly
                                    // returned Cancel, the entry itself is cancelled instead of
                                    // letting the group pick a child.
                                    val restored = anchorRequester.restoreFocusedChild()
                                    log.d {
                                        "FOCUS_DPAD enter zone=$zone live=${if (liveIsTarget) "refus\u00e9e" else "aucune"} m\u00e9moire=$restored"
                                    }
                                    if (!restored && liveRequester == FocusRequester.Cancel) cancelFocusChange()
                                }
                            }
                        }
                    }
            }
            // Saving the focused child on exit is what lets a later Restore entry return to that
            // same child.
            onExit = {
                anchorRequester.saveFocusedChild()
            }
        }
        .focusGroup()
        .pointerInput(zone) {
            // Première passe : on observe les touchés AVANT que le focus bouge, pour savoir si
            // c'est un appui pointeur qui a conduit ici (onEnter) et sur quelle zone (PointerFocusOrigin).
            awaitPointerEventScope {
                // The Initial pass sees events before children handle them in the Main pass, so
                // the timestamp and PointerFocusOrigin are updated before a clicked child moves
                // focus and triggers onEnter. Events are only observed, never consumed.
                while (true) {
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    if (event.type == PointerEventType.Press || event.type == PointerEventType.Release) {
                        // Only the newest mark is kept, in a one-slot array that onEnter reads
                        // without causing recomposition.
                        lastPointerHere[0] = TimeSource.Monotonic.markNow()
                        PointerFocusOrigin.record(zone)
                    }
                }
            }
        }.onPlaced { if (!placed) placed = true }
        // Capture native du D-pad à la zone.
        .onPreviewKeyEvent(zoneRootPreview)
        // Dernier recours pour les touches que l'arbre Compose n'a pas consommées.
        .onKeyEvent { event ->
            if (event.type == KeyEventType.KeyDown && currentCanClaim.value()) {
                // This handler sees only events that no child consumed. On KeyDown, and only while
                // the zone can claim, KeyFallbackHandler decides and its result is returned.
                keyFallbackHandler.handleFallbackKeyEvent(event)
            } else {
                false
            }
        }
}

/**
 * En RTL, échange Gauche et Droite ; les autres directions restent inchangées.
 */
fun FocusDirection.inReadingOrder(isRtl: Boolean): FocusDirection {
    // For example, Left with isRtl true returns Right, while Up stays Up.
    if (isRtl.not()) return this

    return when (this) {
        FocusDirection.Left -> FocusDirection.Right
        FocusDirection.Right -> FocusDirection.Left
        else -> this
    }
}

/** Au-delà d'un bord, résout la sortie de zone et, si elle est routée, donne le focus à la cible. */
private fun handleEdge(
    direction: FocusDirection,
    edges: NativeZoneEdges,
    zone: NewFocusElement,
    scope: CoroutineScope,
) {
    // resolveEdgeExit gets the zone's edge table, PipDockFocus.panelActive and the scope, and it
    // returns the decision.
    val decision =
        resolveEdgeExit(
            direction,
            edges,
            zone,
            PipDockFocus.panelActive,
            scope,
        )
    log.d { "FOCUS_DPAD edge zone=$zone dir=$direction decision=$decision" }
    // Route requests focus on the target through MyFocusManager. PassThrough and Blocked leave
    // focus where it is, although the callers still consume the key.
    when (decision) {
        is ExitDecision.Route -> MyFocusManager.requestFocus(decision.target, "focusZoneAnchor.edge $zone", true)
        ExitDecision.PassThrough, ExitDecision.Blocked -> Unit
    }
}

/** Au bord, applique la sortie de zone ; sinon exécute [move]. */
private fun dispatchEdgeOrMove(
    direction: FocusDirection,
    edges: NativeZoneEdges,
    zone: NewFocusElement,
    atEdge: ((FocusDirection) -> Boolean)?,
    scope: CoroutineScope,
    move: () -> Boolean,
) {
    // When no atEdge callback is supplied, the zone is never at an edge, so move always runs.
    if (atEdge?.invoke(direction) == true) {
        handleEdge(direction, edges, zone, scope)
        return
    }
    // The Boolean result of move is discarded.
    move()
}

/**
 * Vrai si la zone est l'élément focalisé mais n'a pas de vrai focus, ou seulement un vrai
 * focus antérieur à [myGen].
 */
internal fun NewFocusElement.zoneNeedsRealFocus(myGen: Int): Boolean {
    // Only the zone that MyFocusManager holds as focused can need repair. Every other zone returns
    // false.
    if (MyFocusManager.focusedElement.value != this) return false
    // No recorded real-focus generation means real focus never arrived, so repair is needed.
    val realGen = ZoneFocusMemory.realFocusGenerationOf(this) ?: return true

    // For example, with myGen 5, a generation of 4 returns true, and a generation of 5 or 6
    // returns false.
    return realGen < myGen
}
