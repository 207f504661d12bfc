package com.norleren.app.models.player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The target is held in Compose state, so readers in composition recompose when it changes.
 */
class OrientationLock {
    /** Orientación a la que se bloquea; null = ninguna. */
    private var target: Boolean? by mutableStateOf(null)
}
