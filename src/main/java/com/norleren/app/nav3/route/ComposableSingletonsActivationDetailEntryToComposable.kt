/*
 * Exposes a composable lambda that renders the activation-detail route from an
 * ActivationDetailKey. It reads the chosen activation method from the key, titles the top bar with
 * that method's string resource and points the back and end icons' focus at that method's focus
 * element. The content slot shows the detail screen with the key's deeplink token. One remembered
 * callback, calling Nav3.onBackOrRestart, handles back in every slot and in TitleTopBar itself.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.ActivationChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.ActivationDetailKey
import com.norleren.app.ui.composable.activation.details.ActivationDetailScreen
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsActivationDetailEntryToComposable {
  @JvmField
  val activationDetailLambda: @Composable (ActivationDetailKey) -> Unit =
      { key -> activationDetailEntry(key) }

  /**
   * Entry for the activation-detail route: a top bar titled after the chosen activation method,
   * with the detail screen aligned to the top centre.
   */
  @Composable
  private fun activationDetailEntry(key: ActivationDetailKey) {
    // The scope lives as long as this entry stays in composition; it is only handed on to
    // BuildEndIcons.
    val scope = rememberCoroutineScope()
    // With no keys, remember builds PlatformInfo once per composition of this entry and keeps it
    // even if the route key changes.
    val platformInfo = remember { PlatformInfo() }
    // Remembering the lambda keeps one instance across recompositions, so every slot gets the same
    // stable back callback.
    val onBack: () -> Unit = remember { { Nav3.onBackOrRestart() } }
    val activationChoice = key.activationChoice
    // Each activation method supplies its own title resource, so the heading follows the key's
    // choice.
    val titleBar = createMyTitleTopBar(stringResource(activationChoice.title))
    val platformScrollBehavior = getPlatformScrollBehavior()
    // Unlike the choice route's centred picker, the detail screen is aligned to the top centre.
    TitleTopBar(
        title = titleBar,
        navigationIcon = { backIconContent(onBack, activationChoice) },
        actions = { endIconsContent(scope, activationChoice, onBack) },
        content = { detailScreenContent(onBack, platformInfo, key, activationChoice) },
        contentAlignment = Alignment.TopCenter,
        scrollBehavior = platformScrollBehavior,
        onBack = onBack,
    )
  }

  /** Builds the top-bar back-icon slot. @see ComposableSingletonsActivationChoiceEntryToComposable.backIconContent */
  @Composable
  private fun backIconContent(
      onBack: () -> Unit,
      activationChoice: ActivationChoice,
  ) {
    // Moving focus down from the back icon lands on the chosen method's focus element.
    BackIcon(
        onBack = onBack,
        alternateFocus = AlternateFocus(down = activationChoice.focusElement),
    )
  }

  /** Builds the top-bar end-icons slot. @see ComposableSingletonsActivationChoiceEntryToComposable.endIconsContent */
  @Composable
  private fun endIconsContent(
      scope: CoroutineScope,
      activationChoice: ActivationChoice,
      onBack: () -> Unit,
  ) {
    // The focus target matches the back icon's downward target, keeping both top-bar slots
    // consistent.
    BuildEndIcons(scope, activationChoice.focusElement, NewFocusElement.BackButton, onBack, false, null)
  }

  /**
   * Builds the content-panel slot — the detail screen for the [activationChoice]
   * carried by the route key.
   */
  @Composable
  private fun detailScreenContent(
      onBack: () -> Unit,
      platformInfo: PlatformInfo,
      key: ActivationDetailKey,
      activationChoice: ActivationChoice,
  ) {
    // The deeplink token is forwarded unchanged from the key, as the choice route copied it when
    // pushing this route.
    ActivationDetailScreen(
        modifier = Modifier,
        onBack = onBack,
        platformInfo = platformInfo,
        deeplinkToken = key.deeplinkToken,
        activationChoice = activationChoice,
    )
  }
}
