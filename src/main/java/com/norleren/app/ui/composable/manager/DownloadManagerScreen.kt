/*
 * Shows loading progress while content lists are fetched and inserted, and hands control back once
 * the overall state reports completion. DownloadManagerScreen collects the overall state flow and
 * calls onTaskFinished when that state equals Finished. It builds one ManagerData per content
 * type, optionally narrowed to the selected types. It then picks a landscape layout or a portrait
 * layout. Landscape shows a row of ManagerItem tiles above a spinner or the error actions.
 * Portrait shows a wavy ring with the average progress of every shown flow, above a stack of
 * ManagerItem rows. In both layouts an Exception in the overall state swaps the loading text for
 * error text and shows a retry button, plus a continue button once partialErrorActionable has
 * emitted true.
 */
package com.norleren.app.ui.composable.manager

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularWavyProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.keepScreenOn
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.manager.ManagerData
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.NorlerenPicto
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.global.generic.placeholder.MyCircularIndicator
import com.norleren.app.ui.composable.login.LoginBrandingPanel
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.config_sync_progress_title
import ixlatia.composeapp.generated.resources.continue_text
import ixlatia.composeapp.generated.resources.error
import ixlatia.composeapp.generated.resources.loading_data_tip
import ixlatia.composeapp.generated.resources.please_wait
import ixlatia.composeapp.generated.resources.state_exception

import org.jetbrains.compose.resources.stringResource

/**
 * Landscape tiles share the row width by weight, but each is capped at LandscapeItemMaxWidth, and
 * the row itself is fixed at LandscapeItemHeight.
 */
private val LandscapeItemHeight = 168.dp
private val LandscapeItemMaxWidth = 220.dp

/**
 * The logo is centred inside the ring, so PortraitRingLogoSize has to stay below PortraitRingSize.
 * Portrait rows are at least PortraitRowMinHeight tall and the stack never grows wider than
 * PortraitContentMaxWidth.
 */
private val PortraitRingSize = 160.dp
private val PortraitRingLogoSize = 64.dp
private val PortraitRowMinHeight = 64.dp
private val PortraitRowSpacing = 8.dp
private val PortraitContentMaxWidth = 520.dp

/**
 * managerStateGeneral drives completion and error mode, while the per-type StateFlows (playlist
 * optional) only feed the tiles and the portrait ring. An empty selectedListContentType means
 * every available type is shown.
 */
@Composable
fun DownloadManagerScreen(
    managerStateGeneral: Flow<ManagerState>,
    onTaskFinished: () -> Unit,
    managerStateStream: StateFlow<ManagerState>,
    managerStateVod: StateFlow<ManagerState>,
    managerStateSerie: StateFlow<ManagerState>,
    managerStateEpg: StateFlow<ManagerState>,
    retryDownloadAndInsert: () -> Unit,
    partialErrorActionable: Flow<Boolean>,
    onContinue: () -> Unit,
    selectedListContentType: List<ContentType>,
    accountName: String? = null,
    progressLabel: String? = null,
    managerStatePlaylist: StateFlow<ManagerState>? = null,
) {
    val navigationEventState = rememberNavigationEventState(
        currentInfo = NavigationEventInfo.None
    )
    // The handler is enabled and its completion callback is empty, so a back press cannot leave
    // the screen while data is loading.
    NavigationBackHandler(
        state = navigationEventState,
        isBackEnabled = true,
        onBackCompleted = {

        }
    )
    val logger = Logger.withTag("DownloadManagerScreenComposable")
    // Until the flow emits, the state starts as Inactive, so the first frame shows the loading
    // text rather than an error, and the effect below does not fire onTaskFinished.
    val managerState = managerStateGeneral.collectAsStateWithLifecycle(ManagerState.Inactive()).value
    // The effect is keyed on the state value, so it reruns only when a different state arrives.
    // The Finished check compares against a new Finished instance, so it relies on ManagerState's
    // equals rather than on identity.
    LaunchedEffect(managerState){
        if (managerState == ManagerState.Finished()) {
            logger.d("Manager state finished, executing onTaskFinished")
            onTaskFinished()

        } else {
            // Any other state is only logged, and its text goes through
            // ErrorSanitizer.sanitizeDiagnostic first instead of being logged raw.
            logger.d("Manager state is ${ErrorSanitizer.sanitizeDiagnostic(managerState.toString())}")
        }
    }

    TitleTopBarTransparent(
        // Back is blocked while the manager runs.
        onBack = {},
    ) {

        // This order is the display order in both layouts: channels, VOD, series, EPG, then
        // playlist only when its flow was passed.
        val allDisplays = buildList {
            add(ManagerData(managerStateStream, ContentType.CHOICE_CHANNEL))
            add(ManagerData(managerStateVod, ContentType.CHOICE_VOD))
            add(ManagerData(managerStateSerie, ContentType.CHOICE_SERIE))
            add(ManagerData(managerStateEpg, ContentType.CHOICE_EPG))
            managerStatePlaylist?.let { add(ManagerData(it, ContentType.CHOICE_PLAYLIST)) }
        }
        // Filtering keeps the order above whatever order the selection has. For example, a
        // selection of [CHOICE_EPG, CHOICE_VOD] gives the VOD tile then the EPG tile. A selected
        // type with no flow, such as CHOICE_PLAYLIST while managerStatePlaylist is null, adds
        // nothing.
        val displays = if (selectedListContentType.isNotEmpty())
            allDisplays.filter { it.contentType in selectedListContentType }
        else
            allDisplays
        val screenSizeInfo = LocalScreenSizeInfo.current
        // Error mode comes only from the overall state, not from the per-type flows.
        val isError = managerState is ManagerState.Exception
        // This starts as false, so the continue button stays hidden until partialErrorActionable
        // emits true.
        val canContinue by partialErrorActionable.collectAsStateWithLifecycle(false)

        // keepScreenOn holds the display awake for as long as this box is composed, which covers
        // the whole load.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .keepScreenOn()
                .systemBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // Orientation is read on each composition, so rotating swaps layouts. Only the
            // landscape layout receives the overall state, because it animates between the spinner
            // and the error actions.
            if (screenSizeInfo.isPortrait()) {
                DownloadManagerPortraitLayout(
                    displays = displays,
                    isError = isError,
                    canContinue = canContinue,
                    retryDownloadAndInsert = retryDownloadAndInsert,
                    onContinue = onContinue,
                    accountName = accountName,
                    progressLabel = progressLabel,
                )
            } else {
                DownloadManagerLandscapeLayout(
                    displays = displays,
                    isError = isError,
                    canContinue = canContinue,
                    managerStateGeneralValue = managerState,
                    retryDownloadAndInsert = retryDownloadAndInsert,
                    onContinue = onContinue,
                    accountName = accountName,
                    progressLabel = progressLabel,
                )
            }
        }
    }
}

@Composable
private fun DownloadManagerLandscapeLayout(
    displays: List<ManagerData>,
    isError: Boolean,
    canContinue: Boolean,
    managerStateGeneralValue: ManagerState,
    retryDownloadAndInsert: () -> Unit,
    onContinue: () -> Unit,
    accountName: String? = null,
    progressLabel: String? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Title priority is error, then the account sync title, then the generic wait text. For
        // example, isError true with a non-null accountName still shows the error title.
        // HeroTitleBlock applies the same rules in portrait.
        LoginBrandingPanel(
            title = when {
                isError -> Res.string.error
                accountName != null -> Res.string.config_sync_progress_title
                else -> Res.string.please_wait
            },
            subtitle = if (isError) Res.string.state_exception else Res.string.loading_data_tip,
            titleStyle = MaterialTheme.typography.headlineSmall,
            subtitleStyle = MaterialTheme.typography.bodyMedium,
        )

        // The account name and progress label are hidden in error mode, so only the error text
        // remains.
        if (accountName != null && !isError) {
            Text(
                text = accountName,
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
            )
        }
        if (progressLabel != null && !isError) {
            Text(
                text = progressLabel,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }

        // The caller's heightIn(max) is combined with the row's own fixed
        // height(LandscapeItemHeight), so the row is LandscapeItemHeight tall unless the parent
        // constraints are tighter.
        LandscapeManagerRow(
            displays = displays,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = LandscapeItemHeight),
        )
        DownloadStateAction(
            managerStateGeneralValue = managerStateGeneralValue,
            canContinue = canContinue,
            retryDownloadAndInsert = retryDownloadAndInsert,
            onContinue = onContinue,
        )
    }
}

@Composable
private fun LandscapeManagerRow(
    displays: List<ManagerData>,
    modifier: Modifier = Modifier,
) {
    val screenSizeInfo = LocalScreenSizeInfo.current
    Row(
        modifier = modifier.height(LandscapeItemHeight),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each tile gets an equal weight share, then widthIn(max) clamps it. For example, a 1200dp
        // row with four tiles loses 3×12dp to spacing, leaving 1164/4 = 291dp per share. Each tile
        // is cut to 220dp, and the centred arrangement spreads the spare width around them.
        displays.forEach { display ->
            ManagerItem(
                display,
                Modifier
                    .weight(1f)
                    .widthIn(max = LandscapeItemMaxWidth)
                    .fillMaxHeight(),
                screenSizeInfo,
            )
        }
    }
}

@Composable
private fun DownloadManagerPortraitLayout(
    displays: List<ManagerData>,
    isError: Boolean,
    canContinue: Boolean,
    retryDownloadAndInsert: () -> Unit,
    onContinue: () -> Unit,
    accountName: String? = null,
    progressLabel: String? = null,
) {
    // There is one lifecycle-aware collector per shown flow, called inside map. Composable calls
    // are matched by position, so displays is expected to keep its size and order across
    // recompositions.
    val progressValues = displays.map { data ->
        val states = data.managerState.collectAsStateWithLifecycle()
        states.value.progress
    }
    // Progress values are treated as percentages, and their mean divided by 100 gives the 0..1
    // fraction the ring expects. For example, 100, 50, 0 and 50 sum to 200, giving 200 / 4 / 100 =
    // 0.5. The empty check avoids dividing by zero when filtering leaves no flows.
    val aggregateProgress = if (progressValues.isEmpty()) 0f
        else progressValues.sum().toFloat() / progressValues.size / 100f
    // The ring follows this animated value, so a jump in any flow's progress is eased instead of
    // drawn at once.
    val animatedProgress by animateFloatAsState(
        targetValue = aggregateProgress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "manager_aggregate_progress",
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AggregateProgressHero(
            progress = animatedProgress,
            isError = isError,
        )
        HeroTitleBlock(isError = isError, accountName = accountName, progressLabel = progressLabel)
        StatusRowsStack(
            displays = displays,
        )
        // Error actions appear only in error mode. Otherwise nothing sits below the rows, because
        // the ring already shows activity.
        if (isError) {
            DownloadErrorActions(
                canContinue = canContinue,
                onRetry = retryDownloadAndInsert,
                onContinue = onContinue,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun AggregateProgressHero(
    progress: Float,
    isError: Boolean,
) {
    val colorScheme = MaterialTheme.colorScheme
    // The indicator and track colours fade over 300ms between the primary and error palettes
    // whenever isError flips.
    val indicatorColor by animateColorAsState(
        targetValue = if (isError) colorScheme.error else colorScheme.primary,
        animationSpec = tween(durationMillis = 300),
        label = "aggregate_indicator_color",
    )
    val trackColor by animateColorAsState(
        targetValue = if (isError) colorScheme.errorContainer.copy(alpha = 0.6f)
            else colorScheme.surfaceContainerHighest,
        animationSpec = tween(durationMillis = 300),
        label = "aggregate_track_color",
    )
    val infiniteTransition = rememberInfiniteTransition(label = "aggregate_pulse")
    // The logo pulses between 1x and 1.04x for 2000ms each way with reversal, so one full cycle
    // takes 4 seconds. It keeps pulsing in error mode as well.
    val logoScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.04f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "aggregate_logo_scale",
    )

    Box(
        modifier = Modifier.size(PortraitRingSize),
        contentAlignment = Alignment.Center,
    ) {
        // The indicator fills the PortraitRingSize box and the logo is drawn after it, so the logo
        // sits on top, centred inside the ring.
        CircularWavyProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxSize(),
            color = indicatorColor,
            trackColor = trackColor,
        )
        NorlerenPicto(
            modifier = Modifier
                .size(PortraitRingLogoSize)
                .scale(logoScale, logoScale),
        )
    }
}

@Composable
private fun HeroTitleBlock(isError: Boolean, accountName: String? = null, progressLabel: String? = null) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Same title and subtitle choice as the landscape branding panel, so both orientations
        // show matching text for a given state.
        Text(
            text = stringResource(
                if (isError) Res.string.error
                else if (accountName != null) Res.string.config_sync_progress_title
                else Res.string.please_wait
            ),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(
                if (isError) Res.string.state_exception
                else Res.string.loading_data_tip
            ),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        if (accountName != null && !isError) {
            Text(
                text = accountName,
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
            )
        }
        if (progressLabel != null && !isError) {
            Text(
                text = progressLabel,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun StatusRowsStack(
    displays: List<ManagerData>,
    modifier: Modifier = Modifier,
) {
    val screenSizeInfo = LocalScreenSizeInfo.current
    // widthIn(max) comes before fillMaxWidth, so rows fill the available width only up to
    // PortraitContentMaxWidth. For example, a 400dp screen minus 40dp padding gives 360dp rows,
    // while a wide tablet stops at 520dp.
    Column(
        modifier = modifier
            .widthIn(max = PortraitContentMaxWidth)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(PortraitRowSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        displays.forEach { display ->
            ManagerItem(
                display,
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = PortraitRowMinHeight),
                screenSizeInfo,
            )
        }
    }
}

@Composable
private fun DownloadStateAction(
    managerStateGeneralValue: ManagerState,
    canContinue: Boolean,
    retryDownloadAndInsert: () -> Unit,
    onContinue: () -> Unit,
) {
    val isException = managerStateGeneralValue is ManagerState.Exception
    // This cross-fades whenever the overall state enters or leaves Exception. When a retry moves
    // the state out of Exception, the spinner fades back in.
    AnimatedContent(
        targetState = isException,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "download_state_action",
    ) { showError ->
        if (showError) {
            DownloadErrorActions(
                canContinue = canContinue,
                onRetry = retryDownloadAndInsert,
                onContinue = onContinue,
            )
        } else {
            // The spinner is at most 40dp on each side and kept square by aspectRatio.
            MyCircularIndicator(
                modifier = Modifier
                    .sizeIn(maxWidth = 40.dp, maxHeight = 40.dp)
                    .aspectRatio(1f),
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

@Composable
private fun DownloadRetryButton(retryDownloadAndInsert: () -> Unit) {
    // Registered as the negative element, with the positive element (the continue button) as its
    // alternate focus to the right. The continue button points back left, so the two error actions
    // reference each other.
    val retryFocusInterface = createButtonFocusImpl(
        focusElement = NewFocusElement.NegativeButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = { AlternateFocus(right = NewFocusElement.PositiveButton) }
    )
    val retryFocusState = retryFocusInterface.collectFocusUiState()
    val retryShape = ShapeType.ButtonDefaultsStyle.getShape()
    val retryInteractionSource = remember { MutableInteractionSource() }
    Button(
        onClick = retryDownloadAndInsert,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer,
        ),
        shape = retryShape,
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
        modifier = Modifier
            .singleButtonFocusPath(retryFocusInterface, retryInteractionSource, retryDownloadAndInsert)
            .borderAndScaleFocus(retryFocusState.isFocusedElement(), retryShape),
    ) {
        TapToRetryContent()
    }
    // Keyed on Unit, so focus is requested once, when the button enters composition, and only if
    // hasFocusNeed is set. The continue button makes no such request, which leaves retry as the
    // initial focus.
    LaunchedEffect(Unit) {
        if (hasFocusNeed) retryFocusInterface.requestFocus()
    }
}

@Composable
private fun DownloadErrorActions(
    canContinue: Boolean,
    onRetry: () -> Unit,
    onContinue: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Retry is always offered. Continue is added only when canContinue is true.
        DownloadRetryButton(retryDownloadAndInsert = onRetry)
        if (canContinue) {
            DownloadContinueButton(onContinue = onContinue)
        }
    }
}

@Composable
private fun DownloadContinueButton(onContinue: () -> Unit) {
    // Paired with the retry button: this is the positive element, and its alternate focus to the
    // left is the negative one.
    val continueFocusInterface = createButtonFocusImpl(
        focusElement = NewFocusElement.PositiveButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = { AlternateFocus(left = NewFocusElement.NegativeButton) }
    )
    val continueFocusState = continueFocusInterface.collectFocusUiState()
    val continueShape = ShapeType.ButtonDefaultsStyle.getShape()
    val continueInteractionSource = remember { MutableInteractionSource() }
    Button(
        onClick = onContinue,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
        ),
        shape = continueShape,
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
        modifier = Modifier
            .singleButtonFocusPath(continueFocusInterface, continueInteractionSource, onContinue)
            .borderAndScaleFocus(continueFocusState.isFocusedElement(), continueShape),
    ) {
        Text(stringResource(Res.string.continue_text))
    }
}
