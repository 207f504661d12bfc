/*
 * Holds one composable that puts the app-instructions string resource inside an elevated card,
 * with the container color supplied by the caller.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ixlatia.composeapp.generated.resources.ACTIVATION__qrCode__followAppInstructions
import ixlatia.composeapp.generated.resources.Res

import org.jetbrains.compose.resources.stringResource

/**
 * Card as wide as its parent with the follow-the-app instructions. The caller chooses the container
 * color.
 */
@Composable
internal fun InstructionsBlock(
    color: Color,
) {
    ElevatedCard(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.elevatedCardColors().copy(containerColor = color)
    ){

        // The padding sits on the text rather than on the card, so the card stays flush with its
        // parent's width while the text is inset 12 dp on each side.
        Text(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            text = stringResource(Res.string.ACTIVATION__qrCode__followAppInstructions),
        )
    }
}
