package com.norleren.app.ui.composable.login

import androidx.compose.ui.platform.Clipboard

import com.norleren.app.commonClass.clipboard.readPlainText

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Ajoute le contenu texte du presse-papier en fin de [flow] (compose Multiplatform clipboard).
 */
suspend fun appendFromClipboard(
    clipboard: Clipboard,
    flow: MutableStateFlow<String>,
) {
    // A missing clip entry gives null here; the text itself is read from the system clipboard.
    val pasted = clipboard.getClipEntry()?.let { readPlainText() }
    if (!pasted.isNullOrEmpty()) {
        // Appends after existing text, e.g. "ab" plus "cd" gives "abcd".
        flow.value = flow.value + pasted
    }
}
