package com.norleren.app.ui.composable.manager

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.CircularWavyProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.keepScreenOn
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerData
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.login.LoginBrandingPanel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.error
import ixlatia.composeapp.generated.resources.please_wait
import ixlatia.composeapp.generated.resources.state_exception
import ixlatia.composeapp.generated.resources.loading_data_tip

import org.jetbrains.compose.resources.stringResource

private val ItemMaxWidth = 260.dp
/**
 * Serves as both the minimum and maximum item height, which fixes the card height.
 */
private val ItemHeight = 168.dp

/**
 * “Please wait” screen shown while the playlist source is syncing. The user has no choices here, so Back is
 * explicitly blocked.
 *
 * Layout uses [LoginBrandingPanel] with task-specific copy. The section below reuses the [ManagerItem] composable,
 * seeded with a fixed [ManagerData] built from [managerStatePlaylist], so its progress follows the playlist state.
 * Underneath, a determinate wavy ring shows the playlist progress, or an error text is shown when
 * [managerStateGeneral] reports [ManagerState.Exception].
 *
 * [onTaskFinished] runs (once [managerStateGeneral] emits [ManagerState.Finished]) so the caller can move on.
 */

@Composable
fun DownloadManagerM3UScreen(
    managerStateGeneral: Flow<ManagerState>,
    managerStatePlaylist: StateFlow<ManagerState>,
    onTaskFinished: () -> Unit,
) {
    // Block back — this screen exists to complete the syncing
    // User cannot interrupt this process
    NavigationBackHandler(
        state = rememberNavigationEventState(currentInfo = NavigationEventInfo.None),
        isBackEnabled = true,
        onBackCompleted = {},
    )

    val log = Logger.withTag("DownloadManagerM3UScreen")
    // Notify the caller once the whole blocking task is done
    val managerStateGeneralCollected by managerStateGeneral.collectAsStateWithLifecycle(initialValue = ManagerState.Inactive())
    // Keyed on the collected state, so the effect restarts on each state change; the Inactive
    // initial value keeps it from firing before the first real emission.
    LaunchedEffect(managerStateGeneralCollected) {
        if (managerStateGeneralCollected is ManagerState.Finished) {
            log.d { "M3U sync finished, executing onTaskFinished" }
            onTaskFinished()
        }
    }

    // Title bar
    TitleTopBarTransparent(onBack = {}) {
        val screenSizeInfo = LocalScreenSizeInfo.current
        // Failure is read only from the general state, never from the playlist state. It swaps the
        // copy above and replaces the ring with error text.
        val hasFailed = managerStateGeneralCollected is ManagerState.Exception

        // Center column: reuse the LoginBrandingPanel component, swapping its copy for this task’s.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .keepScreenOn()
                .systemBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Spacing with CenterVertically keeps the whole group vertically centred rather than
            // pinned to the top.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 32.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Info
                LoginBrandingPanel(
                    title = if (hasFailed) Res.string.error else Res.string.please_wait,
                    subtitle = if (hasFailed) Res.string.state_exception else Res.string.loading_data_tip,
                    titleStyle = MaterialTheme.typography.headlineSmall,
                    subtitleStyle = MaterialTheme.typography.bodyMedium,
                )

                // Sync M3U item
                run {
                    // Rebuilt on each recomposition, but it wraps the same playlist flow, so the
                    // item always reflects the live playlist progress.
                    val managerData = ManagerData(managerStatePlaylist, ContentType.CHOICE_PLAYLIST)
                    // The max and min heights are both ItemHeight, so the card is always 168.dp
                    // tall, while its width can grow only up to 260.dp.
                    ManagerItem(
                        item = managerData,
                        modifier = Modifier
                            .widthIn(max = ItemMaxWidth)
                            .heightIn(max = ItemHeight)
                            .sizeIn(minHeight = ItemHeight),
                        screenSizeInfo = screenSizeInfo,
                    )
                }

                // ------------------------------------------------------------------
                // Loading indicator
                // Material 3 determinate wavy ring driven by the playlist progress
                // ------------------------------------------------------------------
                if (!hasFailed) {
                    // A StateFlow starts from its current value, so the ring opens at the present
                    // progress rather than at zero. It is only collected while the sync has not
                    // failed.
                    val collected = managerStatePlaylist.collectAsStateWithLifecycle().value
                    // CircularWavyProgressIndicator (determinate, progress-driven)
                    // Fills from 0 → 1 as the M3U downloads.
                    val targetProgress = collected.progress.coerceIn(0, 100).toFloat() / 100f
                    // Progress is clamped to 0..100 and scaled to a fraction (45 gives 0.45, 130
                    // gives 1.0, -5 gives 0.0), then animated so jumps between emissions ease
                    // instead of snapping.
                    val animatedProgress by animateFloatAsState(
                        targetValue = targetProgress,
                        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
                        label = "m3u_ring_progress",
                    )
                    CircularWavyProgressIndicator(
                        progress = { animatedProgress },
                    )
                } else {
                    // Uses the same string resource as the failure subtitle, so the message shows
                    // twice when the sync fails.
                    val exception = stringResource(Res.string.state_exception)
                    val bodyMedium = MaterialTheme.typography.bodyMedium
                    val colorException = MaterialTheme.colorScheme.error
                    Text(
                        text = exception,
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = colorException,
                        textAlign = TextAlign.Center,
                        style = bodyMedium,
                    )
                }
            } // Center Column
        } // Center Box
    } // TitleTopBar
} // DownloadManagerM3UScreen
