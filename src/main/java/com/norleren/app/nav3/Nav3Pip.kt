package com.norleren.app.nav3

import co.touchlab.kermit.Logger

import com.norleren.app.di.AppGraph
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.global.generic.featureconfig.FeatureGate
import com.norleren.app.models.license.v2.LicenseManager
import com.norleren.app.models.player.PipMiniature
import com.norleren.app.models.player.hasPipPresence
import com.norleren.app.models.player.TransportIntent
import com.norleren.app.models.player.config.playback.PlaybackPolicyConfig
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.PlayerKey
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val pipLog = Logger.withTag("Nav3Pip")

/**
 * Met à jour la visibilité de la carte PiP applicative après un changement de route.
 *
 * - Mémorise la clé de route si c'est un écran vidéo.
 * - Notifie [PipManager][com.norleren.app.ui.composable.snackbar.PipManager] que la route a changé.
 * - La PiP n'est autorisée que si la route l'autorise et n'est pas l'EPG.
 */
fun Nav3.refreshPipVisibility(route: NavKey) {
    if (route is PlayerKey) {
        // Non-player routes keep the last player key, so turnOffPIP can still reopen it from
        // elsewhere.
        pipKey = route
    }

    // The EPG home view blocks PiP even when its route flag would allow it.
    pipPlayerManagerOrNull()?.pipManager?.onRouteChanged(
        allowed = route.pipIsAllowed && !(route is HomeKey && route.contentType == ContentType.CHOICE_EPG)
    )
}

/**
 * Appelé quand on quitte le lecteur vers une clé qui n'est pas un lecteur.
 * Arrête la lecture et masque la carte PiP applicative si le gate de politique
 * [PlaybackPolicyConfig.continueOnPlayerScreenExitGate] ne l'autorise pas, puis
 * mémorise si le retour se fera vers la miniature.
 */
fun Nav3.onLeavingPlayer(poppedKey: NavKey?, newTop: NavKey) {
    // Only a real exit counts: a player was popped and the new top is not a player.
    // Player-to-player moves keep PiP state.
    if (poppedKey !is PlayerKey || newTop is PlayerKey) return

    // Reset before any early return so a stale flag never survives leaving the player.
    PipMiniature.openedFromMiniature = false

    val pm = pipPlayerManagerOrNull() ?: run {
        // Without a player manager there is no card to return to.
        PipMiniature.returnsToMiniature = false
        return
    }

    val playbackPolicyConfig: PlaybackPolicyConfig = pm.playerConfig.value.playbackPolicyConfig

    val isPro = AppGraph.koin.get<LicenseManager>().isUserPro.value
    val leaveDecision = playbackPolicyConfig.continueOnPlayerScreenExitGate(isPro)

    // Any gate result other than Allowed is treated as a denial.
    if (leaveDecision != FeatureGate.Allowed) {
        pipLog.d { "onLeavingPlayer: continue-on-exit denied → stop playback + hide PiP card" }
        pm.stop()
        pm.pipManager.hide()
    }

    // Computed after the possible stop and hide, so it reflects the card's final state.
    PipMiniature.returnsToMiniature = pm.pipManager.isVisible && pm.playerState.value.hasPipPresence()
}

/**
 * Réouvre le lecteur depuis la carte PiP miniature flottante.
 *
 * Marque [PipMiniature.openedFromMiniature] puis navigue vers la [pipKey] stockée
 * (remplace le lecteur courant ou empile). Sans clé mémorisée, masque la carte PiP.
 */
fun Nav3.turnOffPIP() {
    pipLog.d { "turnOffPIP called" }
    // Set before the key check, so it stays true even when no key is stored.
    PipMiniature.openedFromMiniature = true

    val pip = pipKey ?: run {
        pipLog.e { "turnOffPIP: pipKey is null → hiding stale PiP card" }
        pipPlayerManagerOrNull()?.pipManager?.hide()
        return
    }
    // Read once so the restore target and the replace-or-push choice below agree.
    val top = backStack.lastOrNull()
    // Sur le lecteur : garder la cible issue de la clé vidéo.
    // Ailleurs : cible = élément focalisé (hors dock PiP), sinon la cible de retour du dock.
    val restoredKey = pip.copy(
        focusElementOnBack = if (top is PlayerKey) {
            pip.focusElementOnBack
        } else {
            MyFocusManager.focusedElement.value
                ?.takeIf { it != NewFocusElement.PIP_DOCK }
                ?: PipDockFocus.resolveReturnTarget()
        },
    )
    // Replacing avoids stacking a second player on top of the current one.
    if (top is PlayerKey) {
        replaceCurrent(restoredKey)
    } else {
        push(restoredKey)
    }
}

/**
 * Toggle app-level depuis un raccourci clavier :
 *
 * - Pause : met la lecture en pause via le gestionnaire du lecteur.
 * - Hors lecteur : réouvre le lecteur depuis la miniature ([turnOffPIP]).
 * - Sur le lecteur : toggle lecture / pause ; si non géré en mode Toggle, [turnOffPIP].
 */
fun Nav3.launchAppPipFromKeyHandler(intent: TransportIntent = TransportIntent.Toggle) {
    scope.launch(Dispatchers.Main) {
        // Pause skips the on-player check and applies wherever playback is.
        if (intent == TransportIntent.Pause) {
            pipPlayerManagerOrNull()?.togglePlayback(intent)
            return@launch
        }

        if (!isOnPlayer()) {
            turnOffPIP()
            return@launch
        }

        val manager = pipPlayerManagerOrNull() ?: return@launch
        val handled = manager.togglePlayback(intent)
        // An unhandled Toggle on the player falls back to reopening from the miniature. Other
        // intents do nothing.
        if (!handled && intent == TransportIntent.Toggle) {
            turnOffPIP()
        }
    }
}
