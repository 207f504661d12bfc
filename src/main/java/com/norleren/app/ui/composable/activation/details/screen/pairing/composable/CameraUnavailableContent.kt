/*
 * Shows a full-width elevated card that holds the camera-not-enabled string resource, tinted with
 * the card color of the app theme.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme

import ixlatia.composeapp.generated.resources.ACTIVATION__details__cameraNotEnabled
import ixlatia.composeapp.generated.resources.Res

import org.jetbrains.compose.resources.stringResource

@Composable
internal fun CameraUnavailableContent() {
    // Read from the composition local, so the card follows whichever theme the surrounding
    // composition provides.
    val norlerenTheme = LocalNorlerenTheme.current

    ElevatedCard(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
        colors = CardDefaults.elevatedCardColors(
            containerColor = norlerenTheme.cardColor,
        ),
    ) {

        Text(stringResource(Res.string.ACTIVATION__details__cameraNotEnabled))
    }
}
