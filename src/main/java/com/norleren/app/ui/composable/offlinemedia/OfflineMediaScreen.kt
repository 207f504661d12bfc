/*
 * Shows the downloads screen from the view model's paged entities, plus one live progress value,
 * the total downloaded bytes and the free disk bytes. Because status and progress are written
 * outside paging, each structureChanged emission refreshes the paged items. Row actions open in
 * the side option menu. Focus moves to the sheet's row when the sheet opens and back to the list
 * when the sheet is dismissed through its back handler.
 */
package com.norleren.app.ui.composable.offlinemedia

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.offlinemedia.OfflineDownload
import com.norleren.app.models.offlinemedia.OfflineMediaViewModel
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.room.offlinemedia.OfflineMediaKind
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.contextmenu.BottomSheetMenuContent
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.collectAsLazyPagingItems
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.downloads
import ixlatia.composeapp.generated.resources.empty_data
import ixlatia.composeapp.generated.resources.offline_media_retry
import ixlatia.composeapp.generated.resources.offline_media_status_done
import ixlatia.composeapp.generated.resources.offline_media_status_downloading
import ixlatia.composeapp.generated.resources.offline_media_status_queued
import org.jetbrains.compose.resources.stringResource

/**
 * The downloads list: one row per offline item with its state, size and progress. A finished row
 * plays on click; any row opens its actions (cancel, retry, delete) on long click, as does a click
 * on an unfinished one.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OfflineMediaScreen(
    navigateToBack: () -> Unit,
    viewModel: OfflineMediaViewModel,
    onPlayEntry: (OfflineMediaEntity) -> Unit,
    platformInfo: PlatformInfo,
) {
    // Four sources feed the screen: paged rows, the active download's progress, the total stored
    // bytes and the optional free disk bytes.
    val items = viewModel.items.collectAsLazyPagingItems()
    val progress by viewModel.activeProgress.collectAsStateWithLifecycle()
    val totalBytes by viewModel.totalDownloadedBytes.collectAsStateWithLifecycle()
    val freeBytes by viewModel.freeDiskBytes.collectAsStateWithLifecycle()
    val sideOptionMenu = LocalSideOptionMenuInterfaceImpl.current
    val scope = rememberCoroutineScope()

    // Rows change outside paging (status, progress written by the worker): reload on each change.
    LaunchedEffect(viewModel) { viewModel.structureChanged.collect { items.refresh() } }

    // Opens the side menu without pushing content and names the list as the element that receives
    // focus back.
    val openRowSheet: (OfflineMediaEntity) -> Unit = { entity ->
        sideOptionMenu.openMenu(scope, pushContent = false, returnFocusElement = NewFocusElement.OfflineMediaList) {
            // Back closes the menu and then sends focus to the list explicitly. The same handler
            // is given to the row actions, so an action can dismiss the sheet in the same way.
            val sheetOnBack = {
                sideOptionMenu.closeMenu(scope)
                MyFocusManager.requestFocus(NewFocusElement.OfflineMediaList, "offline row sheet onBack")
            }
            // Runs once when the sheet content first composes and moves focus into the sheet's
            // rows.
            LaunchedEffect(Unit) {
                MyFocusManager.requestFocus(NewFocusElement.SideOptionMenuRow, "offline row sheet open")
            }
            BottomSheetMenuContent(
                title = entity.title,
                options = createOfflineMediaRowActions(entity, viewModel, sheetOnBack),
                onBack = sheetOnBack,
            )
        }
    }

    TitleTopBar(
        title = createMyTitleTopBar(stringResource(Res.string.downloads)),
        navigationIcon = {
            BackIcon(onBack = navigateToBack, alternateFocus = AlternateFocus(down = NewFocusElement.OfflineMediaList))
        },
        content = {
            Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                // Shows the total size, followed by the free space when it is known. When
                // freeBytes is null, only the total is shown, without a separator.
                Text(
                    text = listOfNotNull(formatBytes(totalBytes), freeBytes?.let { "${formatBytes(it)} free" })
                        .joinToString(" \u00b7 "),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // When there are no items, the empty text is drawn above the LazyColumn. The
                // LazyColumn is still composed, with zero items.
                if (items.itemCount == 0) {
                    Text(stringResource(Res.string.empty_data), Modifier.padding(top = 24.dp))
                }
                LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(items.itemCount) { index ->
                        val entity = items[index] ?: return@items
                        // Only one download reports live progress. It replaces the stored byte
                        // counts only on the row whose id matches progress.entityId, and every
                        // other row shows its stored values.
                        val live = progress?.takeIf { it.entityId == entity.id }
                        OfflineMediaRow(
                            entity = entity,
                            downloadedBytes = live?.downloadedBytes ?: entity.downloaded_bytes,
                            totalBytes = live?.totalBytes ?: entity.total_bytes,
                            modifier = Modifier.combinedClickable(
                                onClick = {
                                    if (entity.status == OfflineMediaStatus.DONE) onPlayEntry(entity)
                                    else openRowSheet(entity)
                                },
                                onLongClick = { openRowSheet(entity) },
                            ),
                        )
                    }
                }
            }
        },
        onBack = navigateToBack,
    )
}

/**
 * Renders one row in three lines: the title, an optional detail line built from the content kind,
 * and a line of status, size and date. A progress bar is added only while the entry is
 * downloading.
 */
@Composable
private fun OfflineMediaRow(
    entity: OfflineMediaEntity,
    downloadedBytes: Long,
    totalBytes: Long?,
    modifier: Modifier,
) {
    // Wraps the entity in its OfflineDownload kind to get a detail label. A recording with no
    // start time uses 0. A null label hides the detail line.
    val detail = when (entity.content_kind) {
        OfflineMediaKind.VOD -> OfflineDownload.Vod(entity)
        OfflineMediaKind.EPISODE -> OfflineDownload.Episode(entity, entity.serie_title, entity.season, entity.episode_num)
        OfflineMediaKind.LIVE_RECORDING -> OfflineDownload.Recording(
            entity, entity.programme_start_sec ?: 0L, entity.programme_stop_sec,
        )
    }.typeDetailLabel()
    // QUEUED and PAUSED share one label. DOWNLOADING shows a percentage such as "42 %" when
    // percentOf returns a value, and the generic downloading text otherwise. ERROR shows the retry
    // label.
    val status = when (entity.status) {
        OfflineMediaStatus.QUEUED, OfflineMediaStatus.PAUSED -> stringResource(Res.string.offline_media_status_queued)
        OfflineMediaStatus.DOWNLOADING -> percentOf(downloadedBytes, totalBytes)?.let { "$it %" }
            ?: stringResource(Res.string.offline_media_status_downloading)
        OfflineMediaStatus.ERROR -> stringResource(Res.string.offline_media_retry)
        OfflineMediaStatus.DONE -> stringResource(Res.string.offline_media_status_done)
    }
    // The caller's modifier, which carries the click handlers, comes before the fixed height and
    // padding, so the whole padded row responds to clicks.
    Column(modifier.fillMaxWidth().height(OFFLINE_ROW_HEIGHT).padding(8.dp)) {
        Text(entity.title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        detail?.let { Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1) }
        Text(
            listOf(status, sizeProgressLabel(downloadedBytes, totalBytes), entity.downloadDateLabel()).joinToString(" \u00b7 "),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The bar is determinate when the percentage is known (42 becomes a progress of 0.42) and
        // indeterminate when it is not, for example when totalBytes is null.
        if (entity.status == OfflineMediaStatus.DOWNLOADING) {
            val percent = percentOf(downloadedBytes, totalBytes)
            if (percent != null) LinearProgressIndicator(progress = { percent / 100f }, modifier = Modifier.fillMaxWidth())
            else LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }
}
