package com.norleren.app.models.manager

import com.norleren.app.sync.ManagerTask

/**
 * Estado que muestra la pestaña "General" durante el ciclo.
 *
 * Política:
 *  - si hay resultado de la sesión ([outcome]), se muestra ese;
 *  - si la tarea actual es la de la sesión y el estado general no es terminal, se muestra el estado general;
 *  - resto → [ManagerState.Inactive].
 */
fun sessionGeneralState(
    general: ManagerState,
    current: ManagerTask?,
    sessionTaskId: Long?,
    outcome: ManagerState?
): ManagerState {
    // An existing outcome wins even while another task runs.
    val forSession = outcome ?: run {
        // A null session id never matches, even when there is no current task.
        val sameSession = sessionTaskId != null && current?.id == sessionTaskId
        if (sameSession && !general.isTerminal) general
        else ManagerState.Inactive()
    }
    return forSession
}
