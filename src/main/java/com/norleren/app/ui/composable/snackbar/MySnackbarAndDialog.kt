/*
 * Draws the app-wide overlay layer by stacking a dialog host, a bottom snackbar and an input
 * display in one full-size box, ordered by zIndex with the snackbar (5) above the dialog (4),
 * which is above the input display (3). The snackbar host reads the current SnackbarData from the
 * host state held by MainViewModel's snackbar manager, times its own dismissal and remembers the
 * last data so the exit animation still has content to draw. A separate composable shows the
 * floating player bar only after the player leaves NotInitialized and the pip manager reports it
 * visible.
 */
package com.norleren.app.ui.composable.snackbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.snackbar.MainViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.turnOffPIP
import com.norleren.app.ui.composable.drawer.NavigationType
import com.norleren.app.ui.composable.drawer.calculateNavigationPair
import com.norleren.app.ui.composable.inputDisplay.InputDisplay
import com.norleren.app.ui.composable.player.pip.PlayerBar
import com.norleren.app.models.snackbar.DialogInterfaceImpl

import kotlinx.coroutines.delay

@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun MySnackBarAndDialog(mainViewModel: MainViewModel) {

    val snackBarHostState = mainViewModel.snackBarManagerImpl.snackBarHostState

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {

        Box(Modifier.zIndex(4f), contentAlignment = Alignment.TopStart) {
            DialogHost(mainViewModel.dialogInterfaceImpl)
        }

        val snackBarModifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
            .systemBarsPadding().padding(horizontal = 16.dp)
        // Only the first component of the pair is used, and it picks the extra bottom padding
        // below: 16.dp for RAIL and 68.dp for BOTTOM. This padding is applied after the system-bar
        // and horizontal padding.
        val (navigationType) = calculateNavigationPair(LocalScreenSizeInfo.current)
        val navigationHeight = when(navigationType) {
            NavigationType.RAIL -> 16.dp
            NavigationType.BOTTOM -> 68.dp
        }

        NorlerenSnackbarHost(
            snackBarHostState, snackBarModifier.padding(bottom = navigationHeight).zIndex(5f)
        )

        val inputDisplayModifier = Modifier.padding(32.dp).align(Alignment.TopEnd).zIndex(3f)
        InputDisplay(inputDisplayModifier)

        hasFocusNeed

    }

}


@Composable
private fun NorlerenSnackbarHost(hostState: SnackbarHostState, modifier: Modifier = Modifier) {
    val currentSnackbarData = hostState.currentSnackbarData
    // The remembered holder survives recomposition and is never reset to null, so it always keeps
    // the most recent non-null data.
    val lastCurrentSnackbarData = remember { mutableStateOf<SnackbarData?>(null) }

    // keep the last shown data so the exit animation can still render it
    LaunchedEffect(currentSnackbarData) {
        if (currentSnackbarData != null) {
            lastCurrentSnackbarData.value = currentSnackbarData
        }
    }

    // dismiss the snackbar once its duration has elapsed
    LaunchedEffect(currentSnackbarData) {
        // Because this effect is keyed on the current data, a replacement snackbar cancels the
        // pending delay. An earlier timer therefore never dismisses a newer snackbar.
        if (currentSnackbarData != null) {

            // Short waits 4000 ms and Long waits 10000 ms. Indefinite uses Long.MAX_VALUE, so in
            // practice only the action button or other code dismisses it.
            val timeMillis = when(currentSnackbarData.visuals.duration){
                SnackbarDuration.Indefinite -> {
                    Long.MAX_VALUE
                }
                SnackbarDuration.Long -> {
                    10000
                }
                SnackbarDuration.Short -> {
                    4000
                }
            }

            delay(timeMillis)

            // Dismissing resumes the showSnackbar caller with a Dismissed result, and the host
            // state then clears currentSnackbarData, which starts the exit animation.
            currentSnackbarData.dismiss()
        }
    }

    // Entry uses the default motion specs and exit uses the fast variants, so the snackbar leaves
    // more quickly than it arrives.
    val enterSpatialSpec = MaterialTheme.motionScheme.defaultSpatialSpec<IntOffset>()
    val exitSpatialSpec =  MaterialTheme.motionScheme.fastSpatialSpec<IntOffset>()


    val enterEffectSpec = MaterialTheme.motionScheme.defaultEffectsSpec<Float>()
    val exitEffectSpec = MaterialTheme.motionScheme.fastEffectsSpec<Float>()

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // On entry it slides up a full height while fading in from 0. On exit it slides down only
        // a third of its height, so a 90 px snackbar moves 30 px while fading out.
        AnimatedVisibility(
            visible = currentSnackbarData != null,
            enter = slideInVertically(enterSpatialSpec){ fullHeight -> fullHeight } + fadeIn(enterEffectSpec,0f),
            exit = slideOutVertically(exitSpatialSpec) { fullHeight -> fullHeight.div(3)} + fadeOut(exitEffectSpec,0f),
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
        ) {
            // During the exit animation currentSnackbarData is already null, so the remembered
            // data is drawn instead; without it the content would vanish mid-animation. Visuals of
            // any other type than NorlerenSnackbarVisuals render nothing.
            val snackbarData = currentSnackbarData ?: lastCurrentSnackbarData.value
            (snackbarData?.visuals as? NorlerenSnackbarVisuals)?.let { visual ->
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter){
                    // The action runs the optional callback first and then dismisses this
                    // snackbar, which also cancels the timer effect.
                    NorlerenSnackbar(
                        visual,
                        onAction = {
                            if (visual.onAction != null){
                                visual.onAction.invoke()
                            }
                            snackbarData?.dismiss()
                        }

                    )
                }
            }
        }


    }
}

@Composable
fun MyNewPIP(pipManager: PipManager) {
    val playerManager = LocalPlayerManager.current
    // Collection with lifecycle stops while the lifecycle is below STARTED. The bar appears only
    // when both the player-state and visibility checks pass.
    if (playerManager.playerState.collectAsStateWithLifecycle().value != PlayerState.NotInitialized){
        if (pipManager.isVisible){

            PlayerBar(
                modifier = Modifier.fillMaxSize().zIndex(1f),
                offsetPipX = pipManager.pipPosition.offsetX,
                offsetPipY = pipManager.pipPosition.offsetY,
                navigateToPlayerScreen = Nav3::turnOffPIP,
                bottomInsetPx = pipManager.bottomNavInsetPx,
                handleDrop = {  },
                dismissPip = pipManager::dismiss
            )

        }
    }
}

/**
 * Whatever dialog ContentDialog draws appears inside the zIndex 4 layer.
 */
@Composable
private fun DialogHost(dialogInterfaceImpl: DialogInterfaceImpl) {
    dialogInterfaceImpl.ContentDialog()
}
