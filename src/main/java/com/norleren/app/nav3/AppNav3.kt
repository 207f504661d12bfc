/*
 * Hosts the app's root Navigation 3 screen stack and places an onboarding progress overlay above
 * it. AppNav3 gets the grid and drawer view models from Koin and passes them to several route
 * registrations. It also records startup milestones once the first non-init key reaches the top of
 * the back stack and attaches the external URI handler. NavDisplay renders Nav3.backStack with
 * four entry decorators, a default scale transition, and pop transitions routed through
 * popTransformLeavingPlayer. onboardingTransitionMetadata builds a metadata map that an entry can
 * carry to replace these defaults with horizontal slides.
 */
package com.norleren.app.nav3

import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import com.norleren.app.boot.StartupTrace
import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.nav3.decorator.HorizontalSafeAreaNavEntryDecorator
import com.norleren.app.nav3.decorator.NavAnimatedScopeNavEntryDecorator
import com.norleren.app.nav3.decorator.ViewModelStoreNavEntryDecorator
import com.norleren.app.nav3.key.InitKey
import com.norleren.app.nav3.route.activationChoiceEntryToComposable
import com.norleren.app.nav3.route.activationDetailEntryToComposable
import com.norleren.app.nav3.route.configSyncProgressEntryToComposable
import com.norleren.app.nav3.route.contentTypeEntryToComposable
import com.norleren.app.nav3.route.epgEntryToComposable
import com.norleren.app.nav3.route.homeEntryToComposable
import com.norleren.app.nav3.route.initEntryToComposable
import com.norleren.app.nav3.route.licenseEntryToComposable
import com.norleren.app.nav3.route.loadingEntryToComposable
import com.norleren.app.nav3.route.loginEntryToComposable
import com.norleren.app.nav3.route.managerEntryToComposable
import com.norleren.app.nav3.route.offlineMediaEntryToComposable
import com.norleren.app.nav3.route.offlineSerieDetailEntryToComposable
import com.norleren.app.nav3.route.paywallEntryToComposable
import com.norleren.app.nav3.route.playerEntryToComposable
import com.norleren.app.nav3.route.popTransformLeavingPlayer
import com.norleren.app.nav3.route.qrWsEntryToComposable
import com.norleren.app.nav3.route.seasonDetailEntryToComposable
import com.norleren.app.nav3.route.serieDetailEntryToComposable
import com.norleren.app.nav3.route.settingDetailEntryToComposable
import com.norleren.app.nav3.route.settingEntryToComposable
import com.norleren.app.nav3.route.unifiedSearchEntryToComposable
import com.norleren.app.nav3.route.unknownNavKeyFallback
import com.norleren.app.nav3.route.userDetailEntryToComposable
import com.norleren.app.nav3.route.userListEntryToComposable
import com.norleren.app.nav3.route.vodDetailEntryToComposable
import com.norleren.app.ui.composable.global.generic.modifier.LocalSharedTransitionScopeOrNull
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.enterTransition
import com.norleren.app.ui.composable.global.generic.pager.exitTransition
import com.norleren.app.ui.composable.login.OnboardingProgressHost
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import org.koin.compose.viewmodel.koinViewModel

/**
 * Options `transitionSpec` / `popTransitionSpec` pour l'onboarding Nav3.
 * Asymétriques : avancée = glissement vers la gauche, retour = glissement vers la droite.
 */
fun onboardingTransitionMetadata(): Map<String, Any> =
  NavDisplay.transitionSpec {
    // Forward navigation: the incoming and outgoing screens both slide from right to left. The
    // result joins two NavDisplay metadata maps with "+", so one entry can carry both specs.
    enterTransition(MyAnimation.SlideRightToLeft) togetherWith
      exitTransition(MyAnimation.SlideRightToLeft)
  } +
  NavDisplay.popTransitionSpec {
    // Back navigation uses the opposite direction, so returning through onboarding visibly
    // reverses the forward slide.
    enterTransition(MyAnimation.SlideLeftToRight) togetherWith
      exitTransition(MyAnimation.SlideLeftToRight)
  }

/**
 * initColor is used only by the init entry, while the two view models below are shared across
 * several routes.
 */
@Composable
fun AppNav3(initColor: Color) {
  // Both view models are resolved once at this level. The init, home, VOD detail, series detail
  // and player entries therefore receive the same grid instance, and all of them except init share
  // the same drawer instance.
  val gridViewModel = koinViewModel<GridViewModel>()
  val myDrawerViewModel = koinViewModel<MyDrawerViewModel>()

  // #region agent log
  LaunchedEffect(Unit) {
    // The message is supplied as a lambda and records the transition id with the identity of the
    // drawer view model resolved here.
    com.norleren.app.diagnostics.CategoryPipelineTrace.event("appNav.vmResolved") {
      "tx=${com.norleren.app.diagnostics.CategoryPipelineTrace.currentTransitionId()} " +
        "drawerVm=${com.norleren.app.diagnostics.CategoryPipelineTrace.identity(myDrawerViewModel)}"
    }
    // snapshotFlow emits each new top of the back stack, and filterNotNull skips an empty stack.
    // first suspends until a key that is not InitKey appears, then stops collecting. Because the
    // effect is keyed on Unit, this trace runs once per time AppNav3 enters composition.
    snapshotFlow { Nav3.backStack.lastOrNull() }
      .filterNotNull()
      // On saute InitKey : `topEntryComposed` + `interactive()` doivent refléter
      // le premier contenu réel, pas l'écran d'init.
      .first { it !is InitKey }
      .also { topKey ->
        val name = topKey::class.simpleName ?: "?"
        // simpleName can be null, for example for anonymous classes, so "?" keeps the trace label
        // non-null.
        StartupTrace.mark("topEntryComposed", "top=$name")
        // Attendre la prochaine frame avant de marquer l'app interactive.
        withFrameNanos { }
        StartupTrace.interactive(name)
      }
  }
  // #endregion

  val sharedScope = LocalSharedTransitionScopeOrNull.current!!

  // Attach the external URI handler while this composable is in the composition
  DisposableEffect(Unit) {
    // attach runs each time AppNav3 enters composition. The empty onDispose means nothing is
    // detached here when it leaves.
    ExternalUriHandler3.attach()
    onDispose { }
  }

  // The outer Box layers the overlay drawn after the inner Box above the navigation content.
  Box(modifier = Modifier.fillMaxSize()) {
    Box(modifier = Modifier.fillMaxSize()) {
      // Back handling is delegated to Nav3.onBack. The decorators are remembered so each
      // recomposition reuses the same instances instead of recreating per-entry view model stores
      // and animation scopes.
      NavDisplay(
        backStack = Nav3.backStack,
        onBack = Nav3.onBack,
        entryDecorators = listOf(
          remember { ViewModelStoreNavEntryDecorator() },
          rememberSaveableStateHolderNavEntryDecorator(),
          remember { NavAnimatedScopeNavEntryDecorator() },
          remember { HorizontalSafeAreaNavEntryDecorator() },
        ),
        entryProvider = entryProvider(fallback = ::unknownNavKeyFallback) {
          // entryProvider resolves each key by its registered type. A key that none of these
          // registrations matches is rendered by unknownNavKeyFallback instead of failing.
          initEntryToComposable(initColor, gridViewModel)

          loginEntryToComposable()

          homeEntryToComposable(gridViewModel, myDrawerViewModel)

          unifiedSearchEntryToComposable()

          loadingEntryToComposable()

          vodDetailEntryToComposable(gridViewModel, myDrawerViewModel)

          serieDetailEntryToComposable(gridViewModel, myDrawerViewModel)
          seasonDetailEntryToComposable()

          // The player receives both shared view models, just like the detail screens that lead to
          // it.
          playerEntryToComposable(gridViewModel, myDrawerViewModel)

          epgEntryToComposable()

          settingEntryToComposable()

          settingDetailEntryToComposable()

          userListEntryToComposable()
          managerEntryToComposable()
          userDetailEntryToComposable()

          contentTypeEntryToComposable()

          // Activation, licensing, config sync and paywall screens are candidates for
          // onboardingTransitionMetadata to override the default scale transition.
          activationChoiceEntryToComposable()
          activationDetailEntryToComposable()
          qrWsEntryToComposable()
          licenseEntryToComposable()
          configSyncProgressEntryToComposable()
          paywallEntryToComposable()
          offlineMediaEntryToComposable()
          offlineSerieDetailEntryToComposable()
        },
        transitionSpec = {
          enterTransition(MyAnimation.ScaleEffect) togetherWith
            exitTransition(MyAnimation.ScaleEffect)
        },
        popTransitionSpec = {
          popTransformLeavingPlayer {
            // This default scale spec is passed as a lambda to popTransformLeavingPlayer, and that
            // function's result becomes the pop spec.
            enterTransition(MyAnimation.ScaleEffect) togetherWith
              exitTransition(MyAnimation.ScaleEffect)
          }
        },
        sharedTransitionScope = sharedScope,
      ) // NavDisplay
    } // Content Box fillMaxSize (NavDisplay inside)

    // The back stack is read directly during composition, so the overlay receives the current top
    // key, or null when the stack is empty.
    val currentEntry = Nav3.backStack.lastOrNull()
    // The overlay is pinned to the top center and pushed clear of the top and side system bars,
    // plus 56dp horizontal and 12dp vertical padding.
    OnboardingProgressHost(
      currentKey = currentEntry,
      modifier = Modifier
        .align(Alignment.TopCenter)
        .fillMaxWidth()
        .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal))
        .padding(horizontal = 56.dp, vertical = 12.dp),
    )
  } // Root Box fillMaxSize (NavDisplay + overlay)
}
