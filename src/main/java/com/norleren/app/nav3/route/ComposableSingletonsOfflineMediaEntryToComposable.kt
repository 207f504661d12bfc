/*
 * Connects the offline-media navigation key to its screen. The composable gets a view model and
 * credential repository from Koin, remembers a coroutine scope and platform info, and gives
 * OfflineMediaScreen a play callback. On play, the callback looks up the entry's credential in a
 * coroutine, turns the stored entity into a playable grid item by its kind, and hands it to Nav3
 * with that credential.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import co.touchlab.kermit.Logger
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.data.offlinemedia.toArchivePlayableStream
import com.norleren.app.data.offlinemedia.toMyEpisode
import com.norleren.app.data.offlinemedia.toMyVod
import com.norleren.app.models.offlinemedia.OfflineMediaViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.OfflineMediaKey
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.room.offlinemedia.OfflineMediaKind
import com.norleren.app.ui.composable.offlinemedia.OfflineMediaScreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

object ComposableSingletonsOfflineMediaEntryToComposable {
    /**
     * Tagged logger, used here only to warn about a missing credential.
     */
    private val log = Logger.withTag("OfflineMediaEntry")

    /**
     * Callback Play : résout la source de l'entrée puis lance la lecture via
     * `Nav3.launchStreamOnPlayer`. L'entrée est ignorée si la source est introuvable.
     */
    private fun onPlayEntry(
        scope: CoroutineScope,
        credentialRepository: CredentialRepository,
        key: OfflineMediaKey,
        entity: OfflineMediaEntity,
    ) {
        // Runs in the remembered composition scope, so a pending lookup is cancelled once the
        // screen leaves composition.
        scope.launch {
            val credential = credentialRepository.getById(entity.mediaSourceId)
            if (credential == null) {
                log.w { "onPlay: credential ${entity.mediaSourceId} introuvable → lecture ignorée (${entity.title})" }
                return@launch
            }
            // With no else branch, this when must cover every OfflineMediaKind value, so a new
            // kind will not compile until it is mapped here.
            val myItem: MyGenericDataItemGrid = when (entity.content_kind) {
                OfflineMediaKind.VOD -> entity.toMyVod(-1)
                OfflineMediaKind.EPISODE -> PlayableEpisode(entity.toMyEpisode())
                OfflineMediaKind.LIVE_RECORDING -> entity.toArchivePlayableStream()
            }
            // The copy keeps the rest of the navigation key but swaps in the credential just
            // looked up as its credentialType.
            Nav3.launchStreamOnPlayer(
                item = myItem,
                sourceKey = key.copy(credentialType = credential),
            )
        }
    }

    /**
     * PlatformInfo is remembered, so recompositions reuse it instead of building a new one.
     */
    @JvmStatic
    internal val offlineMediaEntry: @Composable (key: OfflineMediaKey) -> Unit = { key ->
            val viewModel = koinViewModel<OfflineMediaViewModel>()
            val credentialRepository: CredentialRepository = koinInject()
            val scope = rememberCoroutineScope()
            val platformInfo = remember { PlatformInfo() }
            OfflineMediaScreen(
             navigateToBack = { Nav3.onBack() },
             viewModel = viewModel,
             onPlayEntry = { entity -> onPlayEntry(scope, credentialRepository, key, entity) },
             platformInfo = platformInfo,
            )
    }
}
