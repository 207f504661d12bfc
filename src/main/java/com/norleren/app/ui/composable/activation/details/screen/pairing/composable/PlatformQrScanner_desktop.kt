/*
 * Desktop version of the platform QR scanner: it draws nothing and never calls either callback.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun PlatformQrScanner(
    modifier: Modifier,
    onCompletion: (String) -> Unit,
    onFailure: (String) -> Unit
) {
    // No QR scanner on desktop.
}
