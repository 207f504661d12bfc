package com.norleren.app.models.setting

/**
 * State of a data reset.
 */
sealed interface DataResetState {
    /** No reset in flight. */
    data object Idle : DataResetState

    /** A reset is running. */
    data object InProgress : DataResetState

    /** The reset has finished. */
    data object Done : DataResetState
}
