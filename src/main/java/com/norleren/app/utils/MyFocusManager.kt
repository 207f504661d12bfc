package com.norleren.app.utils

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import co.touchlab.kermit.Logger

import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.global.focus.native_.FocusAnchors
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.nav3.Nav3
import com.norleren.app.utils.soundPlayer.SoundPlayer

import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

import ixlatia.composeapp.generated.resources.Res

/**
 *  Singleton qui gère le focus des éléments de l'application.
 *  Il permet de définir quel élément est actuellement focalisé et de jouer un son
 *  lorsque le focus change, tout en respectant un délai minimum entre les sons ; ce
 *  délai est neutralisé quand le focus est perdu, pour que le son suivant soit joué
 *  immédiatement.
 */
object MyFocusManager {
    private val log = Logger.withTag("FocusManager")
    private val soundPlayer = SoundPlayer()



    // Privé : l'état réellement mutable (jamais exposé directement à l'extérieur).
    private val _focusedElement = mutableStateOf<NewFocusElement?>(null)

    /**
     * L'élément focalisé publié en lecture seule : les composants Compose
     * s'y abonnent, donc chaque changement de focus recompose depuis la
     * source unique d'état.
     */
    val focusedElement: State<NewFocusElement?> get() = _focusedElement

    // UiOverlayController de la page player : on lui délègue l'affichage de
    // l'overlay quand une zone player prend le focus, et son masquage quand
    // le focus est effacé.
    private var uiOverlayController: UiOverlayController? = null
    private var isFocusDisabled = false

    // Dernier élément focalisé mémorisé, pour ignorer les demandes répétées
    // sur le même élément.
    private var lastFocusedElement: NewFocusElement? = null

    // delai d'attente minimum avant de pouvoir rejouer un son (dans tous les cas)
    private val soundCooldown = 120.toDuration(DurationUnit.MILLISECONDS)
    // Décalage initial : le tout premier son n'est pas bloqué par le délai.
    private val soundCooldownInitOffset = 1000.toDuration(DurationUnit.MILLISECONDS)
    private val timeSource = TimeSource.Monotonic
    /**
     * The mark starts 1000 ms in the past, so the very first sound is always past the 120 ms
     * cooldown and plays at once.
     */
    private var lastSoundMark = timeSource.markNow() - soundCooldownInitOffset

    /**
     * Demande le focus pour un élément donné
     *
     * @param element L'élément à focaliser
     * @param messageFrom Le message de débogage indiquant d'où provient la demande
     * @param playSound Indique si un son doit être joué lors du changement de focus
     * @param forceFocus Si true, force le focus même si l'élément est déjà focalisé
     */
    fun requestFocus(element:  NewFocusElement?, messageFrom: String, playSound: Boolean = false, forceFocus: Boolean = false) {
        // While disabled, requests are dropped, not queued.
        if (isFocusDisabled) {
            log.d { "Focus request ignored because focus is disabled" }
            return
        }

        // Verrou global : une zone player (les éléments player-only + la surface)
        // ne s'applique que sur le player. Une telle demande hors player est rejetée.
        if ((element?.isPlayer() == true || element == NewFocusElement.PlayerSurface) && !Nav3.isOnPlayer()) {
            log.d { "Focus request for player zone $element REJECTED (not on player) from: $messageFrom" }
            return
        }

        // Null is compared like any element, so requesting null after a real element publishes
        // null. Unlike clearFocus, it hides no overlay and keeps the sound mark.
        if (forceFocus || element != lastFocusedElement)
        {
            // Sans "forceFocus", on ne positionne que si cet élément n'est pas
            // celui qui est déjà mémorisé. Avec "forceFocus", on repositionne le
            // focus (et on peut rejouer le son) même si l'élément est déjà mémorisé.

            if (element?.isPlayer() == true)
            {
                // Une zone player prend le focus : (ré)affiche l'overlay.
                uiOverlayController?.show()
            }

            // Règle de retour : quand on entre dans le dock PIP, mémoriser la
            // provenance (l'élément quitté) comme cible de retour.
            val from = _focusedElement.value
            // A PIP_DOCK origin is never stored, so a forced re-request of the dock keeps the
            // return target pointing outside it.
            if (element == NewFocusElement.PIP_DOCK && from != null && from != NewFocusElement.PIP_DOCK) {
                PipDockFocus.returnTarget = from
            }

            lastFocusedElement = element
            _focusedElement.value = element

            log.d { "Focus requested for: $element from: $messageFrom" }

            // Transmet le focus logique à l'ancre Compose de l'élément.
            if (element != null) {
                FocusAnchors.request(element)
            }

            // Le son n'est joué que si le délai minimum depuis le dernier son est écoulé.
            if (playSound && lastSoundMark.elapsedNow() >= soundCooldown) {
                // The mark is taken when a sound plays, not on every request. With sound requests
                // at 0, 80 and 130 ms, the sound plays at 0 and 130.
                lastSoundMark = timeSource.markNow()
                soundPlayer.play(buttonPressedSoundUri)
            }
        }
    }

    /**
     * Enregistre un focus natif dans l'état du FocusManager
     * SANS rejouer le son ni reprendre le focus Compose.
     */
    fun notifyNativeFocus(element: NewFocusElement, messageFrom: String) {
        if (isFocusDisabled) {
            log.d { "Native focus notify ignored because focus is disabled" }
            return
        }
        // Même verrou global que requestFocus : zones player (dont SURFACE) seulement
        // sur le player.
        if ((element.isPlayer() || element == NewFocusElement.PlayerSurface) && !Nav3.isOnPlayer()) {
            log.d { "Native focus notify for player zone $element REJECTED (not on player) from: $messageFrom" }
            return
        }
        // There is no forceFocus here, so a repeat of the remembered element is always ignored. No
        // sound is ever played from this path.
        if (element == lastFocusedElement) return
        // Pas de focus Compose posé : pas d'anchor request.
        if (element.isPlayer()) {
            // Réaffiche l'overlay comme requestFocus.
            uiOverlayController?.show()
        }
        val from = _focusedElement.value
        if (element == NewFocusElement.PIP_DOCK && from != null && from != NewFocusElement.PIP_DOCK) {
            PipDockFocus.returnTarget = from
        }
        lastFocusedElement = element
        _focusedElement.value = element
        log.d { "Native focus entered: $element from: $messageFrom" }
    }

    /**
     * Supprime le focus actuel de l'élément
     * Utile notamment pour supprimer l'état sélectionné si la page est amenée à se re-composer.
     *
     * @param messageFrom Le message de débogage indiquant d'où provient la demande
    */
    fun clearFocus(messageFrom: String) {
        // With nothing focused this returns before the hide, so disableFocus(true) on an empty
        // focus leaves the overlay as it is.
        if (lastFocusedElement == null && _focusedElement.value == null) return
        log.d { "Clearing focus from: $messageFrom" }
        lastFocusedElement = null
        _focusedElement.value = null

        // Perte de focus : on masque l'overlay tout de suite (il sera réaffiché
        // la prochaine fois qu'un focus player est posé).
        uiOverlayController?.hide()

        // proche de l'initialisation, pour que le prochain tir sonne libre
        lastSoundMark = timeSource.markNow() - soundCooldownInitOffset
    }



    // -------------------------------------
    /**
     * Attache l'UiOverlayController de la page player. Le FocusManager y
     * délègue l'affichage de l'overlay quand une zone player prend le focus.
     */
    fun setReferenceUiOverlayController(uiOverlayController: UiOverlayController){
        this.uiOverlayController = uiOverlayController
    }

    /**
     * Détache l'UiOverlayController, seulement s'il s'agit de celui actuellement attaché.
     */
    fun clearReferenceUiOverlayController(uiOverlayController: UiOverlayController) {
        // The identity check keeps an older player page from detaching a newer page's controller
        // that replaced its own.
        if (this.uiOverlayController === uiOverlayController) {
            this.uiOverlayController = null
        }
    }

    /**
     * Coupe ou rétablit le focus applicatif. À la désactivation, le focus
     * courant est effacé.
     */
    fun disableFocus(disabled: Boolean) {
        // Only a real change of state goes further, and only the switch to disabled clears focus.
        // Re-enabling does not restore the previous element.
        if (isFocusDisabled == disabled) return
        isFocusDisabled = disabled
        log.d { "Focus has been ${if (disabled) "disabled" else "enabled"}" }

        if (disabled) {
            clearFocus("disableFocus(true)")
        }
    }

    /**
     * Remet l'horloge d'auto-hide via le contrôleur (show).
     * No-op si aucun contrôleur n'est attaché.
     */
    fun resetPlayerOverlayTimer() {
        val c = uiOverlayController
        // show() is what restarts the controller's auto-hide clock.
        if (c != null) c.show()
    }



    // -----------  SON  -----------
    /**
     * URI du son joué au changement de focus. Chargé paresseusement : résolu
     * une fois au 1er tir, puis mis en cache.
     */
    private val buttonPressedSoundUri by lazy {
        Res.getUri("files/WoodenBeaver_stereo_button_pressed.wav")
    }
}
