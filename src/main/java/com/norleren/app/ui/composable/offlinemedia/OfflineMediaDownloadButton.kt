/*
 * Renders a button that downloads one media item for offline use and shows that download's current
 * state. rememberOfflineDownloadAction resolves the coordinator and repository from Koin and
 * watches the repository row for the item. It also watches the coordinator's live progress, and
 * from the row's status and byte counts it builds the label, the icon and a click handler.
 * OfflineMediaDownloadButton takes that action, wires it into the TV/mobile click and focus
 * modifiers with its neighbour targets, and draws it with MyIconButtonGeneric. When the item is
 * not downloadable, the action is null and nothing is drawn.
 */
package com.norleren.app.ui.composable.offlinemedia

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.models.offlinemedia.OfflineMediaEnqueueResult
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.MyIconButtonGeneric
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_download
import ixlatia.composeapp.generated.resources.ic_downloading
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.ic_success
import ixlatia.composeapp.generated.resources.offline_media_already_present
import ixlatia.composeapp.generated.resources.offline_media_disk_full
import ixlatia.composeapp.generated.resources.offline_media_download
import ixlatia.composeapp.generated.resources.offline_media_not_supported
import ixlatia.composeapp.generated.resources.offline_media_queued
import ixlatia.composeapp.generated.resources.offline_media_retry
import ixlatia.composeapp.generated.resources.offline_media_status_done
import ixlatia.composeapp.generated.resources.offline_media_status_downloading
import ixlatia.composeapp.generated.resources.offline_media_status_queued
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.currentKoinScope

/**
 * Up always leads to BackButton, while left, right and down come from the optional parameters. A
 * null neighbour is passed to AlternateFocus unchanged.
 */
@Composable
fun OfflineMediaDownloadButton(
    item: MyGenericDataItemGrid,
    onBack: () -> Unit,
    focusElementLeft: NewFocusElement? = null,
    focusElementRight: NewFocusElement? = null,
    focusElementDown: NewFocusElement? = null,
    serieTitle: String? = null,
    serieCover: String? = null,
    buttonHeight: Dp = 40.dp,
) {
    // When the action is null, the composable returns before any focus state is created, so a
    // media item that cannot be downloaded gets no button and no focus element.
    val action = rememberOfflineDownloadAction(item, serieTitle, serieCover) ?: return

    // The alternateFocus lambda reads these holders' values when it runs, so it sees the
    // neighbours from the latest recomposition rather than the ones captured the first time.
    val downTarget = rememberUpdatedState(focusElementDown)
    val leftTarget = rememberUpdatedState(focusElementLeft)
    val rightTarget = rememberUpdatedState(focusElementRight)

    val buttonFocus = createButtonFocusImpl(
        focusElement = NewFocusElement.OfflineDownloadButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                up = NewFocusElement.BackButton,
                down = downTarget.value,
                left = leftTarget.value,
                right = rightTarget.value
            )
        }
    )
    val interactionSource = remember { MutableInteractionSource() }
    val uiState = buttonFocus.collectFocusUiState()

    // Adapts the no-argument onClick to the Boolean-taking callback of
    // myCombinedClickableTvAndMobile and ignores that flag.
    val onClickTv = remember(action.onClick) { { _: Boolean -> action.onClick() } }

    // The focus border and scale apply only when this element holds focus and the global
    // hasFocusNeed flag is true.
    MyIconButtonGeneric(
        modifier = Modifier
            .myCombinedClickableTvAndMobile(
                onClickTv,
                hoverShape = ShapeType.ButtonDefaultsStyle.shape
            )
            .singleButtonFocusPath(
                focusInterfaceImpl = buttonFocus,
                interactionSource = interactionSource,
                onClick = action.onClick,
                onBack = onBack
            )
            .borderAndScaleFocus(
                isFocused = uiState.isFocusedElement() && hasFocusNeed,
                shape = ShapeType.ButtonDefaultsStyle.shape,
                interactionSource = interactionSource
            ),
        buttonHeight = buttonHeight,
        text = action.text,
        icon = action.icon
    )
}

/**
 * Texte, icône et action du bouton de téléchargement d'un média :
 * - aucune entrée         → « télécharger » + mise en file + snackbar
 * - QUEUED / PAUSED       → « en file »
 * - DOWNLOADING           → pourcentage (sinon « en cours »)
 * - ERROR                 → « réessayer » + nouvelle tentative
 * - DONE                  → « terminé »
 * Retourne null si le média n'est pas téléchargeable.
 */
@Composable
fun rememberOfflineDownloadAction(
    item: MyGenericDataItemGrid,
    serieTitle: String? = null,
    serieCover: String? = null,
): OfflineDownloadAction? {
    val scope = currentKoinScope()
    // Both dependencies are looked up once per Koin scope and kept across recompositions.
    val coordinator = remember(scope) { scope.get<OfflineMediaCoordinator>() }
    val repo = remember(scope) { scope.get<OfflineMediaRepository>() }
    val snackBar = LocalSnackBarManagerImpl.current

    // The business key is a pair: its first value and its second value converted with toInt
    // identify the row, together with item.mediaSourceId.
    val businessKey = remember(item) { coordinator.businessKeyFor(item) }
    // Returns null when the coordinator rejects the item or yields no key, so the caller draws no
    // button.
    if (!coordinator.isDownloadable(item) || businessKey == null) return null

    val rowFlow = remember(item, businessKey) {
        repo.getByBusinessKeyFlow(item.mediaSourceId, businessKey.first, businessKey.second.toInt())
    }
    // With the initial null, the first frame shows the "download" state until the repository flow
    // emits its first row.
    val row by rowFlow.collectAsStateWithLifecycle(initialValue = null)
    val progress by coordinator.activeProgress.collectAsStateWithLifecycle()

    val coScope = rememberCoroutineScope()
    // These messages are resolved during composition because the click coroutine cannot call the
    // composable stringResource.
    val toastQueued = stringResource(Res.string.offline_media_queued)
    val toastAlready = stringResource(Res.string.offline_media_already_present)
    val toastNotSupported = stringResource(Res.string.offline_media_not_supported)
    val toastRejected = stringResource(Res.string.offline_media_disk_full)

    // Live progress is used only when it refers to this row. For example, progress for entity 7
    // while the row id is 9 is ignored, and the percentage then comes from the row's stored
    // downloaded_bytes and total_bytes.
    val live = (progress?.takeIf { p -> row != null && p.entityId == row?.id })
    val percent = row?.let {
        if (live != null) percentOf(live.downloadedBytes, live.totalBytes)
        else percentOf(it.downloaded_bytes, it.total_bytes)
    }
    val text: String
    val icon: DrawableResource
    // Both text and icon are vals, so every branch of this when must assign both of them.
    when (row?.status) {
        null -> { text = stringResource(Res.string.offline_media_download); icon = Res.drawable.ic_download }
        OfflineMediaStatus.QUEUED, OfflineMediaStatus.PAUSED -> {
            text = stringResource(Res.string.offline_media_status_queued); icon = Res.drawable.ic_downloading
        }
        OfflineMediaStatus.DOWNLOADING -> {
            // Shows e.g. "42 %" and falls back to the generic downloading label when no percentage
            // is available.
            text = percent?.let { "$it %" } ?: stringResource(Res.string.offline_media_status_downloading)
            icon = Res.drawable.ic_downloading
        }
        OfflineMediaStatus.ERROR -> { text = stringResource(Res.string.offline_media_retry); icon = Res.drawable.ic_refresh }
        OfflineMediaStatus.DONE -> { text = stringResource(Res.string.offline_media_status_done); icon = Res.drawable.ic_success }
    }

    // The handler copies row when the click happens, so the coroutine acts on the status the user
    // saw, even if the row changes before the launch runs.
    val onClick: () -> Unit = {
        val current = row
        coScope.launch {
            when (current?.status) {
                // Only when no row exists does a click enqueue a download. A Rejected result
                // always shows the disk-full message, whatever it carries.
                null -> when (coordinator.enqueue(item, serieTitle, serieCover)) {
                    OfflineMediaEnqueueResult.Enqueued -> snackBar.showSuccess(item.name, toastQueued)
                    OfflineMediaEnqueueResult.AlreadyPresent -> snackBar.showInfo(toastAlready)
                    OfflineMediaEnqueueResult.NotSupported -> snackBar.showError(toastNotSupported)
                    is OfflineMediaEnqueueResult.Rejected -> snackBar.showError(toastRejected)
                }
                // A click on an errored row retries using its id. Queued, paused, downloading and
                // done rows only show the "already present" info.
                OfflineMediaStatus.ERROR -> coordinator.retry(current.id)
                else -> snackBar.showInfo(toastAlready)
            }
        }
    }

    // A new onClick lambda is built on every composition, and it captures the latest row, item and
    // series details.
    return OfflineDownloadAction(text, icon, onClick)
}
