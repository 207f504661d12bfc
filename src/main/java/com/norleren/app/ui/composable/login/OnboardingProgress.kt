package com.norleren.app.ui.composable.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue

// Global sub-progress shown for the Xtream step
object OnboardingProgress {
    /**
     * Snapshot state, so composables reading it recompose whenever it is written.
     */
    var subProgress by mutableFloatStateOf(0f)
}
