package com.norleren.app.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Expose si la navigation clavier/D-pad est requise.
 *
 * JVM/Desktop : hasFocusNeed = true, isTv() = false
 *
 * Usage :
 *   DeviceDetector.hasFocusNeed.collectAsState()  → dans les composables
 *   DeviceDetector.isTv()                          → dans remember / logique non-réactive
 */
object DeviceDetector {
    /**
     * true → navigation clavier/D-pad requise.
     */
    val hasFocusNeed: StateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Always false on this target, while hasFocusNeed stays true and is never updated.
     */
    fun isTv(): Boolean = false
}
