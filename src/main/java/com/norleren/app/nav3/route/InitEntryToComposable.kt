/*
 * Registers the InitKey navigation entry, which shows the initial screen and routes the app to its
 * first destination once that screen hands back a StartupAction. The callback reads the current UI
 * settings from the Koin root scope. If the boot PIN gate is active, it opens a verification
 * dialog and continues only from that dialog's callback; otherwise it continues at once. proceed
 * then shows a welcome snackbar for HomeKey targets and, depending on the StartupAction subtype,
 * rebuilds the back stack through Nav3 and may hand an item to the player.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.navigation3.runtime.EntryProviderScope
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.di.AppGraph
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.pin.PinGateType
import com.norleren.app.models.pin.isPinGateActive
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.models.start.StartupAction
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.nav3.key.InitKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.NavKeyWithSource
import com.norleren.app.repository.SettingRepository
import com.norleren.app.ui.composable.pin.PinDialogContent
import com.norleren.app.ui.composable.pin.PinDialogMode
import com.norleren.app.ui.composable.start.InitialScreenComposable
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.welcome
import org.jetbrains.compose.resources.getString

// Route de boot : affiche l'écran initial puis exécute la StartupAction reçue.
fun EntryProviderScope<NavKey>.initEntryToComposable(
    initColor: Color,
    gridViewModel: GridViewModel,
) {
    // The key's token is forwarded to the initial screen as deeplinkToken.
    entry<InitKey> { key ->
        val log = remember { Logger(Logger.config, "initEntry") }
        val snackBarManagerImpl = LocalSnackBarManagerImpl.current
        val dialogInterfaceImpl = LocalDialogInterfaceImpl.current

        // Coroutines started here are tied to this entry's composition, so the PIN check and
        // navigation run in that lifetime.
        val scope = rememberCoroutineScope()
        val platformInfo = remember { PlatformInfo() }

        AnimatedVisibility(visible = true) {
            // Keyed on the four captured values, so InitialScreenComposable keeps the same
            // callback instance across recompositions unless one of them changes.
            val onFinish: (StartupAction) -> Unit = remember(snackBarManagerImpl, dialogInterfaceImpl, scope, log) {
                { startupAction: StartupAction ->
                    scope.launch {
                        // Lecture synchrone des settings via le root scope Koin.
                        val rootScope = AppGraph.koin
                        // The settings are read once per call through .value, so the PIN decision
                        // uses a snapshot taken when the StartupAction arrives.
                        val settings = rootScope.get<SettingRepository>()
                            .appUiSettings.value

                        // PIN de démarrage actif : vérification avant de poursuivre.
                        if (settings.isPinGateActive(PinGateType.BOOT)) {
                            // isDismissible = false means the startup action can only continue
                            // through the PIN callback below, not by closing the dialog.
                            dialogInterfaceImpl.popDialog(
                                content = {
                                    val mode = PinDialogMode.Verify
                                    val pinHash = settings.pinHash
                                    PinDialogContent(
                                        mode,
                                        pinHash,
                                        false,
                                        remember(dialogInterfaceImpl, scope, startupAction, snackBarManagerImpl, log) {
                                            { _: String? ->
                                                dialogInterfaceImpl
                                                    .toggleDialog(NewFocusElement.Unknown)
                                                // The dialog is toggled closed before proceed runs
                                                // in a new coroutine on the same scope; the String?
                                                // passed to the callback is ignored.
                                                scope.launch {
                                                    proceed(startupAction, snackBarManagerImpl, log)
                                                }
                                            }
                                        })
                                },
                                focusElementWhenClosing = NewFocusElement.Unknown,
                                isDismissible = false)
                        } else {
                            proceed(startupAction, snackBarManagerImpl, log)
                        }
                    }
                    // Makes the lambda return Unit instead of the Job from launch, matching the
                    // declared (StartupAction) -> Unit type.
                    Unit
                }
            }

            InitialScreenComposable(
                deeplinkToken = key.token,
                gridViewModel = gridViewModel,
                onFinishInit = onFinish,
                isTV = isTVShared(),
                colorInit = initColor,
                platformInfo = platformInfo,
            )
        }
    }
}

/**
 * This is a suspend function because getString suspends. On missing data, a branch logs an error
 * and returns without navigating further.
 */
private suspend fun proceed(
    startupAction: StartupAction,
    snackBarManagerImpl: SnackBarManagerImpl,
    log: Logger,
) {
    val launchData = startupAction.launchData
    val navKey = launchData.key

    // Snackbar de bienvenue, avant le when, quand la destination est HomeKey.
    if (navKey is HomeKey) {
        // This runs for every subtype whose key is a HomeKey, before the branch. The welcome can
        // therefore show even when that branch later returns early.
        val welcome = getString(Res.string.welcome)
        snackBarManagerImpl.showSuccess(welcome, navKey.credentialType.accountName)
    }

    when (startupAction) {
        // Restaure la stack si elle est fournie, sinon remplace tout par navKey.
        is StartupAction.NavigateClassic -> {
            // A null restoreStack and an empty one both fall through to replaceAll.
            val restore = launchData.restoreStack
            if (restore != null && restore.isNotEmpty()) {
                Nav3.restoreFullStack(restore)
                // last() is the top of the restored stack, and the check above guarantees the list
                // is non-empty.
                log.d { "→ NavigateClassic deep-restore (depth=${restore.size}) → top=${restore.last()::class.simpleName}" }
            } else {
                Nav3.replaceAll(navKey)
                log.d { "→ NavigateClassic → ${navKey::class.simpleName}" }
            }
        }

        // Lance le player puis restaure la stack de base.
        is StartupAction.NavigateAndPlay -> {
            // Without an item, nothing is navigated or played for this action.
            val itemToPlay = launchData.itemToPlay
                ?: run { log.e { "NavigateAndPlay: itemToPlay is null" }; return }
            val navKeyWithSource = navKey as? NavKeyWithSource
                ?: run { log.e { "NavigateAndPlay: navKey not NavKeyWithSource" }; return }

            // The stream is handed to the player without opening it, and the base stack is
            // restored afterwards.
            Nav3.launchStreamOnPlayer(itemToPlay, navKeyWithSource, openPlayer = false)

            // Stack de base = restoreStack sans son dernier élément + navKey ; sinon [navKey].
            val restore = launchData.restoreStack
            // For example, restoreStack [A, B, C] with navKey K gives [A, B, K]. Null or empty
            // gives [K].
            val baseStack = if (restore.isNullOrEmpty()) listOf(navKey)
                            else restore.dropLast(1) + navKey
            Nav3.restoreFullStack(baseStack)
            log.d { "→ NavigateAndPlay → top=${navKey::class.simpleName} (base depth=${baseStack.size})" }
        }

        // Restaure la stack telle quelle si non vide, puis lance le player.
        is StartupAction.ForceNavigatePlayer -> {
            val itemToPlay = launchData.itemToPlay
                ?: run { log.e { "ForceNavigatePlayer: itemToPlay is null" }; return }
            // The stack is restored before the source check. So a navKey that is not a
            // NavKeyWithSource still leaves the restored stack in place, but no player is
            // launched.
            launchData.restoreStack
                ?.takeIf { it.isNotEmpty() }
                ?.let { Nav3.restoreFullStack(it) }
            val navKeyWithSource = navKey as? NavKeyWithSource
                ?: run { log.e { "ForceNavigatePlayer: navKey not NavKeyWithSource" }; return }
            // Unlike NavigateAndPlay, this branch asks for the player to be opened, on top of
            // whatever stack was restored.
            Nav3.launchStreamOnPlayer(itemToPlay, navKeyWithSource, openPlayer = true)
            // Logs depth 0 when restoreStack is null.
            log.d { "→ ForceNavigatePlayer → player launched (base depth=${launchData.restoreStack?.size ?: 0})" }
        }

        is StartupAction.NavigateWithoutCredential -> {
            // Lance le player seulement si itemToPlay et une source sont fournis.
            val itemToPlay = launchData.itemToPlay
            val navKeyWithSource = navKey as? NavKeyWithSource
            // If either value is missing, playback is skipped with no log, but the stack is still
            // rebuilt below.
            if (itemToPlay != null && navKeyWithSource != null) {
                Nav3.launchStreamOnPlayer(itemToPlay, navKeyWithSource, openPlayer = false)
            }
            // Le dernier élément de restoreStack est remplacé par navKey.
            val restore = launchData.restoreStack
            // Same rule as NavigateAndPlay: the last restored entry is swapped for navKey, or the
            // stack is just [navKey].
            val baseStack = if (restore.isNullOrEmpty()) listOf(navKey)
                            else restore.dropLast(1) + navKey
            Nav3.restoreFullStack(baseStack)
            log.d { "→ NavigateWithoutCredential → top=${navKey::class.simpleName} (base depth=${baseStack.size})" }
        }
    }
}
