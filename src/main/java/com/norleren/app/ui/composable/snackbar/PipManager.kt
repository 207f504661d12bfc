package com.norleren.app.ui.composable.snackbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import co.touchlab.kermit.Logger

import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.config.pip.PIPConfig
import com.norleren.app.models.snackbar.PipPositionState

/**
 * Gestor del estado del Picture-in-Picture.
 *
 * Contrato de visibilidad:
 *   - Visible ⟺ ruta permitida ∧ sesión reproducible ∧ config permite PiP (según Pro) ∧ !dismissedByUser.
 */
class PipManager(
    /**
     * Snapshot síncrono del estado Pro. Por defecto devuelve false.
     */
    private val isUserPro: () -> Boolean = { false },
    /**
     * Llamado cuando un cambio de config oculta el PiP estando la ruta
     * habilitada. No se dispara cuando el usuario lo cierra a mano.
     */
    private val onDeniedWhileDocked: () -> Unit = {},
) {
    private val log = Logger.withTag("PipManager")

    val pipPosition = PipPositionState()

    private var dismissedByUser: Boolean = false

    /** No se leen externamente; el estado visible (`isVisible`) es lo único que importa. */
    private var routeAllowed: Boolean = false
    private var hasPlayableSession: Boolean = false

    // Backed by Compose state so composables reading isVisible recompose on change.
    private val isVisibleState: MutableState<Boolean> = mutableStateOf(false)
    val isVisible: Boolean get() = isVisibleState.value

    private fun setVisible(value: Boolean) { isVisibleState.value = value }

    /** Altura del BottomNavBar reportada por el caller. */
    private val bottomNavInsetPxState: MutableState<Int> = mutableStateOf(0)
    val bottomNavInsetPx: Int get() = bottomNavInsetPxState.value
    fun reportBottomNavHeight(px: Int) { bottomNavInsetPxState.value = px }

    /** Debe fijarse con updatePipConfig antes de evaluar el gate. */
    private lateinit var pipConfig: PIPConfig

    fun updatePipConfig(newConfig: PIPConfig) {
        pipConfig = newConfig
        // Read before refreshing, so the callback fires only on a visible-to-hidden change caused
        // by this config.
        val wasVisible = isVisible
        refreshVisibility()
        // Transición visible→no-visible solo cuando la ruta estaba habilitada.
        if (wasVisible && !isVisible && routeAllowed) {
            onDeniedWhileDocked()
        }
    }

    // Short-circuit means pipConfig is read only when route and session are both true, so that is
    // when an unset config throws.
    private fun isAllowed(): Boolean =
        routeAllowed && hasPlayableSession && pipConfig.canShowPipInApp(isUserPro())

    private fun refreshVisibility() {
        val want = isAllowed()
        // Hiding ignores dismissedByUser, and hiding never sets it, so a config or route hide does
        // not block a later show.
        if (!want && isVisible) {
            hide()
        } else if (want && !isVisible && !dismissedByUser) {
            showInternal()
        }
    }

    fun onRouteChanged(allowed: Boolean) {
        routeAllowed = allowed
        refreshVisibility()
    }

    fun onPlayerStateChanged(state: PlayerState) {
        // Buffering and Error still count as a session, so the PiP stays up while rebuffering or
        // showing an error.
        hasPlayableSession = when (state) {
            PlayerState.Playing, PlayerState.Paused,
            is PlayerState.Buffering, is PlayerState.Error -> true
            PlayerState.NotInitialized, PlayerState.Initializing,
            PlayerState.Idle -> false
        }
        refreshVisibility()
    }

    fun hide() {
        if (isVisible) {
            setVisible(false)
            log.d { "hide(): isVisible=$isVisible" }
        }
    }

    // The flag survives route, session and config changes; only resetDismiss clears it and allows
    // showing again.
    fun dismiss() {
        dismissedByUser = true
        hide()
        log.d { "dismiss(): dismissedByUser=$dismissedByUser" }
    }

    fun resetDismiss() {
        dismissedByUser = false
        refreshVisibility()
        log.d { "resetDismiss() -> isVisible=$isVisible" }
    }

    private fun showInternal() {
        if (!isVisible) {
            setVisible(true)
            log.d { "show(): isVisible=$isVisible" }
        }
    }
}
