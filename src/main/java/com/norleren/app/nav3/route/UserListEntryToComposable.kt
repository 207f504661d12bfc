/*
 * Renders the user list destination. It resolves CredentialViewModel through Koin against the
 * current ViewModelStoreOwner, collects its credential list and hands it to UserScreenComposable
 * along with navigation callbacks. Adding a user pushes the onboarding key. Choosing a user pushes
 * the detail key that matches its credential type. Settings go through requireSettingsPinThen
 * before SettingKey is pushed, and back is left to Nav3. The extension at the end binds this
 * content to UserListKey entries.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.creditentials.CredentialViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.SettingKey
import com.norleren.app.nav3.key.UserDetailKey
import com.norleren.app.nav3.key.UserListKey
import com.norleren.app.nav3.key.startSourceOnboardingKey
import com.norleren.app.ui.composable.credential.UserScreenComposable
import com.norleren.app.usecase.pin.requireSettingsPinThen
import com.norleren.app.utils.NewFocusElement
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import com.norleren.app.nav3.key.NavKey
import androidx.navigation3.runtime.EntryProviderScope

@OptIn(KoinInternalApi::class)
@Composable
fun UserListEntryContent(key: UserListKey) {
    // This throws IllegalStateException when no owner is provided, because the ViewModel has to
    // live in a store.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val extras = defaultExtras(viewModelStoreOwner)
    val koinScope = currentKoinScope()
    // The ViewModel is looked up in the owner's store, so recompositions under the same owner get
    // the same instance rather than a new one.
    val credentialViewModel = resolveViewModel(
        CredentialViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        extras,
        null,
        koinScope,
        null,
    )
    // Collection follows the lifecycle, so each new list emitted while the screen is active causes
    // a recomposition with the updated credentials.
    val credentials by credentialViewModel.credentialList.collectAsStateWithLifecycle()
    val dialogInterfaces = LocalDialogInterfaceImpl.current
    AnimatedVisibility(true) {
        // Each callback is held in remember, so recompositions pass the same lambda instances.
        // Only the settings callback is rebuilt, and only when the dialog interface changes.
        UserScreenComposable(
            credentials = credentials,
            onNavigationAddUser = remember {
                {
                    // A new onboarding key is built on every tap.
                    Nav3.push(
                        key =
                            startSourceOnboardingKey()
                    )
                }
            },
            onUserSelected = remember {
                { credential: CredentialType ->
                    when (credential) {
                        is CredentialType.Xtream ->
                            Nav3.push(
                                key =
                                    UserDetailKey.Xtream(
                                        credentialType =
                                            credential,
                                    ),
                            )

                        is CredentialType.M3U ->
                            Nav3.push(
                                key =
                                    UserDetailKey.M3U(
                                        myM3USource =
                                            credential,
                                    ),
                            )

                    }
                }
            },
            onNavigationSettings = remember(dialogInterfaces) {
                {
                    // The push is handed over as a trailing block, and requireSettingsPinThen
                    // decides when to run it. NewFocusElement.Setting is passed for when its
                    // dialog closes.
                    requireSettingsPinThen(
                        dialogInterfaceImpl = dialogInterfaces,
                        focusElementWhenClosing = NewFocusElement.Setting,
                    ) {
                        Nav3.push(
                            key = SettingKey(
                                focusElement =
                                    NewFocusElement.Setting,
                            ),
                        )
                    }
                }
            },
            onBack = remember { {
                Nav3.onBack()
            } },
        )
    }
}

/**
 * Registers UserListEntryContent as the content for every UserListKey entry and passes the key
 * through.
 */
fun EntryProviderScope<NavKey>.userListEntryToComposable() {
    entry<UserListKey> { UserListEntryContent(it) }
}
