package com.norleren.app.ui.composable.login

import androidx.compose.ui.platform.Clipboard
import com.norleren.app.commonClass.clipboard.readPlainText
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun appendFromClipboard(clipboard : Clipboard,flow:MutableStateFlow<String> ) {
    // With no clip entry, or empty text, the flow's current value stays unchanged.
    clipboard.getClipEntry()?.let {
        val text = clipboard.readPlainText()
        if(text!=null){
            text.takeIf{it.isNotEmpty()}?.let{flow.value += it}
        }
    }
}
