/*
 * Shows a channel programme guide for one category under a title bar, with a row for picking
 * catch-up days when the view model reports an archive depth above zero. The selected day offset
 * becomes a window start in epoch seconds. A keyed effect then passes that start, the category and
 * a pixel layout config to loadEpgEffect, which fills the shared EpgViewModel. The body switches
 * on the view model's screen state and, on success, on the refresh state of two paged streams, one
 * of programme items with gaps and one of channels. The grid is drawn only when both streams have
 * loaded items.
 */
package com.norleren.app.ui.composable.programme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.plateform.isDesktopWindowLayout
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.programme.EpgDataConfig
import com.norleren.app.models.programme.EpgScreenUiState
import com.norleren.app.models.programme.EpgViewModel
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.modifier.topOutline
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.ui.composable.grid.drawerArrowClick
import com.norleren.app.ui.composable.programme.component.CatchupDayStrip
import com.norleren.app.ui.composable.programme.component.TitleProgramme
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.collectAsLazyPagingItems
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import com.norleren.app.utils.ui.dimensions.dpToPxMultiplatform

import kotlin.time.Clock
import kotlin.time.Duration.Companion.hours

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.catchup_archive_slot
import ixlatia.composeapp.generated.resources.error_encountered

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * EPG screen of [myCategory].
 */
@Composable
fun MyEpgScreen(
    isSearch: Boolean = false,
    myCategory: MyCategory,
    openDrawer: (() -> Unit)? = null,
    closeDrawer: (() -> Unit)? = null,
    isDrawerOpen: () -> Boolean = { false },
    arrowOpensDrawer: Boolean = false,
    onBack: () -> Unit,
    topAppBarColors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        scrolledContainerColor = MaterialTheme.colorScheme.surfaceContainer,
        navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
        actionIconContentColor = MaterialTheme.colorScheme.onSurface,
    ),
    onClickItem: (
        currentId: Int,
        elements: Any?,
        firsTimeNavigate: Boolean,
    ) -> Unit,
    initialStreamId: Int? = null,
) {
    // The whole screen is laid out left to right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // Every call below that logs, including those inside the back icon callbacks and the
        // loading effect, shares this one tag.
        val log = Logger(config = Logger.config, tag = "MyEpgScreen",)

        // Scope handed to BuildEndIcons.
        val scope = rememberCoroutineScope()

        // The scroll behaviour is keyed on the category, so it is rebuilt when a different
        // category is shown.
        val scrollState = getPlatformScrollBehavior(rememberKey = myCategory)

        // The same view model instance serves the title, the loading effect and the state switch,
        // so they all see one focused item and one screen state.
        val epgProgrammeViewModel = koinViewModel<EpgViewModel>()

        // Catch-up day navigation: 0 = today, N = N days back.
        var dayOffsetBack by rememberSaveable { mutableIntStateOf(0) }
        // A value of 0 hides the day strip, and a positive value is the number of days the strip
        // offers going back.
        val maxArchiveDays by epgProgrammeViewModel.maxArchiveDays.collectAsStateWithLifecycle()
        // The window start is recomputed only when the day offset changes, so at offset 0 it keeps
        // the clock reading from the last time it was computed and does not follow the current
        // time.
        val windowStartSec = remember(dayOffsetBack) {
            // For today the window opens one hour before now, so a reading of 10:30 gives a start
            // of 09:30 (now minus 3600 seconds) and the programme already on air stays in view.
            if (dayOffsetBack == 0) Clock.System.now().epochSeconds - 1.hours.inWholeSeconds
            else {
                // For a past day the start is local midnight in the system time zone: with offset
                // 2 on the 15th, the start is 00:00 on the 13th, turned into epoch seconds.
                val tz = TimeZone.currentSystemDefault()
                Clock.System.now().toLocalDateTime(tz).date
                    .minus(dayOffsetBack, DateTimeUnit.DAY)
                    .atStartOfDayIn(tz).epochSeconds
            }
        }
        // This flag also decides where down-focus goes from the back icon, either to the day strip
        // or straight to the grid.
        val showDayStrip = maxArchiveDays > 0

        // The layout config below is remembered against this value, so a change in screen size
        // info rebuilds the pixel sizes.
        val screenSizeInfo = LocalScreenSizeInfo.current


        // The title follows the focused grid item. A filled slot shows its own programme, and an
        // archive slot is shown as a temporary programme built from the slot's start, stop and the
        // localized archive label. An empty slot leaves the title blank.
        TitleTopBar(
            modifier = Modifier,
            title = {
                val item by epgProgrammeViewModel.focusedItemEpg.collectAsStateWithLifecycle()
                when (val slot = item.slot) {
                    is ProgrammeSlot.Filled -> TitleProgramme(item.myStream, slot.programme)
                    is ProgrammeSlot.ArchiveSlot -> TitleProgramme(
                        item.myStream,
                        MyProgramme(
                            start = slot.start,
                            stop = slot.stop,
                            title = stringResource(Res.string.catchup_archive_slot),
                        ),
                    )
                    is ProgrammeSlot.Empty -> Unit
                }
            },
            navigationIcon = {
                val beforeDownBackIcon: (CoroutineScope) -> Boolean = {
                    log.d("beforeDown onbackicon")
                    /// Close the drawer
                    closeDrawer?.invoke()
                    true
                }
                val beforeLeftBackIcon: (CoroutineScope) -> Boolean = {
                    log.d("beforeLeft")
                    if (openDrawer != null) {
                        // Opening the drawer returns true; going by the branches here, the caller
                        // reads true as meaning the left move has been handled.
                        openDrawer.invoke()
                        true
                    } else {
                        // Without a drawer there is nothing to open, so false is returned, and the
                        // focus's left target is also null in that case.
                        false
                    }

                }
                val beforeUpBackIcon: (CoroutineScope) -> Boolean = { scope ->
                    scope.launch { closeDrawer?.invoke() }
                    true
                }
                BackIcon(
                    onBack = onBack,
                    onClick = { drawerArrowClick(isDrawerOpen(), arrowOpensDrawer, openDrawer, closeDrawer, onBack) },
                    alternateFocus = AlternateFocus(
                        down = if (showDayStrip) NewFocusElement.CatchupDayStrip else NewFocusElement.Grid,
                        left = if (openDrawer == null) null else NewFocusElement.SortCategory,
                        beforeDown = beforeDownBackIcon,
                        beforeLeft = beforeLeftBackIcon,
                        beforeUp = beforeUpBackIcon,
                    )
                )
            },
            actions = {
                BuildEndIcons(
                    coroutineScope = scope,
                    focusElementDown = NewFocusElement.Grid,
                    NewFocusElement.BackButton,
                    onBack = onBack,
                    false,
                    null,
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .topOutline(
                            color = MaterialTheme.colorScheme.outlineVariant,
                            width = 1.dp,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The strip writes the chosen offset back into the saved state. That changes
                    // windowStartSec, which restarts the loading effect below.
                    if(showDayStrip){
                        CatchupDayStrip(
                            maxDaysBack = maxArchiveDays,
                            selectedDayOffset = dayOffsetBack,
                            onDaySelected = { dayOffsetBack = it },
                            onBack = onBack,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                        )
                    }

                    // The weight makes the grid area take all the height left under the optional
                    // day strip.
                    val padModifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()

                    // Only in the desktop window layout does the grid area get a pointer handler.
                    // It waits on each pointer event in an endless loop and does nothing with
                    // them; the loop ends only when the modifier leaves composition.
                    val newModifierHamburgerEnabled = if (isDesktopWindowLayout()) {
                        padModifier.pointerInput(Unit) {
                            awaitPointerEventScope {
                                while (true) {
                                    awaitPointerEvent()
                                }
                            }
                        }
                    } else padModifier

                    // The constraints scope of this box is passed on to loadEpgEffect as
                    // boxWithConstraints.
                    BoxWithConstraints(newModifierHamburgerEnabled) {
                        // Fixed sizes are converted from dp to pixels: 50 for the timeline height,
                        // 100 per row and 150 for the channel column.
                        val config = remember(screenSizeInfo) {
                            val px50 = dpToPxMultiplatform(50)
                            val px100 = dpToPxMultiplatform(100)
                            val px150 = dpToPxMultiplatform(150)
                            // Pixels per hour follow the width class. A compact 400 dp screen
                            // gives 200 dp per hour, a medium 720 dp screen gives 240 dp, and an
                            // expanded 1200 dp screen gives 300 dp. So one hour covers half, a
                            // third or a quarter of the screen width.
                            val progressBarWidth = when (screenSizeInfo.widthCategory()) {
                                ScreenSizeInfo.WidthEnum.COMPACT ->
                                    dpToPxMultiplatform((screenSizeInfo.wDP.value / 2f).toInt())
                                ScreenSizeInfo.WidthEnum.MEDIUM ->
                                    dpToPxMultiplatform((screenSizeInfo.wDP.value / 3f).toInt())
                                ScreenSizeInfo.WidthEnum.EXPANDED ->
                                    dpToPxMultiplatform((screenSizeInfo.wDP.value / 4f).toInt())
                            }
                            EpgDataConfig(
                                timeLineHeight = px50,
                                itemHeight = px100,
                                channelWidth = px150,
                                pxPerHour = progressBarWidth,
                            )
                        }

                        // The effect restarts only when the category or the window start changes.
                        // A new config on its own does not reload the data.
                        LaunchedEffect(myCategory, windowStartSec) {
                            log.d("MyEpgScreen() windowStartSec=$windowStartSec")
                            // When the largest of the four sizes is 0f, none of them is positive,
                            // so the load is skipped.
                            if (maxOf(
                                    config.timeLineHeight,
                                    config.itemHeight,
                                    config.channelWidth,
                                    config.pxPerHour
                                ) == 0f
                            ) {
                                // The error state is set only when an openDrawer callback exists.
                                // Otherwise the skipped load leaves the state unchanged.
                                openDrawer?.let {
                                    epgProgrammeViewModel.setEpgScreenUiState(EpgScreenUiState.Error())
                                }
                            } else {
                                // A normal load receives the window start and pixel config, so
                                // programme positions line up with the timeline drawn by
                                // MyEpgContent.
                                loadEpgEffect(
                                    log = log,
                                    myCategory = myCategory,
                                    windowStartSec = windowStartSec,
                                    epgViewModel = epgProgrammeViewModel,
                                    epgDataConfig = config,
                                    boxWithConstraints = this@BoxWithConstraints,
                                    openDrawer = openDrawer,
                                    isSearch = isSearch,
                                    initialStreamId = initialStreamId,
                                )
                            }
                        }

                        // The state is read straight from the view model's value, and each branch
                        // below draws one outcome inside the grid box.
                        when (val uiState = epgProgrammeViewModel.epgUiState.value) {
                            EpgScreenUiState.NotInitialized -> {
                                // An uninitialized state is moved to Loading during composition,
                                // so the spinner appears on the next pass even before the load
                                // effect has run.
                                epgProgrammeViewModel.setEpgScreenUiState(EpgScreenUiState.Loading)
                            }
                            is EpgScreenUiState.Loading -> {
                                MyLoadingIndicator(
                                    modifier = Modifier.align(Alignment.Center)
                                )
                            }

                            is EpgScreenUiState.Success -> {
                                // Both paged streams are nullable on the view model. If either is
                                // still null, the Success branch draws nothing.
                                val paging = epgProgrammeViewModel.epgWithGaps?.collectAsLazyPagingItems()
                                val channels = epgProgrammeViewModel.epgChannels?.collectAsLazyPagingItems()

                                if (paging != null && channels != null) {
                                    // A refresh error in either stream counts as an error for the
                                    // whole grid.
                                    val isRefreshError = paging.loadState.refresh is LoadState.Error ||
                                            channels.loadState.refresh is LoadState.Error

                                    // Loading is checked before errors, so if one stream is still
                                    // loading while the other has failed, the spinner is shown.
                                    if (paging.loadState.refresh is LoadState.Loading ||
                                        channels.loadState.refresh is LoadState.Loading) {

                                        MyLoadingIndicator(
                                            modifier = Modifier.align(Alignment.Center),
                                        )

                                    } else if (isRefreshError) {

                                        // When both streams failed, the programme stream's error
                                        // is the one reported.
                                        val error = (paging.loadState.refresh as? LoadState.Error)?.error
                                            ?: (channels.loadState.refresh as? LoadState.Error)?.error

                                        // The effect is keyed on the error, so each distinct error
                                        // is logged once rather than on every recomposition.
                                        LaunchedEffect(error) {
                                            val message = buildString {
                                                appendLine("An error occurred during the loading of EPG pagination")
                                                append("Error details: ${error?.message ?: "unknown error"}")
                                            }
                                            log.a { message }
                                        }
                                        Text(
                                            text = stringResource(resource = Res.string.error_encountered),
                                            color = MaterialTheme.colorScheme.error,
                                            style = MaterialTheme.typography.bodyMedium,
                                        )

                                    } else {
                                        // Only the refresh has finished at this point, so item
                                        // counts show whether either stream came back empty.
                                        val hasEpgWithGaps = paging.itemCount > 0
                                        val hasChannels = channels.itemCount > 0

                                        // The grid needs at least one programme item and at least
                                        // one channel; with zero of either, the empty view is
                                        // shown instead.
                                        if (hasEpgWithGaps && hasChannels) {
                                            MyEpgContent(
                                                data = uiState.data,
                                                epgFlatItemLazyPagingItems = paging,
                                                epgMyStreamLazyPagingItems = channels,
                                                windowStartSec = windowStartSec,
                                                onClickItem = onClickItem,
                                                epgDataConfig = config
                                            )
                                        } else EmptyEpg(
                                            modifier = Modifier,
                                            onBack = onBack
                                        )
                                    }
                                }
                            }

                            is EpgScreenUiState.Empty -> {
                                // The Empty and Error states both draw the same empty view with a
                                // back action, so on this screen a failed load looks the same as a
                                // category with no guide.
                                EmptyEpg(
                                    modifier = Modifier,
                                    onBack = onBack,
                                )
                            }

                            is EpgScreenUiState.Error -> {
                                EmptyEpg(
                                    modifier = Modifier,
                                    onBack = onBack,
                                )
                            }
                        }
                    }
                }
            },
            topAppBarColors = topAppBarColors,
            onBack = { onBack() },
            scrollBehavior = scrollState
        )
    }
}
