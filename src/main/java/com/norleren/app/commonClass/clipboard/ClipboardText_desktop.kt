/*
 * Reads plain text from the system clipboard on the IO dispatcher, giving null when no string is
 * offered.
 */
package com.norleren.app.commonClass.clipboard

import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun readPlainText(): String? = withContext(Dispatchers.IO) {
    try {
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
            clipboard.getData(DataFlavor.stringFlavor) as? String
        } else null
    } catch (t: Throwable) {
        // Any error while reading counts as no text.
        null
    }
}
