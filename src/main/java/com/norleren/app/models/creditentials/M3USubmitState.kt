/*
 * Models each submission phase as a singleton object; only Error carries data, a localizable
 * string resource.
 */
package com.norleren.app.models.creditentials

import org.jetbrains.compose.resources.StringResource

/** State of an M3U credential submission. */
sealed class M3USubmitState {
    data object Idle : M3USubmitState()
    data object Validating : M3USubmitState()
    data object AuthenticatingXtream : M3USubmitState()
    data object Importing : M3USubmitState()
    data object Success : M3USubmitState()
    data class Error(val message: StringResource) : M3USubmitState()
}
