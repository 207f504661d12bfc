/*
 * Hosts the app's navigation content and ties the lifecycle of the screen's owner to the player,
 * license and sync components. A DisposableEffect keyed on the lifecycle owner registers one
 * observer and removes it on dispose, so a new owner gets a fresh observer. ON_START tells sync,
 * license and player that the app is in the foreground, and bumps a counter that a LaunchedEffect
 * uses to trace the first frame drawn afterwards. ON_RESUME restores focus when none is held,
 * ON_STOP decides whether playback survives backgrounding, and ON_DESTROY releases the player.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.di.AppGraph
import com.norleren.app.models.global.generic.featureconfig.FeatureGate
import com.norleren.app.models.license.v2.LicenseManager
import com.norleren.app.nav3.AppNav3
import com.norleren.app.nav3.Nav3
import com.norleren.app.utils.MyFocusManager

@Composable
fun AppLifeCycle(initColor: Color) {

    val lifecycleOwner = LocalLifecycleOwner.current
    val playerManager = LocalPlayerManager.current

    AppNav3(initColor)

    // Trace le premier frame affiché après chaque passage au premier plan (ON_START).
    val fgTick = remember { androidx.compose.runtime.mutableIntStateOf(0) }
    // Keyed on the counter, so the effect restarts after each ON_START. The first run at 0 skips
    // tracing, and withFrameNanos suspends until the next frame before the trace is written.
    androidx.compose.runtime.LaunchedEffect(fgTick.intValue) {
        if (fgTick.intValue > 0) {
            androidx.compose.runtime.withFrameNanos { }
            com.norleren.app.boot.StartupTrace.hot("resumeFirstFrame")
        }
    }

    DisposableEffect(lifecycleOwner) {
        val log = Logger.withTag("AppLifeCycle")
        // Resolved once per effect run and captured by the observer, so every event uses this same
        // instance.
        val licenseManager: LicenseManager =
            AppGraph.koin.get()

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                }

                Lifecycle.Event.ON_START -> {
                    log.d { "ON_START" }
                    // Un échec de la synchro de premier plan est seulement journalisé.
                    val baselineRequested = runCatching {
                        // runCatching keeps a throwing scheduler from skipping the license and
                        // player calls below. The trace only records whether the call returned,
                        // for example baselineRequested=false after an exception.
                        AppGraph.koin.get<com.norleren.app.sync.BackgroundSyncScheduler>().onAppForeground()
                    }.onFailure { log.e(it) { "onAppForeground failed" } }.isSuccess
                    com.norleren.app.boot.StartupTrace.foreground("baselineRequested=$baselineRequested")
                    licenseManager.onAppForeground()
                    playerManager.onAppStart(onPlayerScreen = Nav3.isOnPlayer())
                    // Changing this state restarts the LaunchedEffect above, which then traces the
                    // next displayed frame.
                    fgTick.intValue += 1
                }

                Lifecycle.Event.ON_RESUME -> {
                    //------------ PROTECTION FOCUS : Récupère l'écran si le focus a été perdu -------------
                    if (hasFocusNeed && MyFocusManager.focusedElement.value == null) {
                        // Reached only when focus is required and nothing is focused. The top of
                        // the back stack names the element to focus, and an empty stack leaves
                        // focus untouched with no trace.
                        val topRoute = Nav3.backStack.lastOrNull()
                        if (topRoute != null) {
                            MyFocusManager.requestFocus(topRoute.focusElement, "AppLifeCycle.ON_RESUME(heal)", false)
                            com.norleren.app.boot.StartupTrace.hot("resumeFocus", "healed=true elem=${topRoute.focusElement}")
                        }
                    } else {
                        // Taken whenever focus is not needed or an element already holds it.
                        com.norleren.app.boot.StartupTrace.hot("resumeFocus", "healed=false")
                    }
                }

                Lifecycle.Event.ON_PAUSE ->
                    log.d { "ON_PAUSE" }

                Lifecycle.Event.ON_STOP -> {
                    log.d { "ON_STOP" }

                    // Raisons possibles de garder la lecture active malgré ON_STOP, par priorité.
                    val isMinimizedByUs =
                        com.norleren.app.models.player.appStopIsWindowMinimize

                    val isCast = playerManager.castManager.castState.value is com.norleren.app.models.player.cast.CastState.Connected

                    val systemPip = playerManager.videoPlayer.systemPipTakesOverInBackground()
                    // The cast assumes playerConfig holds a MyPlayerConfig; any other type throws
                    // a ClassCastException here.
                    val config = (playerManager.playerConfig.value as com.norleren.app.models.player.config.MyPlayerConfig).playbackPolicyConfig
                    val userIsPro = licenseManager.isUserPro.value
                    val continueGate = config.featureGate(com.norleren.app.models.global.generic.featureconfig.FeatureTitle.CONTINUE_ON_APP_EXIT, userIsPro)

                    // The first matching branch wins, so the order sets the priority: window
                    // minimize, then cast, then system PiP, then the CONTINUE_ON_APP_EXIT gate.
                    // Null means nothing keeps playback.
                    val keptOnAppStop: com.norleren.app.models.player.KeptOnAppStop? = when {
                        isMinimizedByUs -> com.norleren.app.models.player.KeptOnAppStop.WINDOW_MINIMIZED
                        isCast -> com.norleren.app.models.player.KeptOnAppStop.CAST
                        systemPip -> com.norleren.app.models.player.KeptOnAppStop.SYSTEM_PIP
                        continueGate == FeatureGate.Allowed -> com.norleren.app.models.player.KeptOnAppStop.CONTINUE_SETTING
                        else -> null
                    }

                    // Secondaire : coupé dans tous les cas sauf la minimisation de la fenêtre.
                    if (keptOnAppStop != com.norleren.app.models.player.KeptOnAppStop.WINDOW_MINIMIZED) {
                        playerManager.secondaryPip.stopSecondary()
                    }

                    if (keptOnAppStop != null) {
                        log.d { "Lecture conservée malgré ON_STOP : $keptOnAppStop" }
                        // Returns from the observer lambda only, skipping the stop and the PiP
                        // hide below.
                        return@LifecycleEventObserver
                    }

                    log.d { "Stopping player on app stop" }
                    // Reached only when no reason to keep playback was found.
                    playerManager.stopOnAppStop()
                    playerManager.pipManager.hide()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    // Stops the secondary player before release, whatever ON_STOP decided.
                    playerManager.secondaryPip.stopSecondary()
                    playerManager.release()
                    log.d { "ON_DESTROY -> player released" }
                }
                Lifecycle.Event.ON_ANY -> { /* no-op */
                }
            }
        }

        // A newly added observer receives the events that bring it up to the owner's current
        // state, so ON_START can fire right away.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            log.d { "DISPOSE -> remove lifecycle observer" }
            // Removing the observer here keeps it from firing for an owner that is no longer in
            // use after the composition leaves.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
