package com.norleren.app.ui.composable.login

import androidx.compose.ui.platform.Clipboard
import com.norleren.app.commonClass.clipboard.readPlainText
import kotlinx.coroutines.flow.MutableStateFlow

/** Reads clipboard plain text and appends it to the target field. */
private suspend fun appendFromClipboard(
    clipboard: Clipboard,
    setter: MutableStateFlow<String>,
) {
    // Without a clip entry the field is left unchanged.
    val clip = clipboard.getClipEntry() ?: return
    val paste = clip.readPlainText().orEmpty()
    // Appends rather than replaces: "abc" plus a pasted "12" gives "abc12".
    if (paste.isNotEmpty()) setter.value = setter.value + paste
}
