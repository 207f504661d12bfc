package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment

import com.norleren.app.data.setting.enumdir.menuchoice.ActivationChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.ActivationChoiceKey
import com.norleren.app.nav3.key.ActivationDetailKey
import com.norleren.app.ui.composable.activation.choice.ActivationChoiceScreen
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activate_license

import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsActivationChoiceEntryToComposable {
  @JvmField
  val activationChoiceLambda: @Composable (ActivationChoiceKey) -> Unit =
      { key -> activationChoiceEntry(key) }

  /**
   * Entry for the activation-choice route: a titled top bar with back icon and end icons,
   * centring the activation-method picker.
   */
  @Composable
  private fun activationChoiceEntry(key: ActivationChoiceKey) {
    // This scope follows the entry's composition, so coroutines launched by the end icons are
    // cancelled when the entry leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered so the back icon, end icons, content and top bar all get the same onBack instance
    // across recompositions.
    val onBack: () -> Unit = remember { { Nav3.onBackOrRestart() } }
    val titleBar = createMyTitleTopBar(stringResource(Res.string.activate_license))
    val platformScrollBehavior = getPlatformScrollBehavior()
    TitleTopBar(
        title = titleBar,
        navigationIcon = { backIconContent(onBack) },
        actions = { endIconsContent(scope, onBack) },
        content = { activationChoiceContent(key, onBack) },
        contentAlignment = Alignment.Center,
        scrollBehavior = platformScrollBehavior,
        onBack = onBack,
    )
  }

  /** Builds the top-bar back-icon slot. */
  @Composable
  private fun backIconContent(onBack: () -> Unit) {
    // Down from the back icon goes to FlowGrid, the same element endIconsContent passes as
    // endFlow.
    BackIcon(
        onBack = onBack,
        alternateFocus = AlternateFocus(down = NewFocusElement.FlowGrid),
    )
  }

  /** Builds the top-bar end-icons slot. @see backIconContent */
  @Composable
  private fun endIconsContent(scope: CoroutineScope, onBack: () -> Unit) {
    BuildEndIcons(scope, NewFocusElement.FlowGrid, NewFocusElement.BackButton, onBack, false, null)
  }

  /** Pushes the activation-detail route for the [activationMethod] the user picked. */
  private fun pushActivationDetail(key: ActivationChoiceKey, activationMethod: ActivationChoice) {
    Nav3.push(
        ActivationDetailKey(
            activationChoice = activationMethod,
            deeplinkToken = key.deeplinkToken,
        ),
    )
  }

  /**
   * Builds the content-panel slot — the activation-method picker. The pick handler is wrapped
   * in `remember(key)` so it is only recreated when the [ActivationChoiceKey] changes.
   */
  @Composable
  private fun activationChoiceContent(
      key: ActivationChoiceKey,
      onBack: () -> Unit,
  ) {
    ActivationChoiceScreen(
        onActivationMethodClicked =
            remember(key) { { method: ActivationChoice -> pushActivationDetail(key, method) } },
        onBack = onBack,
    )
  }
}
