/*
 * Chooses player overlay controls by device kind: the TV variant, which alone receives onBack,
 * when hasFocusNeed is true, else the mobile one.
 */
package com.norleren.app.ui.composable.player.vod

import androidx.compose.runtime.Composable
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.player.UiOverlayController

@Composable
fun VodControl(onBack: () -> Unit, uiOverlayController: UiOverlayController){

    if (hasFocusNeed){
        VodControlForTv(onBack = onBack, uiOverlayController = uiOverlayController)
    }else{
        VodControlMobile(uiOverlayController = uiOverlayController)
    }
}
