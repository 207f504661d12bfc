package com.norleren.app.ui.composable.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.nav3.key.ContentTypeSelectionKey
import com.norleren.app.nav3.key.LoginKey

val OnboardingTopBarRow = 64.dp

/**
 * Maps the current navigation key to a progress-bar step.
 *
 * Step mapping:
 *  - Disclaimer              → step 1
 *  - Welcome                 → step 2
 *  - Xtream / M3U            → step 3
 *  - ContentTypeSelectionKey → step 4
 *  - any other key           → no bar
 */
@Composable
fun OnboardingProgressHost(currentKey: Any?, modifier: Modifier = Modifier) {
    // An unknown or null key returns before emitting anything, so no bar is drawn.
    val step = when (currentKey) {
        is LoginKey.Disclaimer -> 1
        is LoginKey.Welcome -> 2
        is LoginKey.Xtream, is LoginKey.M3U -> 3
        is ContentTypeSelectionKey -> 4
        else -> return // unknown key: no bar
    }
    // M3U shares step 3 with Xtream but always passes 0 sub-progress.
    OnboardingProgressBar(
        currentStep = step,
        modifier = modifier,
        subProgress = if (currentKey is LoginKey.Xtream) OnboardingProgress.subProgress else 0f
    )
}
