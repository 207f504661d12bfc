/*
 * Registers the content-type selection destination and renders it. When the entry first composes,
 * it asks the view model to probe which content kinds the key's credentials offer, then shows that
 * probe state on ContentTypeScreen. Confirming saves the credentials with the chosen types. Once
 * the save callback supplies an id, the whole back stack is replaced with the Xtream manager for
 * that source.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.models.creditentials.XtreamSourceViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.ContentTypeSelectionKey
import com.norleren.app.nav3.key.ManagerKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.onboardingTransitionMetadata
import com.norleren.app.ui.composable.manager.contentTypeScreen.ContentTypeScreen
import org.koin.compose.viewmodel.koinViewModel

/** The content-type choice follows the Xtream login, so it slides like the other onboarding steps. */
fun EntryProviderScope<NavKey>.contentTypeEntryToComposable() {
    entry<ContentTypeSelectionKey>(metadata = onboardingTransitionMetadata()) { key -> ContentTypeEntry(key) }
}

@Composable
internal fun ContentTypeEntry(key: ContentTypeSelectionKey) {
    val viewModel: XtreamSourceViewModel = koinViewModel()

    // Keying the effect on Unit runs the probe once while this entry stays in composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.probeContentAvailability(key.credentialType)
    }

    val probeState by viewModel.probeState.collectAsStateWithLifecycle()
    AnimatedVisibility(visible = true) {
        // Navigation happens only inside the save callback, so it waits for the new id. That id
        // then becomes mediaSourceId on a copy that also carries the selected types, while the
        // previous source and manager mode pass through unchanged.
        ContentTypeScreen(
            probeState = probeState,
            onConfirm = { selectedTypes ->
                viewModel.saveXtreamSource(key.credentialType.copy(listContentType = selectedTypes)) { credentialId ->
                    Nav3.replaceAll(
                        ManagerKey.Xtream(
                            credentialType = key.credentialType.copy(mediaSourceId = credentialId, listContentType = selectedTypes),
                            previousXtreamSource = key.previousXtreamSource,
                            managerModeState = key.managerModeState,
                        ),
                    )
                }
            },
            onBack = { Nav3.onBack() },
        )
    }
}
