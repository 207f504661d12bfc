/*
 * Shows a splash screen until the boot preloader has loaded its critical values, then crossfades
 * to the themed root and starts billing. The themed root reads the UI settings to pick the theme,
 * a scaled density and a layout direction from the chosen language. It exposes the player manager,
 * focus element, snackbar, dialog and side-menu handlers through composition locals, and rebuilds
 * the whole subtree whenever the app locale changes. Inside a Scaffold, a Row splits the screen
 * between the navigation content and an optional PiP dock whose width comes from the screen size
 * and a stored fraction. A context-menu sheet draws over everything, pushes the content up,
 * swallows most keys while open and hands focus back through MyFocusManager when dismissed.
 */
package unnamed

import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.appLevel.staticComposition.LocalUseLightIcons
import com.norleren.app.appLevel.staticComposition.LocalWatchStatusMap
import com.norleren.app.billing.BillingGateway
import com.norleren.app.boot.BootPreloader
import com.norleren.app.boot.StartupTrace
import com.norleren.app.commonClass.plateform.isDesktopWindowLayout
import com.norleren.app.commonClass.plateform.publishesOverscanSafeArea
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.player.hasPipPresence
import com.norleren.app.models.setting.AppSettingsState
import com.norleren.app.models.snackbar.MainViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.turnOffPIP
import com.norleren.app.ui.composable.global.generic.modifier.LocalSharedTransitionScopeOrNull
import com.norleren.app.ui.composable.global.generic.modifier.modernBackGround
import com.norleren.app.ui.composable.grid.twopane.LocalPipDockReservedWidth
import com.norleren.app.ui.composable.grid.twopane.PIP_DOCK_RESIZE_HANDLE_WIDTH
import com.norleren.app.ui.composable.grid.twopane.PIP_SPINE_WIDTH
import com.norleren.app.ui.composable.grid.twopane.PipDockResizeHandle
import com.norleren.app.ui.composable.grid.twopane.PipPanelSpine
import com.norleren.app.ui.composable.grid.twopane.TwoPaneLivePane
import com.norleren.app.ui.composable.grid.twopane.pipDockContentFloor
import com.norleren.app.ui.composable.grid.twopane.pipDockControlsAreCompact
import com.norleren.app.ui.composable.grid.twopane.pipDockWidth
import com.norleren.app.ui.composable.player.common.PipMiniatureGhost
import com.norleren.app.ui.composable.snackbar.DesktopWindowSnackbarObserver
import com.norleren.app.ui.composable.snackbar.MyNewPIP
import com.norleren.app.ui.composable.snackbar.MySnackBarAndDialog
import com.norleren.app.ui.composable.snackbar.OfflineMediaSnackbarObserver
import com.norleren.app.ui.composable.snackbar.SyncStatusSnackbarObserver
import com.norleren.app.ui.composable.start.SplashScreenContent
import com.norleren.app.ui.contextmenu.contextSheetScrim
import com.norleren.app.ui.theme.AppTheme
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.localization.AvailableLocale
import com.norleren.app.utils.localization.LocalAppLocale
import com.norleren.app.utils.ui.dimensions.getScreenSizeInfo
import java.awt.ComponentOrientation
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Right-to-left when the chosen language is written right to left; SYSTEM follows
 * [systemLanguage]. The JDK's orientation table decides which languages those are.
 */
private fun AvailableLocale.effectiveLayoutDirection(systemLanguage: String): LayoutDirection {
    // For SYSTEM, the given language code is used as it is. Any other locale has its code parsed
    // as a BCP 47 tag and keeps only the language subtag, so region or script never changes the
    // direction; for example "ar-EG" becomes "ar".
    val language = if (this == AvailableLocale.SYSTEM) systemLanguage else java.util.Locale.forLanguageTag(code).language
    // ComponentOrientation returns a right-to-left orientation for languages such as Arabic, which
    // maps to Rtl here. Every other language, including an unknown one, maps to Ltr.
    return if (ComponentOrientation.getOrientation(java.util.Locale(language)).isLeftToRight) LayoutDirection.Ltr
    else LayoutDirection.Rtl
}

/**
 * The root composable. initColor fills the background under everything and is also passed on to
 * the splash screen and to the themed tree.
 */
@Composable
fun App(
    initColor : Color = Color.Black
){
    // This runs on every recomposition of App, not only the first, so the trace mark may be
    // recorded more than once.
    StartupTrace.mark("appComposeStart")
    val koinScope = currentKoinScope()
    // Keyed on the Koin scope, so the preloader is looked up once and only looked up again if the
    // scope changes.
    val bootPreloader = remember(koinScope) { koinScope.get<BootPreloader>() }
    // produceState starts its coroutine once, when App enters composition. bootReady stays false
    // while preloadCriticalValues is suspended and becomes true only after it returns.
    val bootReady by produceState(initialValue = false) {
        bootPreloader.preloadCriticalValues()
        value = true
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(initColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The Crossfade is keyed on bootReady, so the switch from splash to app fades over 200 ms,
        // with both contents composed during the fade.
        Crossfade(
            targetState = bootReady,
            animationSpec = tween(durationMillis = 200),
            label = "boot-transition"
        ) { ready ->
            if (!ready) {
                SplashScreenContent(initColor, 0)
            } else {
                // The billing gateway is injected only in the ready branch, so it is not resolved
                // before preloading has finished.
                val billingGateway = koinInject<BillingGateway>()

                // Keyed on Unit, so initialize runs once while the ready branch stays in
                // composition rather than on each recomposition.
                LaunchedEffect(Unit) {
                    billingGateway.initialize()
                }

                ThemedRoot(initColor = initColor)
            }
        }
    }
}

/**
 * Builds the themed app shell. It must only be composed after boot, because it reads settings and
 * view models through Koin.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class, ExperimentalSharedTransitionApi::class)
@Composable
private fun ThemedRoot(
    initColor: Color,
) {
    StartupTrace.mark("themedRootStart")
    val koinScope = currentKoinScope()

    // The settings holder is looked up once per Koin scope. Its appUiSettings flow drives theme,
    // density, locale and window scale below.
    val appSettings  = remember(koinScope) {koinScope.get<AppSettingsState>()}
    // Collected with lifecycle awareness, so any settings change recomposes ThemedRoot and
    // re-reads the theme values below.
    val appUiSettings by appSettings.appUiSettings.collectAsStateWithLifecycle()
    val themeMode = appUiSettings.themeMode
    val seedColor = appUiSettings.seedColor
    val amoled = appUiSettings.isAmoled
    val specVersion = appUiSettings.specVersion

    // Snapshot synchrone du cache au premier frame.
    // Résolu une seule fois à la création du composable.
    val cachedSchemeSnapshot = remember { appSettings.cachedColorSchemeSnapshot() }
    // AppTheme gets the cached scheme for the first frame, plus callbacks that store each newly
    // computed scheme and the dark-mode result back into the settings. The content lambda's
    // parameter is the active theme, which modernBackGround uses.
    AppTheme(
        themeMode = themeMode,
        seedColor = seedColor,
        isAmoled = amoled,
        specVersion = specVersion,
        cachedScheme = cachedSchemeSnapshot,
        onSchemeComputed = appSettings::saveCachedColorScheme,
        updateDarkResult = appSettings::updateDarkResult
    ) {
        StartupTrace.mark("appThemeEntered")
        Box(
            modifier = Modifier
                .fillMaxSize()
                .modernBackGround(currentTheme = it),
            contentAlignment = Alignment.TopStart
        ) {
            it.isLight

            // koinViewModel returns the view model held by the current ViewModelStoreOwner, so the
            // same instance survives recomposition. Its playerManager and menu handlers are shared
            // with the whole tree.
            val mainViewModel: MainViewModel = koinViewModel()
            val originalDensity = LocalDensity.current
            // Only density is scaled; fontScale keeps Density's default of 1. For example, a
            // device density of 2.0 with scaleFactor 1.25 gives 2.5 px per dp.
            val customDensity = Density(
                density = originalDensity.density * appUiSettings.windowDpi.scaleFactor,
            )

            // --- LOGIQUE DE GESTION DE L'ÉTAT DU LECTEUR ---
            // Obtenir l'instance partagée du PlayerManager
            val playerManager = mainViewModel.playerManager
            // Everything inside is measured with the scaled density, including the dp dock widths
            // and the 2.dp guide line further down.
            CompositionLocalProvider(
                LocalDensity provides customDensity
            ) {
            // Each emission of itemPlaying or watchStatusMap recomposes this scope and updates the
            // matching composition locals.
            val itemPlaying by playerManager.itemPlaying.collectAsStateWithLifecycle()
            val watchStatusMap by playerManager.watchStatusMap.collectAsStateWithLifecycle()
            // Read directly from the focus manager instead of being collected from a flow, then
            // published as LocalFocusElement.
            val focusElement = MyFocusManager.focusedElement.value
            val sideOptionMenuInterfaceImpl = mainViewModel.sideOptionMenuInterfaceImpl
            val snackBarManagerImpl = mainViewModel.snackBarManagerImpl
            val dialogInterfaceImpl = mainViewModel.dialogInterfaceImpl
            val currentLocale = appUiSettings.locale

            // Read once here, so the dock sizing below and LocalScreenSizeInfo use the same
            // values.
            val screenSizeInfo = getScreenSizeInfo()
            // Locale.current.language is the system language. It only matters when the setting is
            // SYSTEM.
            val effectiveLayoutDirection = currentLocale
                .effectiveLayoutDirection(Locale.current.language)

            // Descendants reach the player, focus, messaging and locale state through these locals
            // instead of through parameters.
            CompositionLocalProvider(
                LocalPlayerManager provides playerManager,
                LocalItemPlaying provides itemPlaying,
                LocalWatchStatusMap provides watchStatusMap,
                LocalFocusElement provides focusElement,
                LocalSnackBarManagerImpl provides snackBarManagerImpl,
                LocalDialogInterfaceImpl provides dialogInterfaceImpl,
                LocalSideOptionMenuInterfaceImpl provides sideOptionMenuInterfaceImpl,
                LocalAppLocale provides if (currentLocale == AvailableLocale.SYSTEM) null else currentLocale.code,
                LocalLayoutDirection provides effectiveLayoutDirection,
                LocalScreenSizeInfo provides screenSizeInfo,
                LocalUseLightIcons provides false,
            ){
              // Because the subtree is keyed on the locale, changing the language throws it away
              // and composes it again. That resets every remembered value below, such as the sheet
              // height and the collapsed flag, and restarts the observers.
              key(LocalAppLocale.current) {

                // The three observers sit inside the locale key, so they are recreated whenever
                // the language changes.
                SyncStatusSnackbarObserver()
                OfflineMediaSnackbarObserver()
                DesktopWindowSnackbarObserver()
                val sideOptionMenu = mainViewModel.sideOptionMenuInterfaceImpl
                // The four menu flows are collected separately; a change in any one of them
                // recomposes this scope.
                val ctxMenuPushContent by sideOptionMenu.pushContent.collectAsStateWithLifecycle()
                val ctxMenuState by sideOptionMenu.menuState.collectAsStateWithLifecycle()
                val ctxMenuContent by sideOptionMenu.menuContent.collectAsStateWithLifecycle()
                val ctxMenuReturnFocus by sideOptionMenu.returnFocusElement.collectAsStateWithLifecycle()
                // Only the OPENED state counts as open. Every other menu state hides the sheet and
                // turns key interception off.
                val ctxMenuOpen = ctxMenuState == com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuState.OPENED
                // The sheet height in pixels, written by onSizeChanged on the sheet. It stays 0
                // until the sheet has been measured once.
                var ctxMenuSheetHeight by remember { mutableIntStateOf(0) }
                // Scope liée au cycle de vie de la composition
                val ctxMenuScope: CoroutineScope = rememberCoroutineScope()
                // The content push and the sheet slide share this spec, so they move in step.
                val ctxMenuSpec = MotionScheme.standard().defaultSpatialSpec<Float>()
                // The target is the sheet height only when the menu is open, push mode is on and
                // the sheet has been measured; otherwise it is 0. For example, a 480 px sheet
                // animates the content to translationY -480.
                val ctxMenuPush by animateFloatAsState(
                    targetValue = if (ctxMenuOpen && ctxMenuPushContent && ctxMenuSheetHeight > 0)
                        ctxMenuSheetHeight.toFloat() else 0f,
                    animationSpec = ctxMenuSpec,
                    label = "ctxMenuPush"
                )
                // Closes the menu in the composition's coroutine scope, then moves focus to the
                // element saved by the menu. If none was saved, focus goes to PlayerSurface in
                // push mode and to Grid otherwise. The tag only labels the focus request.
                val dismissContextMenu: (String) -> Unit = { tag ->
                    sideOptionMenu.closeMenu(ctxMenuScope)
                    val returnTarget = ctxMenuReturnFocus
                        ?: if (ctxMenuPushContent) NewFocusElement.PlayerSurface else NewFocusElement.Grid
                    MyFocusManager.requestFocus(returnTarget, "ctxMenu $tag dismiss")
                }
                // Hosts the snackbar and dialog layer along with all app content. It has a
                // transparent container and zero content insets, so the children handle their own
                // padding.
                Scaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .then(
                            if (publishesOverscanSafeArea) Modifier.consumeWindowInsets(WindowInsets.safeContent)
                            else Modifier
                        )
                        .onPreviewKeyEvent { keyEvent ->
                            if (!ctxMenuOpen || dialogInterfaceImpl.isShowing()) return@onPreviewKeyEvent false
                            // Preview handlers run before the focused child's, so returning true
                            // keeps the key from the content under the sheet. The handler passes
                            // every key through while the menu is closed or a dialog is showing.
                            when {
                                // Backspace : ne jamais intercepter
                                keyEvent.key == Key.Backspace -> false

                                // Escape : fermer le menu
                                keyEvent.key == Key.Escape && keyEvent.type == KeyEventType.KeyDown -> {
                                    // Only the KeyDown of Escape dismisses the menu. The matching
                                    // KeyUp falls through to else and is consumed.
                                    dismissContextMenu("Escape")
                                    true
                                }

                                // DPAD : laisser les flèches atteindre les nœuds focusables dans la sheet
                                keyEvent.key == Key.DirectionUp       -> false
                                // Both KeyDown and KeyUp of the arrow keys pass through, so focus
                                // can move between items inside the sheet.
                                keyEvent.key == Key.DirectionDown     -> false
                                keyEvent.key == Key.DirectionLeft     -> false
                                keyEvent.key == Key.DirectionRight    -> false

                                // Opt/Alt : passer à travers pour que les raccourcis fonctionnent dans la sheet
                                keyEvent.key == Key.AltLeft           -> false
                                // Both Alt keys pass through. Any other key, Enter included, is
                                // consumed by the else branch and never reaches the content
                                // underneath.
                                keyEvent.key == Key.AltRight          -> false

                                // Tout le reste : ne pas fuiter vers le contenu dessous
                                else -> true
                            }
                        },
                    snackbarHost = { MySnackBarAndDialog(mainViewModel) },
                    containerColor = Color.Transparent,
                    contentWindowInsets = WindowInsets(0, 0, 0, 0),
                ) {
                    // A transparent surface that supplies Material content color and elevation
                    // context without hiding the themed background.
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Transparent,
                    ) {
                        SharedTransitionLayout(modifier = Modifier.fillMaxSize()) {
                            // Publishes the SharedTransitionLayout scope so descendants can read
                            // it through LocalSharedTransitionScopeOrNull.
                            CompositionLocalProvider(LocalSharedTransitionScopeOrNull provides this) {
                                Box(modifier = Modifier.fillMaxSize()) {
                                    val pm = mainViewModel.playerManager
                                    val playerState by pm.playerState.collectAsStateWithLifecycle()
                                    // The dock shows only when hasFocusNeed is set, the PiP
                                    // manager is visible and the player state reports a PiP
                                    // presence. If any of these is false, no space is reserved.
                                    val panelActive = hasFocusNeed &&
                                            pm.pipManager.isVisible &&
                                            playerState.hasPipPresence()
                                    val secondarySessions by pm.secondaryPip.sessions.collectAsStateWithLifecycle()
                                    val secondaryInfoToggle by pm.secondaryPip.infoToggle.collectAsStateWithLifecycle()
                                    // The second dock pane is counted only when secondary sessions
                                    // exist and the info toggle is off. This switches the width
                                    // calculation between 1 and 2 panes.
                                    val secondaryDockPaneComposed = secondarySessions.isNotEmpty() && !secondaryInfoToggle

                                    // Keyed on panelActive, so secondary sessions are stopped each
                                    // time the dock becomes inactive, and also on first
                                    // composition if it starts inactive.
                                    LaunchedEffect(panelActive) {
                                        if (!panelActive) pm.secondaryPip.stopSecondary()
                                    }

                                    // Local UI state, so it resets to expanded when the locale key
                                    // rebuilds this subtree.
                                    var panelCollapsed by remember { mutableStateOf(false) }
                                    val isDesktop = isDesktopWindowLayout()
                                    val dockFraction by appSettings.pipDockWidthFraction.collectAsStateWithLifecycle()
                                    // The width comes from the screen size in dp, the platform's
                                    // content floor, the pane count and the stored fraction. A
                                    // resize saved through updatePipDockWidthFraction comes back
                                    // through dockFraction and recomputes it.
                                    val dockWidth = pipDockWidth(
                                        screenSizeInfo.wDP,
                                        screenSizeInfo.hDP,
                                        pipDockContentFloor(isDesktop),
                                        if (secondaryDockPaneComposed) 2 else 1,
                                        dockFraction,
                                    )
                                    // Largeur réservée à droite pour le dock PiP
                                    val dockReserved = when {
                                        // With no dock, nothing is reserved, so content below gets
                                        // the full width.
                                        !panelActive -> 0.dp
                                        panelCollapsed -> PIP_SPINE_WIDTH
                                        // On desktop the resize handle sits beside the dock, so
                                        // its width is added, for example dockWidth plus
                                        // PIP_DOCK_RESIZE_HANDLE_WIDTH. Other platforms reserve
                                        // the dock width alone.
                                        isDesktop -> dockWidth + PIP_DOCK_RESIZE_HANDLE_WIDTH
                                        else -> dockWidth
                                    }
                                    // Position X de la ligne guide pendant le redimensionnement (NaN = masquée)
                                    var dockGhostX by remember { mutableFloatStateOf(Float.NaN) }

                                    // A Row follows the layout direction: the dock is on the right
                                    // in LTR and on the left in RTL. The content box takes
                                    // whatever width the dock leaves.
                                    Row(modifier = Modifier.fillMaxSize()) {
                                        Box(
                                            modifier = Modifier
                                                .weight(1f)
                                                .fillMaxHeight()
                                                .graphicsLayer {
                                                    // The push is read inside the layer block, so each
                                                    // frame of the animation only updates this layer.
                                                    // clip keeps the shifted content inside the box's
                                                    // bounds.
                                                    translationY = -ctxMenuPush
                                                    clip = true
                                                }
                                        ) {
                                            // Screens inside the navigation host can read how much
                                            // width the dock takes.
                                            CompositionLocalProvider(
                                                LocalPipDockReservedWidth provides dockReserved
                                            ) {
                                                // Receives the view model's playItem reference and
                                                // the shared player manager before the app lifecycle
                                                // content is composed.
                                                Nav3.initialize(mainViewModel::playItem, mainViewModel.playerManager)
                                                AppLifeCycle(initColor)
                                            }
                                        }

                                        if (panelActive) {
                                            DisposableEffect(Unit) {
                                                onDispose { }
                                            }
                                            if (panelCollapsed) {
                                                // The collapsed spine takes PIP_SPINE_WIDTH, and
                                                // tapping it expands the dock again.
                                                PipPanelSpine({ panelCollapsed = false })
                                            } else {
                                                if (isDesktop) {
                                                    // Desktop only. During a drag, the handle reports a
                                                    // guide-line x position through the lambda, and it
                                                    // passes the new fraction to
                                                    // updatePipDockWidthFraction to be saved.
                                                    PipDockResizeHandle(
                                                        dockWidth,
                                                        screenSizeInfo.wDP,
                                                        screenSizeInfo.hDP,
                                                        pipDockContentFloor(true),
                                                        if (secondaryDockPaneComposed) 2 else 1,
                                                        { dockGhostX = it },
                                                        appSettings::updatePipDockWidthFraction,
                                                    )
                                                }
                                                Box(
                                                    modifier = Modifier
                                                        .width(dockWidth)
                                                        .fillMaxHeight()
                                                ) {
                                                    // The first argument picks compact controls for
                                                    // narrow widths. The callbacks then turn PiP off
                                                    // through navigation, collapse the dock, and close
                                                    // everything.
                                                    TwoPaneLivePane(
                                                        pipDockControlsAreCompact(dockWidth),
                                                        { Nav3.turnOffPIP() },
                                                        {
                                                            // Collapses first, then sends focus to the target
                                                            // resolved by PipDockFocus, so it does not stay on
                                                            // controls that are no longer shown.
                                                            panelCollapsed = true
                                                            MyFocusManager.requestFocus(
                                                                PipDockFocus.resolveReturnTarget(),
                                                                "PiP r\u00e9duire"
                                                            )
                                                        },
                                                        {
                                                            // Focus is moved before teardown. Then the secondary
                                                            // sessions, the PiP manager and playback are
                                                            // stopped, in that order.
                                                            MyFocusManager.requestFocus(
                                                                PipDockFocus.resolveReturnTarget(),
                                                                "PiP ferm\u00e9"
                                                            )
                                                            pm.secondaryPip.stopSecondary()
                                                            pm.pipManager.dismiss()
                                                            pm.stop()
                                                        },
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    // The guide-line overlay exists only on desktop, where the
                                    // resize handle is shown.
                                    if (isDesktop) {
                                        val ghostColor = MaterialTheme.colorScheme.primary
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .drawBehind {
                                                    // dockGhostX is read in the draw phase, so dragging
                                                    // redraws the line without recomposing. NaN means no
                                                    // line is drawn.
                                                    val x = dockGhostX
                                                    if (!x.isNaN()) {
                                                        drawLine(
                                                            color = ghostColor,
                                                            start = Offset(x, 0f),
                                                            end = Offset(x, size.height),
                                                            strokeWidth = 2.dp.toPx(),
                                                        )
                                                    }
                                                }
                                        )
                                    }

                                    if (Nav3.isOnPlayer()) {
                                        PipMiniatureGhost()
                                    }

                                    // When hasFocusNeed is false, the floating PiP is used
                                    // instead. panelActive is then false, so the dock and the
                                    // floating PiP never show together.
                                    if (!hasFocusNeed) {
                                        MyNewPIP(mainViewModel.playerManager.pipManager)
                                    }

                                    // The sheet is composed only while the menu is open. Closing
                                    // it removes the sheet at once, while the content push
                                    // animates back to 0.
                                    if (ctxMenuOpen) {
                                        // Remembered inside the if, so progress starts again from
                                        // 0 every time the menu opens.
                                        val sheetProgress = remember { Animatable(0f) }
                                        LaunchedEffect(Unit) {
                                            // Runs once per opening and animates progress from 0
                                            // to 1 with the shared spatial spec.
                                            sheetProgress.animateTo(1f, ctxMenuSpec)
                                        }
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .contextSheetScrim { sheetProgress.value }
                                                .pointerInput(Unit) {
                                                    // A tap anywhere outside the sheet dismisses the
                                                    // menu with the "scrim" tag and returns focus.
                                                    detectTapGestures { dismissContextMenu("scrim") }
                                                },
                                            contentAlignment = Alignment.BottomCenter
                                        ) {
                                            Box(
                                                modifier = Modifier
                                                    .onSizeChanged { ctxMenuSheetHeight = it.height }
                                                    .graphicsLayer {
                                                        val p = sheetProgress.value
                                                        // The sheet slides up from its own height while
                                                        // fading in. For example, at p = 0.25 with a 400 px
                                                        // sheet it sits 300 px low at alpha 0.25.
                                                        translationY = (1f - p) * size.height
                                                        alpha = p
                                                    }
                                                    // Les taps dans la sheet ne ferment pas le menu
                                                    .pointerInput(Unit) {
                                                        // The inner detector consumes taps first, and the
                                                        // scrim's detector ignores events that are already
                                                        // consumed.
                                                        detectTapGestures { }
                                                    }
                                            ) {
                                                // Whatever content the menu handler currently
                                                // supplies is drawn here, and it changes when
                                                // menuContent emits.
                                                ctxMenuContent()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
              }
            } // LocalScreenSizeInfo
            } // LocalDensity
        }


    }
}
