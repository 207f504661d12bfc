package com.norleren.app.nav3.route

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.creditentials.CredentialViewModel
import com.norleren.app.models.manager.ManagerViewModel
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.LoginKey
import com.norleren.app.nav3.key.ManagerKey
import com.norleren.app.nav3.key.UserDetailKey
import com.norleren.app.nav3.key.startSourceOnboardingKey
import com.norleren.app.nav3.key.subclass.ManagerModeState
import com.norleren.app.ui.composable.credential.details.UserDetailM3UScreen
import com.norleren.app.ui.composable.credential.details.UserScreenDetailsComposable
import com.norleren.app.ui.composable.credential.details.confirmAccountDeletion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Builds the Xtream detail screen from an already resolved credential: each callback either pushes
 * a navigation key, launches a suspend call in the caller's scope or forwards the credential to
 * the manager view model.
 */
@Composable
private fun XtreamUserDetailContent(
    managerViewModel: ManagerViewModel,
    platformInfo: PlatformInfo,
    xtreamSource: CredentialType.Xtream,
    scope: CoroutineScope,
    credentialViewModel: CredentialViewModel,
    dialogInterfaceImpl: DialogInterfaceImpl,
    visibilityScope: AnimatedVisibilityScope,
) {
    // The manager state values are read here and passed down as they are; this function does not
    // collect or transform them.
    val managerStateGeneral = managerViewModel.managerStateGeneral
    val refreshPerType = refreshPerTypeOf(managerViewModel)
    val activeSync = managerViewModel.activeSync

    // Every callback captures the credential passed in, so when the entry hands over a newer copy,
    // the edit, delete and refresh actions use that copy.
    UserScreenDetailsComposable(
        platformInfo = platformInfo,
        myXtreamSource = xtreamSource,
        onNavigationAddUser = {
            Nav3.push(key = startSourceOnboardingKey())
        },
        onClickEdit = {
            Nav3.push(
                key = LoginKey.Xtream(
                    mediaSourceId = xtreamSource.mediaSourceId,
                    managerModeState = ManagerModeState.EDIT,
                )
            )
        },
        onClickLogin = {
            scope.launch {
                // Launched in the scope from rememberCoroutineScope, so this call is cancelled if
                // the entry leaves composition before it finishes.
                openHomeAfterDefaultCredential(credentialViewModel, xtreamSource)
            }
        },
        onClickDelete = {
            confirmAccountDeletion(
                dialog = dialogInterfaceImpl,
                accountName = xtreamSource.accountName,
                onConfirmed = {
                    Nav3.replaceAll(
                        key = ManagerKey.Xtream(
                            managerModeState = ManagerModeState.DELETE,
                            credentialType = xtreamSource,
                        )
                    )
                }
            )
        },
        onBack = {
            Nav3.onBack()
        },
        onSetRefreshInterval = { hours ->
            managerViewModel.setRefreshInterval(xtreamSource, hours)
        },
        onRefreshNow = {
            managerViewModel.refreshNow(xtreamSource)
        },
        refreshGeneralState = managerStateGeneral,
        refreshPerType = refreshPerType,
        activeSync = activeSync,
    )
}

/**
 * Resolves the credential to show and wraps the content. The view models come from Koin, and the
 * credential is kept current from the view model's flow.
 */
@Composable
fun UserDetailXtreamEntry(key: UserDetailKey.Xtream) {
    // koinViewModel resolves against the current ViewModelStoreOwner, so repeated recompositions
    // reuse the same view model instance.
    val credentialViewModel = koinViewModel<CredentialViewModel>()
    val managerViewModel = koinViewModel<ManagerViewModel>()
    val scope = rememberCoroutineScope()
    // The remember call keeps a single PlatformInfo for as long as this entry stays composed,
    // instead of building a new one on each recomposition.
    val platformInfo = remember { PlatformInfo() }
    // The CompositionLocal is read here during composition because the click lambdas run outside
    // composition and cannot read it themselves.
    val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
    // Observe the stored credential; the key's snapshot is used until the flow emits.
    val xtreamSourceFlow = remember(key.credentialType.mediaSourceId) {
        credentialViewModel.getByIdFlow(key.credentialType.mediaSourceId)
    }
    // Collection runs only while the lifecycle is at least STARTED. Before the first emission, and
    // while stopped, the state holds the last value it had.
    val latest by xtreamSourceFlow.collectAsStateWithLifecycle(initialValue = key.credentialType)
    // Use the latest Xtream credential, or the key's one if the flow holds none
    val myXtreamSource: CredentialType.Xtream = (latest as? CredentialType.Xtream) ?: key.credentialType

    // The visibility flag is always true. The wrapper is used to give the content an
    // AnimatedVisibilityScope, which is passed on as this.
    AnimatedVisibility(visible = true) {
        XtreamUserDetailContent(
            managerViewModel = managerViewModel,
            platformInfo = platformInfo,
            xtreamSource = myXtreamSource,
            scope = scope,
            credentialViewModel = credentialViewModel,
            dialogInterfaceImpl = dialogInterfaceImpl,
            visibilityScope = this
        )
    }
}

/**
 * Mirrors the Xtream content for an M3U credential. The edit and delete keys are the M3U variants,
 * and the delete key receives the credential under myM3USource.
 */
@Composable
private fun M3UUserDetailContent(
    managerViewModel: ManagerViewModel,
    platformInfo: PlatformInfo,
    m3uSource: CredentialType.M3U,
    scope: CoroutineScope,
    credentialViewModel: CredentialViewModel,
    dialogInterfaceImpl: DialogInterfaceImpl,
    visibilityScope: AnimatedVisibilityScope,
) {
    val managerStateGeneral = managerViewModel.managerStateGeneral
    val refreshPerType = refreshPerTypeOf(managerViewModel)
    val activeSync = managerViewModel.activeSync

    UserDetailM3UScreen(
        platformInfo = platformInfo,
        myM3USource = m3uSource,
        onNavigationAddUser = {
            Nav3.push(key = startSourceOnboardingKey())
        },
        onClickEdit = {
            Nav3.push(
                key = LoginKey.M3U(
                    mediaSourceId = m3uSource.mediaSourceId,
                    managerModeState = ManagerModeState.EDIT,
                )
            )
        },
        onClickLogin = {
            scope.launch {
                // Runs in the entry's composition-bound scope. This branch calls a different
                // suspend helper from the Xtream screen.
                setDefaultCredentialAndOpenHome(credentialViewModel, m3uSource)
            }
        },
        onClickDelete = {
            confirmAccountDeletion(
                dialog = dialogInterfaceImpl,
                accountName = m3uSource.accountName,
                onConfirmed = {
                    Nav3.replaceAll(
                        key = ManagerKey.M3U(
                            managerModeState = ManagerModeState.DELETE,
                            myM3USource = m3uSource,
                        )
                    )
                }
            )
        },
        onBack = {
            Nav3.onBack()
        },
        onSetRefreshInterval = { hours ->
            managerViewModel.setRefreshInterval(m3uSource, hours)
        },
        onRefreshNow = {
            managerViewModel.refreshNow(m3uSource)
        },
        refreshGeneralState = managerStateGeneral,
        refreshPerType = refreshPerType,
        activeSync = activeSync,
    )
}

/**
 * Same resolution as the Xtream entry, keyed by the M3U credential stored in the key.
 */
@Composable
fun UserDetailM3UEntry(key: UserDetailKey.M3U) {
    val credentialViewModel = koinViewModel<CredentialViewModel>()
    val managerViewModel = koinViewModel<ManagerViewModel>()
    val scope = rememberCoroutineScope()
    val platformInfo = remember { PlatformInfo() }
    val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
    // Keyed by mediaSourceId, so a key carrying the same id but other field values reuses the
    // existing flow.
    val m3uSourceFlow = remember(key.myM3USource.mediaSourceId) {
        credentialViewModel.getByIdFlow(key.myM3USource.mediaSourceId)
    }
    // The key's M3U credential is the initial value, so the screen can render before the stored
    // record has been read.
    val latest by m3uSourceFlow.collectAsStateWithLifecycle(initialValue = key.myM3USource)
    // If the flow emits a value that is not an M3U credential, the safe cast yields null and the
    // key's snapshot is shown instead of failing the cast.
    val myM3USource: CredentialType.M3U = (latest as? CredentialType.M3U) ?: key.myM3USource

    // As in the Xtream entry, the wrapper always stays visible and supplies the scope passed down
    // as visibilityScope.
    AnimatedVisibility(visible = true) {
        M3UUserDetailContent(
            managerViewModel = managerViewModel,
            platformInfo = platformInfo,
            m3uSource = myM3USource,
            scope = scope,
            credentialViewModel = credentialViewModel,
            dialogInterfaceImpl = dialogInterfaceImpl,
            visibilityScope = this
        )
    }
}
