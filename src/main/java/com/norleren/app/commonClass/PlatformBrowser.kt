package com.norleren.app.commonClass

import java.awt.Desktop
import java.net.URI

/**
 * Opens links through the desktop's default browser, or its mail client for
 * `mailto` links. Does nothing where `Desktop` isn't supported.
 */
object PlatformBrowser {
    fun openUrl(url: String) {
        // getDesktop throws where Desktop is unsupported, so bail out first.
        if (!Desktop.isDesktopSupported()) return
        try {
            // A malformed link throws here and is swallowed by the catch below.
            val uri = URI(url)
            // mailto links go to the mail client, since browse would not hand them to it.
            if (uri.scheme == "mailto") {
                Desktop.getDesktop().mail(uri)
            } else {
                Desktop.getDesktop().browse(uri)
            }
        } catch (t: Throwable) {
            // A link that can't be opened is silently ignored.
        }
    }

    @JvmStatic
    val opensWebPages: Boolean
        get() = Desktop.isDesktopSupported()
}
