package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType

import co.touchlab.kermit.Logger

import kotlin.time.TimeMark
import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * EnterKeyHandler — Gestion du "Enter matériel" avec distinction clic court / clic long.
 *
 * - Appui: timer de pression (pressThresholdMs) -> si déclenché = clic long (onLongClickItem).
 * - Relâchement avant le seuil = clic court (onClickItem).
 * - Si le KeyUp n'arrive pas dans les releaseFallbackMs suivant le dernier KeyDown, l'état de la pression est nettoyé; onClickItem est alors
 *   appelé si clickFallbackIfKeyUpLost = true et qu'aucun clic long n'a eu lieu.
 * - cancelAll() annule les pressions en cours et avale les KeyDown/KeyUp restants de ces pressions.
 */
class EnterKeyHandler(
    private val pressThresholdMs: Long = 500, // seuil entre appui et relâchement pour clic long
    private val releaseFallbackMs: Long = 1200, // garde anti-KeyUp (durée max avant cleanup)
    private val clickFallbackIfKeyUpLost: Boolean = false, // si vrai, permet que onClickItem soit appelé si KeyUp perdu
) {
    private data class KeyState(
        var longPressJob: Job? = null,
        var fallbackJob: Job? = null,
        var didLongPress: Boolean = false,
    )

    // pressions en cours par touche
    private val states = mutableMapOf<Key, KeyState>()
    // touches avalées par cancelAll(), avec l'instant du marquage
    private val swallowedPresses = mutableMapOf<Key, TimeMark>()

    private val log = Logger(Logger.config, "EnterKeyHandler")

    fun <T> handleFallbackKeyEvent(
        // Touche concernée
        key: Key,
        // Index de l'élément pour les callbacks.
        index: Int,
        // L'élément pour les callbacks.
        item: T,
        // Scope que nous fournissons pour les jobs
        scope: CoroutineScope,
        // Event reçu du fallback handler
        keyEvent: KeyEvent,
        // Callback clic court
        onClickItem: (index: Int, item: T, refreshQuery: Boolean) -> Unit,
        // Callback clic long
        onLongClickItem: ((index: Int, item: T, refreshQuery: Boolean) -> Unit)?,
    ): Boolean {
        when (keyEvent.type) {
            KeyEventType.KeyDown -> {
                // 1) Si cette touche a été avalée récemment, on consomme ses KeyDown (répétitions)
                val swallowedPressStart = swallowedPresses[key]

                if (swallowedPressStart != null) {
                    // Au-delà de releaseFallbackMs, on la traite comme une nouvelle interaction
                    if (swallowedPressStart.elapsedNow().inWholeMilliseconds < releaseFallbackMs) {
                        log.d { "KeyDown avalé (presse interrompue en cours)" }

                        return true
                    } else {
                        // Dropping the expired mark keeps this new press's KeyUp from being taken
                        // as the end of a swallowed one.
                        swallowedPresses.remove(key)
                    }
                }

                // Au premier KeyDown reçu pour cette touche, on crée l'état de pression et des jobs
                if (!states.containsKey(key)) {
                    val st = KeyState()
                    states[key] = st

                    // 2) Lancement du job de déclenchement du clic long selon le délai fourni
                    st.longPressJob = scope.launch {
                        delay(pressThresholdMs)

                        // Seulement si cette pression est toujours en cours
                        if (states[key] === st) {
                            // This is set even when onLongClickItem is null, so a release after
                            // pressThresholdMs never gives a short click.
                            st.didLongPress = true

                            log.d { "LongPress dispatch (idx=$index)" }

                            onLongClickItem?.invoke(index, item, true)
                        }
                    }

                }

                val st = states.getValue(key)

                // Lancement du cleanup après releaseFallbackMs si le KeyUp n'est pas arrivé
                st.fallbackJob?.cancel()
                st.fallbackJob = scope.launch {
                    delay(releaseFallbackMs)

                    // The identity check makes a stale job do nothing once KeyUp or cancelAll
                    // has removed this press, even if a new press of the same key has since
                    // stored its own state.
                    if (states.remove(key) === st) {
                        st.longPressJob?.cancel()

                        log.d { "KeyUp lost -> cleanup didLong=${st.didLongPress}" }

                        // With the defaults the long press has fired at 500 ms before this
                        // runs at 1200 ms, so this click needs pressThresholdMs >=
                        // releaseFallbackMs.
                        if (!st.didLongPress && clickFallbackIfKeyUpLost) {
                            onClickItem(index, item, true)
                        }
                    }
                }

                // Repeat KeyDowns of a held key are consumed without restarting the long-press
                // timer, so it runs from the first KeyDown; the cleanup timer restarts on each one.
                return true
            }

            KeyEventType.KeyUp -> {
                // KeyUp d'une pression avalée: on termine la séquence sans rien déclencher.
                if (swallowedPresses.remove(key) != null) {
                    log.d { "KeyUp — fin de la presse avalée" }

                    return true
                }

                // Sans pression active (KeyUp orphelin), l'évènement est simplement consommé.
                val state = states.remove(key) ?: return true

                // Both jobs are cancelled so neither a late long press nor the fallback click
                // follows this release.
                state.longPressJob?.cancel()
                state.fallbackJob?.cancel()

                log.d { "KeyUp idx=$index didLong=${state.didLongPress}" }

                // With the defaults, down at 0 and up at 300 ms gives a click, while up at 700 ms
                // gives nothing more because the long press already fired at 500 ms.
                if (!state.didLongPress) {
                    // Clic court classique (moins de pressThresholdMs entre le down et le up)
                    onClickItem(index, item, true)
                }

                return true
            }

            else -> return false
        }
    }

    /**
     * Nettoyage défensif du gestionnaire
     *
     * Marque les touches en cours comme avalées, annule leurs jobs et vide les états
     * (sans vider la map des pressions avalées).
     */
    fun cancelAll() {
        // Keys must be marked before states.clear() below, or the KeyDown repeats and KeyUp of the
        // interrupted presses would start or end a fresh press.
        states.keys.forEach { states ->
            swallowedPresses[states] = TimeSource.Monotonic.markNow()
        }

        states.values.forEach {
            it.longPressJob?.cancel()
            it.fallbackJob?.cancel()
        }

        states.clear()

        log.d { "cancelAll() (avalées=${swallowedPresses.size})" }
    }
}
