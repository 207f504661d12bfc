package com.norleren.app.ui.composable.search.unified

import androidx.compose.runtime.DisposableEffectResult
import com.norleren.app.speech.SpeechToTextController

class SpeechToTextDisposable(private val controller: SpeechToTextController) : DisposableEffectResult {

    /**
     * Nothing here stops or releases the controller when the effect ends.
     */
    override fun dispose() {
        // the controller is left as it is on dispose
    }
}
