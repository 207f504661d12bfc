package com.norleren.app.models.manager

import com.norleren.app.ktor.LocalizedThrowable

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.state_inserting_items
import ixlatia.composeapp.generated.resources.sync_error_incomplete

import org.jetbrains.compose.resources.StringResource

/**
 * Etiqueta a mostrar mientras la barra anima hasta [shownPercent].
 * Mientras la barra visible no llega al 100 %, un [ManagerState.Finished] sigue mostrando "Insertando…";
 * el "Finalizado" definitivo solo aparece cuando la barra visible llegó al 100 %.
 */
fun ManagerState.labelAt(shownPercent: Int): StringResource =
    if (this is ManagerState.Finished && shownPercent < 100) Res.string.state_inserting_items
    else label

/** Estados desde los que el ciclo ya no avanza en esta sesión. */
val ManagerState.isTerminal: Boolean
    get() = this is ManagerState.Finished ||
        this is ManagerState.Exception ||
        this is ManagerState.Success<*>

/** La sesión terminó en fallo. */
val ManagerState.isError: Boolean get() = this is ManagerState.Exception

/**
 * Garantía de coherencia al cerrar una sesión: si no quedó un estado terminal, el resultado
 * es un fallo visible.
 */
fun coerceSessionOutcome(state: ManagerState): ManagerState =
    if (state.isTerminal) state
    else ManagerState.Exception(
        LocalizedThrowable(
            Res.string.sync_error_incomplete,
            "session ended on $state"
        )
    )
