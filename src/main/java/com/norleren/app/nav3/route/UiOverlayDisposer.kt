/*
 * Serves as a DisposableEffect cleanup result: when the effect is disposed, it clears the given
 * UiOverlayController reference from MyFocusManager.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.DisposableEffectResult

import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.utils.MyFocusManager

internal class UiOverlayDisposer(private val uiOverlayController: UiOverlayController) :
    DisposableEffectResult {
    override fun dispose() = MyFocusManager.clearReferenceUiOverlayController(uiOverlayController)
}
