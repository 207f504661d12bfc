/*
 * Holds two composable lambdas, one for the application scope and one for a window scope. Both are
 * built once in the init block and handed out through getter functions. The application lambda
 * runs startup steps in a fixed order: a trace mark, setLinuxWmClass, bridge setup, dependency
 * graph start and sync scheduler setup, and only then composes the entry point. The window lambda
 * keeps WindowManager in step with the current window by applying fullscreen decoration, setting a
 * minimum size and registering the window, which is cleared on disposal.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope

import com.norleren.app.appLevel.bridge.DesktopBridgeImpl
import com.norleren.app.appLevel.bridge.PlatformBridge
import com.norleren.app.boot.StartupTrace
import com.norleren.app.di.AppGraph
import com.norleren.app.models.window.WindowManager
import com.norleren.app.sync.BackgroundSyncScheduler

internal object ComposableSingletonsMainKt {
  private lateinit var `lambda-1618970650`: Function3<@[ParameterName(name = "application")] ApplicationScope, Composer, Int, Unit>

  private lateinit var `lambda-816644626`: Function3<@[ParameterName(name = "windowScope") 
      ExtensionFunctionType] FrameWindowScope, Composer, Int, Unit>

  @Composable
  private inline fun applicationContent(application: ApplicationScope): Unit {
    StartupTrace.mark(label = "applicationLambdaEntered")
    setLinuxWmClass()
    PlatformBridge.init(bridge = DesktopBridgeImpl())
    AppGraph.start()
    // The scheduler is resolved from the root Koin scope, so this line depends on AppGraph.start()
    // having run first.
    AppGraph.koin.scopeRegistry.rootScope.get<BackgroundSyncScheduler>().setup()
    StartupTrace.mark(label = "syncSetupDone")
    application.EntryComposablePoint()
  }

  @Composable
  private fun windowContent(windowScope: FrameWindowScope) {
    val isFullscreen: Boolean = WindowManager.isFullscreen
    // Keyed on isFullscreen, so the decoration is applied again each time that value changes
    // between recompositions.
    LaunchedEffect(key1 = isFullscreen) {
      WindowManager.applyDecorationFullscreen(window = windowScope.window, fullscreen = WindowManager.isFullscreen)
    }
    // A Unit key makes this run once each time the content enters composition.
    LaunchedEffect(key1 = Unit) {
      windowScope.window.minimumSize = MIN_WINDOW_SIZE
    }
    // Keyed on the window, so if a different window arrives, the old effect is disposed and sets
    // null before the new window is registered.
    DisposableEffect(key1 = windowScope.window) {
      WindowManager.setWindow(window = windowScope.window)
      onDispose {
        WindowManager.setWindow(window = null)
      }
    }
    App()
  }

  internal fun `getLambda$_1618970650`(): Function3<ApplicationScope, Composer, Int, Unit> = `lambda-1618970650`

  internal fun `getLambda$816644626`(): Function3<FrameWindowScope, Composer, Int, Unit> = `lambda-816644626`

  /**
   * Both lateinit fields are assigned here, before any getter can read them.
   */
  init {
    // The composable contents are created once and shared as compiled Function3 instances.
    `lambda-1618970650` = composableLambdaInstance(key = -1618970650, tracked = false, block = @Composable { application: ApplicationScope ->
      applicationContent(application = application)
    }) as Function3<ApplicationScope, Composer, Int, Unit>
    `lambda-816644626` = composableLambdaInstance(key = 816644626, tracked = false, block = @Composable { windowScope: FrameWindowScope ->
      windowContent(windowScope = windowScope)
    }) as Function3<FrameWindowScope, Composer, Int, Unit>
  }
}
