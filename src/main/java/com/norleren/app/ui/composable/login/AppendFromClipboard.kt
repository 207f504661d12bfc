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
    // A missing clip entry gives null here.
    val pasted = clipboard.getClipEntry()?.readPlainText()
    if (!pasted.isNullOrEmpty()) {
        // Appends after existing text, e.g. "ab" plus "cd" gives "abcd".
        flow.value = flow.value + pasted
    }
}
