package com.norleren.app.nav3.route

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.di.AppGraph
import com.norleren.app.models.creditentials.M3ULoginViewModel
import com.norleren.app.models.creditentials.XtreamSourceViewModel
import com.norleren.app.models.creditentials.newEmptyXtreamSource
import com.norleren.app.models.login.LoginViewState
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.ActivationChoiceKey
import com.norleren.app.nav3.key.ContentTypeSelectionKey
import com.norleren.app.nav3.key.LoginKey
import com.norleren.app.nav3.key.ManagerKey
import com.norleren.app.nav3.key.subclass.ManagerModeState
import com.norleren.app.repository.SettingRepository
import com.norleren.app.ui.composable.login.ImportantDisclaimerScreen
import com.norleren.app.ui.composable.login.LoginM3UScreen
import com.norleren.app.ui.composable.login.LoginWelcomeScreen
import com.norleren.app.ui.composable.login.LoginXtreamScreen
import org.koin.compose.viewmodel.koinViewModel

// Composable content for the LoginKey navigation entries (Disclaimer, Welcome, M3U, Xtream).
public object ComposableSingletonsLoginEntryToComposableKt {

  internal val disclaimerLambda: @Composable (LoginKey.Disclaimer) -> Unit = { key ->
    val localDisclaimerAccepted: () -> Unit = {
      // Persist the accepted disclaimer version before leaving the disclaimer screen.
      val settingRepository: SettingRepository = AppGraph.getKoin().get<SettingRepository>()
      settingRepository.updateAcceptedDisclaimerVersion("1")
      // replaceCurrent so the disclaimer does not stay on the back stack.
      Nav3.replaceCurrent(LoginKey.Welcome())
    }
    ImportantDisclaimerScreen(localDisclaimerAccepted, Nav3.onBack, Nav3.canPop())
  }

  internal val welcomeLambda: @Composable (LoginKey.Welcome) -> Unit = { key ->
    // Each option is pushed so back returns to Welcome.
    val localOnNewXtreamUser: () -> Unit = {
      Nav3.push(LoginKey.Xtream(managerModeState = ManagerModeState.CREATE))
    }
    val localOnNewM3UUser: () -> Unit = {
      Nav3.push(LoginKey.M3U(managerModeState = ManagerModeState.CREATE))
    }
    val localOnNewActivationUser: () -> Unit = {
      Nav3.push(ActivationChoiceKey())
    }
    LoginWelcomeScreen(localOnNewXtreamUser, localOnNewM3UUser, localOnNewActivationUser, Nav3.onBack, Nav3.canPop())
  }

  /**
   * The remembered originalSource is keyed on mediaSourceId, so a different id resets it to null
   * before the reload.
   */
  internal val m3uLambda: @Composable (LoginKey.M3U) -> Unit = { key ->
    val log: Logger = remember { Logger(Logger.config, "loginM3UEntry") }
    val viewModel: M3ULoginViewModel = koinViewModel<M3ULoginViewModel>()
    // The stored M3U source, loaded when a mediaSourceId is present, is handed to the manager
    // as the original source when saving in EDIT mode.
    var originalSource: CredentialType.M3U? by remember(key.mediaSourceId) { mutableStateOf<CredentialType.M3U?>(null) }
    LaunchedEffect(key.mediaSourceId) {
      // Branch on the mediaSourceId itself: present → load the stored source. A missing id in
      // EDIT mode is only logged.
      if (key.mediaSourceId != null) {
        // Runs again whenever mediaSourceId changes. Until it completes, originalSource is still
        // null, so a save before then passes null to the manager.
        originalSource = viewModel.getById(key.mediaSourceId)
      } else if (key.managerModeState == ManagerModeState.EDIT) {
        // originalSource stays null here and is passed to ManagerKey.M3U as such.
        log.w("EDIT mode but mediaSourceId is null — process death recovery? originalSource will be null, manager will skip delete.")
      }
    }
    val localOnSelect: (CredentialType) -> Unit = { credential ->
      if (key.managerModeState == ManagerModeState.EDIT) {
        // replaceAll so the login back stack does not remain under the manager.
        when (credential) {
          is CredentialType.M3U -> Nav3.replaceAll(
            ManagerKey.M3U(
              managerModeState = ManagerModeState.EDIT,
              myM3USource = credential,
              previousM3USource = originalSource,
            )
          )
          is CredentialType.Xtream -> log.w("Unexpected Xtream credential on M3U EDIT save — ignoring")
        }
      } else {
        // Create mode: Xtream → push the content type selection, M3U → replace the stack with the manager.
        when (credential) {
          is CredentialType.Xtream -> Nav3.push(
            ContentTypeSelectionKey(managerModeState = ManagerModeState.CREATE, credentialType = credential)
          )
          is CredentialType.M3U -> Nav3.replaceAll(ManagerKey.M3U(myM3USource = credential))
        }
      }
    }
    LoginM3UScreen(key.mediaSourceId, localOnSelect, Nav3.onBack)
  }

  /**
   * State and the load effect are keyed on mediaSourceId, so a new id starts from a fresh state.
   */
  internal val xtreamLambda: @Composable (LoginKey.Xtream) -> Unit = { key ->
    val xtreamSourceViewModel: XtreamSourceViewModel = koinViewModel<XtreamSourceViewModel>()
    // A new empty source for creation; an existing one is loaded below when a mediaSourceId is present.
    var myXtreamSource: CredentialType.Xtream? by remember(key.mediaSourceId) {
      // With no mediaSourceId a fresh empty source lets the form render at once. With an id the
      // state starts null, so nothing renders until the stored source is loaded.
      mutableStateOf<CredentialType.Xtream?>(if (key.mediaSourceId == null) newEmptyXtreamSource() else null)
    }
    LaunchedEffect(key.mediaSourceId) {
      // Without an id the empty source from the initial state is kept and nothing is loaded.
      if (key.mediaSourceId != null) {
        // A null result leaves myXtreamSource null, so the form stays hidden.
        myXtreamSource = xtreamSourceViewModel.getXtreamSourceById(key.mediaSourceId)
      }
    }
    val xtreamSources: List<CredentialType.Xtream> by xtreamSourceViewModel.xtreamSourcesFlow.collectAsState(emptyList())
    val source = myXtreamSource
    if (source != null) {
      AnimatedVisibility(visible = true) {
        // source is the value as loaded before the user edits it, so in EDIT mode it becomes
        // originalSource beside the saved copy. CREATE passes null. Push keeps the Xtream form on
        // the back stack.
        val localOnSaved: (CredentialType.Xtream) -> Unit = { savedSource ->
          val isEdit = key.managerModeState == ManagerModeState.EDIT
          Nav3.push(
            ContentTypeSelectionKey(
              managerModeState = key.managerModeState,
              credentialType = savedSource,
              previousXtreamSource = if (isEdit) source else null,
            )
          )
        }
        // xtreamSources starts as an empty list, so the count passed is 0 until the flow first
        // emits.
        LoginXtreamScreen(
          source,
          if (key.managerModeState == ManagerModeState.EDIT) LoginViewState.EditUser else LoginViewState.CreateUser,
          localOnSaved,
          Nav3.onBack,
          hasFocusNeed,
          xtreamSources.size,
          key.restoredXtreamSource,
        )
      }
    }
  }
}
