/*
 * Starts the desktop app: on Linux it may derive a UI scale from the X server's Xft.dpi setting,
 * sets the system quit strategy, then starts the Compose application, which wires the platform
 * bridge, dependency graph, background sync and offline media before showing the main window. The
 * window's state, fullscreen flag and AWT window reference are held in WindowManager, which the
 * close handler, key handler and effects all read or update.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowDecoration
import androidx.compose.ui.window.application
import androidx.compose.ui.window.v2.Window
import com.sun.jna.Native
import com.norleren.app.appLevel.bridge.DesktopBridgeImpl
import com.norleren.app.appLevel.bridge.PlatformBridge
import com.norleren.app.boot.StartupTrace
import com.norleren.app.di.AppGraph
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.sync.BackgroundSyncScheduler
import com.norleren.app.models.player.setWindowCloseRequested
import com.norleren.app.models.window.WindowManager
import java.awt.Desktop
import java.awt.Dimension
import java.awt.Toolkit
import java.awt.desktop.QuitStrategy
import java.io.File
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_launcher
import org.jetbrains.compose.resources.painterResource

/**
 * Reads the X resource manager string and parses the number after "Xft.dpi:"; a missing display,
 * resource string or line, an unparsable value or any thrown error all yield null.
 */
private fun xftDpi(): Double? = runCatching {
    val xlib = Native.load("libX11.so.6", Xlib::class.java)
    val display = xlib.XOpenDisplay(null) ?: return null
    try {
        val rms = xlib.XResourceManagerString(display) ?: return null
        rms.lineSequence()
            .firstOrNull { it.startsWith("Xft.dpi:") }
            ?.substringAfter(':')?.trim()?.toDoubleOrNull()
    } finally {
        // Runs on every exit from the try, including the early null return, so the display is
        // always closed once opened.
        xlib.XCloseDisplay(display)
    }
}.getOrNull()

internal val MIN_WINDOW_SIZE = Dimension(1024, 640)

@Composable
internal fun ApplicationScope.EntryComposablePoint() {
    // Only when the working directory is named composeApp is its parent's name used, e.g.
    // /work/feature-x/composeApp gives "Norleren — feature-x".
    val worktreeTitle = File(System.getProperty("user.dir"))
        .let { d -> if (d.name == "composeApp") d.parentFile?.name?.let { "Norleren — $it" } else null }
    // Precedence: system property, then environment variable, then the directory-based title, then
    // the plain default.
    val windowTitle = System.getProperty("norleren.windowTitle")
        ?: System.getenv("NORLEREN_WINDOW_TITLE")
        ?: worktreeTitle
        ?: "Norleren"
    // On close, window state is saved and the close flag set before exitApplication ends the
    // composition.
    Window(
        onCloseRequest = {
            WindowManager.save()
            setWindowCloseRequested(true)
            exitApplication()
        },
        state = WindowManager.windowState,
        title = windowTitle,
        icon = painterResource(Res.drawable.ic_launcher),
        decoration = WindowDecoration.SystemDefault,
        transparent = false,
        resizable = true,
        onPreviewKeyEvent = { e ->
            if (e.type == KeyEventType.KeyDown &&
                (e.key == Key.F11 || (e.key == Key.F && e.isMetaPressed && e.isCtrlPressed))
            ) {
                // F11 or Ctrl+Meta+F flips the fullscreen flag; returning true consumes the key so
                // the content never receives it.
                if (WindowManager.isFullscreen) {
                    if (WindowManager.isFullscreen) WindowManager.isFullscreen = false
                } else {
                    if (!WindowManager.isFullscreen) WindowManager.isFullscreen = true
                }
                true
            } else false
        },
    ) {
        // Minimum window size in AWT pixels.
        LaunchedEffect(window) {
            window.minimumSize = MIN_WINDOW_SIZE
        }
        // Relaunches only when the fullscreen flag changes.
        LaunchedEffect(WindowManager.isFullscreen) {
            WindowManager.applyDecorationFullscreen(window = window, fullscreen = WindowManager.isFullscreen)
        }
        // WindowManager holds the AWT window only while this composition is alive; disposal clears
        // the reference.
        DisposableEffect(window) {
            WindowManager.setWindow(window = window)
            onDispose { WindowManager.setWindow(window = null) }
        }
        App()
    }
}

// Sets the AWT application class name used as the X11 WM_CLASS on Linux.
internal fun setLinuxWmClass() {
    if (System.getProperty("os.name") == "Linux") {
        runCatching {
            // This sets a private toolkit field by reflection, which the start allows by opening
            // java.desktop/sun.awt.X11 (the jar's Add-Opens, exec:exec's --add-opens); any failure
            // is ignored and the default class name stays.
            val field = Toolkit.getDefaultToolkit().javaClass.getDeclaredField("awtAppClassName")
            field.isAccessible = true
            field.set(null, "norleren")
        }
    }
}

fun main(args: Array<String>) {
    StartupTrace.mark("appEntry")
    if (System.getProperty("os.name") == "Linux" &&
        System.getProperty("sun.java2d.uiScale") == null &&
        System.getenv("GDK_SCALE") == null
    ) {
        // Only values above 96 change scaling, e.g. 144 dpi gives a uiScale of 1.5; this runs
        // before any AWT window exists.
        val d = xftDpi()
        if (d != null && d > 96) System.setProperty("sun.java2d.uiScale", (d / 96.0).toString())
    }
    // Failures, such as Desktop being unsupported, are ignored; closing all windows on quit lets
    // onCloseRequest save state.
    runCatching {
        val desktop = Desktop.getDesktop()
        if (desktop.isSupported(Desktop.Action.APP_QUIT_STRATEGY)) {
            desktop.setQuitStrategy(QuitStrategy.CLOSE_ALL_WINDOWS)
        }
    }
    application(exitProcessOnExit = true) {
        StartupTrace.mark("applicationLambdaEntered")
        setLinuxWmClass()
        PlatformBridge.init(DesktopBridgeImpl())
        // The graph must be started before the koin lookups on the next two lines.
        AppGraph.start()
        AppGraph.koin.get<BackgroundSyncScheduler>().setup()
        AppGraph.koin.get<OfflineMediaCoordinator>().start()
        StartupTrace.mark("syncSetupDone")
        EntryComposablePoint()
    }
}
