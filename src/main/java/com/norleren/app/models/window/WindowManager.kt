/*
 * Saves and restores a Compose desktop window's fullscreen flag, screen and floating bounds
 * through java.util.prefs, and on Windows adds or removes the native caption and resizable frame
 * when fullscreen changes. Saved values are read once when the object initializes and feed the
 * WindowState's initial screen, placement and bounds providers, while save() writes the current
 * state back. applyDecorationFullscreen removes the frame before requesting fullscreen and puts it
 * back only after placement turns Floating or 500 ms pass. savedWindowStyle carries the original
 * style from the first of those calls to the second.
 */
package com.norleren.app.models.window

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.v2.Screen
import androidx.compose.ui.window.v2.WindowBoundsProvider
import androidx.compose.ui.window.v2.WindowGeometryProviderScope
import androidx.compose.ui.window.v2.WindowPositionProvider
import androidx.compose.ui.window.v2.WindowScreenProvider
import androidx.compose.ui.window.v2.WindowScreenProviderScope
import androidx.compose.ui.window.v2.WindowSizeProvider
import androidx.compose.ui.window.v2.WindowState

import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef

import java.util.prefs.Preferences

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

object WindowManager {
    private val prefs: Preferences =
        Preferences.userRoot().node("com/norleren/app/window")

    private val osName: String = System.getProperty("os.name").orEmpty()
    private val isWindows: Boolean = osName.startsWith("Windows", ignoreCase = true)
    /**
     * Set on the first switch to borderless and cleared when the frame is restored, so one saved
     * style is held at a time.
     */
    private var savedWindowStyle: Int? = null

    private val savedFullscreen: Boolean = prefs.getBoolean("fullscreen", false)
    private val savedScreenId: String? = prefs.get("screen_id", null)
    /**
     * A missing position gives null, but a missing size falls back to 800 by 600; for example
     * x=100 and y=50 with no size stored gives DpRect(100, 50, 900, 650).
     */
    private val savedBounds: DpRect? = run {
        val x = prefs.getFloat("pos_x_dp", Float.NaN)
        val y = prefs.getFloat("pos_y_dp", Float.NaN)
        if (x.isNaN() || y.isNaN()) null
        else DpRect(
            x.dp, y.dp,
            (x + prefs.getFloat("width_dp", 800f)).dp,
            (y + prefs.getFloat("height_dp", 600f)).dp,
        )
    }

    // Placement reported until the window state is initialized.
    private val initialPlacement =
        if (savedFullscreen) WindowPlacement.Fullscreen else WindowPlacement.Floating

    // AWT window backing the Compose window, if any.
    @Volatile
    @JvmStatic
    var window: ComposeWindow? = null
        private set

    @JvmStatic
    val windowState = WindowState(
        initialScreenProvider = object : WindowScreenProvider {
            // Uses the default screen when no id was saved or no current screen has that id.
            override fun WindowScreenProviderScope.getScreen(): Screen =
                screens.find { it.id == savedScreenId } ?: defaultScreen
        },
        initialPlacement = initialPlacement,
        initialBoundsProvider = if (savedBounds != null) {
            WindowBoundsProvider(::restoredBounds)
        } else {
            WindowBoundsProvider(WindowSizeProvider.Fixed(800.dp, 600.dp), WindowPositionProvider.CenteredOnScreen)
        },
        initiallyMinimized = false,
    )

    var isFullscreen: Boolean by mutableStateOf(savedFullscreen)

    /** Called by the window's content when it appears (its AWT window) and leaves (null). */
    @JvmStatic
    fun setWindow(window: ComposeWindow?) {
        this.window = window
    }

    @JvmStatic
    fun getPlacement(): WindowPlacement {
        // Before the state is initialized, the placement comes from the saved fullscreen flag.
        if (windowState.isInitialized) return windowState.placement
        return initialPlacement
    }

    suspend fun applyDecorationFullscreen(window: ComposeWindow, fullscreen: Boolean) {
        // The frame is removed before the placement request, so fullscreen starts without a
        // caption.
        if (isWindows && fullscreen) setBorderless(window, true)
        windowState.requestPlacement(if (fullscreen) WindowPlacement.Fullscreen else WindowPlacement.Floating)
        if (isWindows && !fullscreen) {
            // Waits up to 500 ms for the snapshot-backed placement to read Floating; on timeout
            // this yields null and the frame is restored anyway.
            withTimeoutOrNull(500) {
                snapshotFlow { getPlacement() }.first { it == WindowPlacement.Floating }
            }
            setBorderless(window, false)
        }
    }

    private fun setBorderless(window: ComposeWindow, borderless: Boolean) {
        val hWnd = WinDef.HWND(Pointer(Native.getWindowID(window)))
        val style = User32.INSTANCE.GetWindowLong(hWnd, GWL_STYLE)
        val newStyle = if (borderless) {
            // Only the first capture is kept, so a second borderless call does not replace the
            // original style with the already stripped one.
            if (savedWindowStyle == null) savedWindowStyle = style
            style and (WS_CAPTION or WS_THICKFRAME).inv()
        } else {
            (savedWindowStyle ?: (style or WS_CAPTION or WS_THICKFRAME))
                .also { savedWindowStyle = null }
        }
        // Skips the Win32 calls when the style would not change.
        if (newStyle == style) return
        User32.INSTANCE.SetWindowLong(hWnd, GWL_STYLE, newStyle)
        // SWP_FRAMECHANGED makes Windows recompute the frame after the style change, while the
        // other flags keep position, size, z-order and activation as they are.
        User32.INSTANCE.SetWindowPos(
            hWnd, null, 0, 0, 0, 0,
            SWP_NOMOVE or SWP_NOSIZE or SWP_NOZORDER or SWP_NOACTIVATE or SWP_FRAMECHANGED,
        )
    }

    fun save() {
        prefs.putBoolean("fullscreen", isFullscreen)
        // Bounds and screen are written only for a visible floating window, so fullscreen or
        // minimized geometry never replaces the last normal bounds, while the fullscreen flag is
        // always written.
        if (
            windowState.isInitialized && windowState.placement == WindowPlacement.Floating && !windowState.isMinimized
        ) {
            val r = windowState.bounds
            prefs.putFloat("pos_x_dp", r.left.value)
            prefs.putFloat("pos_y_dp", r.top.value)
            prefs.putFloat("width_dp", (r.right - r.left).value)
            prefs.putFloat("height_dp", (r.bottom - r.top).value)
            prefs.put("screen_id", windowState.screenId)
        }
        prefs.flush()
    }

    // Saved bounds shrunk to fit and moved inside the screen's available area.
    private fun restoredBounds(scope: WindowGeometryProviderScope): DpRect {
        // Only reached when savedBounds is not null, because this provider is chosen only then.
        val r = savedBounds!!
        val availableBounds = scope.windowMetrics.screen.availableBounds
        val width = minOf(r.right - r.left, availableBounds.right - availableBounds.left)
        val height = minOf(r.bottom - r.top, availableBounds.bottom - availableBounds.top)
        // Width is capped at the available width first, so this range is never empty; for example
        // a saved left of 1000 and width of 1200 on a 0 to 1920 area becomes left 720.
        val left = r.left.coerceIn(availableBounds.left, availableBounds.right - width)
        val top = r.top.coerceIn(availableBounds.top, availableBounds.bottom - height)
        return DpRect(left, top, left + width, top + height)
    }

    // Win32 window style and SetWindowPos flags.
    private const val GWL_STYLE = -16
    private const val WS_CAPTION = 0x00C00000
    private const val WS_THICKFRAME = 0x00040000
    private const val SWP_NOSIZE = 0x0001
    private const val SWP_NOMOVE = 0x0002
    private const val SWP_NOZORDER = 0x0004
    private const val SWP_NOACTIVATE = 0x0010
    private const val SWP_FRAMECHANGED = 0x0020
}
