package com.norleren.app.commonClass

import com.norleren.app.models.window.WindowManager
import javax.swing.SwingUtilities

fun bringAppWindowToFront() {
    // Nothing is scheduled when no window is set; this null check runs on the caller's thread, not
    // the EDT.
    val window = WindowManager.window ?: return
    // Run the window calls on the EDT.
    SwingUtilities.invokeLater {
        // Restore the window if it is minimized.
        if (window.isMinimized) {
            window.isMinimized = false
        }

        // Always bring the window to the front and request focus, even if it is already visible.
        window.toFront()
        window.requestFocus()
    }
}
