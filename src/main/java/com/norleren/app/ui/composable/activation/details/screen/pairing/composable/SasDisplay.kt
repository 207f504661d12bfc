/*
 * Shows a short code string on a tinted, rounded surface in large monospaced, widely spaced text,
 * so each character lines up for reading and comparison.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SasDisplay(sas: String, modifier: Modifier = Modifier) {
    // Only a six-character value is split into two groups of three, so "123456" becomes "123 456".
    // Any other length, including empty, is shown unchanged.
    val formatted =
        if (sas.length == 6) sas.substring(0, 3) + " " + sas.substring(3) else sas
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.large,
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer
    ) {
        Text(
            text = formatted,
            style = MaterialTheme.typography.displaySmall,
            textAlign = TextAlign.Center,
            fontFamily = FontFamily.Monospace,
            letterSpacing = 6.sp,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp)
        )
    }
}
