/*
 * Lets the user choose which content types to download. A spinner shows while the probe is
 * loading; otherwise a list of types shows, each one toggled on or off before continuing.
 * ContentTypeScreen filters the types by the probe result and passes them to ContentTypePicker.
 * The picker keeps one Boolean per type in a snapshot list, plus a focus controller, and rebuilds
 * both whenever the type list changes. It sends that state, a toggle callback that keeps the
 * channel/EPG dependency and a confirm callback to the portrait or landscape layout, chosen by
 * orientation. Both layouts draw ContentTypeCard per index, so positions in types, checkedStates
 * and card indices must stay aligned.
 */
package com.norleren.app.ui.composable.manager.contentTypeScreen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.bridge.PlatformBridge
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.creditentials.ContentTypeProbeState
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionStyle
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionType
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.focusedContainerColor
import com.norleren.app.ui.composable.global.generic.modifier.focusedContentColor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.rowZoneFocusPath
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.ui.composable.login.LoginBrandingPanel
import com.norleren.app.ui.composable.login.OnboardingBrandCard
import com.norleren.app.ui.composable.login.OnboardingContinueButton
import com.norleren.app.ui.composable.login.OnboardingTopBarRow
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.content_type_no_selection
import ixlatia.composeapp.generated.resources.content_type_probing
import ixlatia.composeapp.generated.resources.download_subtitle
import ixlatia.composeapp.generated.resources.download_title
import ixlatia.composeapp.generated.resources.ic_categories
import ixlatia.composeapp.generated.resources.ic_check
import ixlatia.composeapp.generated.resources.ic_close

import org.jetbrains.compose.resources.stringResource

/**
 * Content-type picker. [probeState] drives the body: [ContentTypeProbeState.Loading] shows a spinner,
 * any other state shows the picker.
 *
 *  - Only the types reported available by a ready probe are listed ([displayedTypes]).
 *  - Each row shows the content-type icon.
 *  - The row shows `ic_check` for enabled or `ic_close` for disabled.
 *  - Back arrow exits the screen.
 *  - CHOICE_EPG depends on CHOICE_CHANNEL: turning CHOICE_CHANNEL off turns CHOICE_EPG off, and
 *    enabling CHOICE_EPG turns CHOICE_CHANNEL on. Channel without EPG remains allowed.
 */
@Composable
fun ContentTypeScreen(
    probeState: ContentTypeProbeState,
    onConfirm: (List<ContentType>) -> Unit,
    onBack: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // Hide the software keyboard several times on entry to this screen.
    LaunchedEffect(Unit) {
        // The loop runs eight hide calls 150 ms apart, so the last call lands about 1050 ms after
        // entry. This catches a keyboard that reappears while the screen settles. If no keyboard
        // controller is provided, the safe call skips the hide and only the waits remain.
        repeat(8) {
            keyboardController?.hide()
            PlatformBridge.bridge
            delay(150)
        }
    }

    // Only offer the types the probe said are actually downloadable. Until the probe is ready,
    // fall back to the full list.
    val displayedTypes = if (probeState is ContentTypeProbeState.Ready) {
        // Only an explicit true passes the filter; a false value and a missing key are both
        // dropped. For example, a map with CHOICE_CHANNEL=true and CHOICE_EPG=false keeps only
        // CHOICE_CHANNEL, in the order of listContentToDownload.
        ContentType.listContentToDownload.filter { probeState.available[it] == true }
    } else {
        ContentType.listContentToDownload
    }

    // The focus links here pair with the picker's list. The back icon's DOWN goes to
    // ContentTypeList, and the list's alternate UP returns to BackButton, so D-pad navigation can
    // cross between the top bar and the body in both directions.
    TitleTopBarTransparent(
        onBack = onBack,
        navigationIcon = {
            // Back icon; DOWN leads to the content type list.
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(down = NewFocusElement.ContentTypeList),
            )
        },
        endIcon = {
            val scope = androidx.compose.runtime.rememberCoroutineScope()
            BuildEndIcons(
                scope,
                NewFocusElement.ContentTypeList,
                NewFocusElement.BackButton,
                onBack,
                false,
                null,
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                    .padding(top = OnboardingTopBarRow),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives this box all the column height left below the top padding, so
                // the spinner or picker fills the area under the top bar.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    // Any state other than Loading reaches the picker. A non-Ready state therefore
                    // shows the full listContentToDownload, because displayedTypes falls back to
                    // it.
                    when (probeState) {
                        is ContentTypeProbeState.Loading -> ContentTypeProbingState()
                        else -> ContentTypePicker(displayedTypes, onConfirm, onBack)
                    }
                }
            }
        },
    )
}

/**
 * Probe-running body: a centered spinner with a caption.
 */
@Composable
private fun ContentTypeProbingState() {
    // Centers a 56 dp spinner and a caption 20 dp below it, with 24 dp padding on all sides.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MyLoadingIndicator(modifier = Modifier.size(56.dp))
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(Res.string.content_type_probing),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Owns the selection and focus state for the given types and builds the toggle and confirm
 * callbacks. It then hands everything to the portrait or landscape layout. Since both layouts get
 * the same state objects, switching orientation within this composition keeps the current
 * selections and the focused index.
 */
@Composable
private fun ContentTypePicker(
    types: List<ContentType>,
    onConfirm: (List<ContentType>) -> Unit,
    onBack: () -> Unit,
) {
    // All content types start checked by default
    val checkedStates = remember(types) {
        // checkedStates is parallel to types: entry i is the checked flag of types[i]. Because
        // remember is keyed on types, a new type list resets every flag to true. For example,
        // three types give [true, true, true].
        mutableStateListOf<Boolean>().apply {
            repeat(types.size) { add(true) }
        }
    }

    // Focus starts on the first content type card.
    val contentFocus = remember(types) {
        // Keyed on types like checkedStates, so a new list rebuilds the controller with the first
        // type and index 0 focused. The scroll-to-index callback does nothing. The alternateFocus
        // lambda is what the portrait zone converts into its native exit edges.
        FocusInterfaceImpl(
            MutableStateFlow(types.first()),
            MutableStateFlow(0),
            NewFocusElement.ContentTypeList,
            ScrollToIndexInterfaceImpl { _ -> },
            alternateFocus = {
                // UP → BackButton, DOWN → PositiveButton.
                AlternateFocus(up = NewFocusElement.BackButton, down = NewFocusElement.PositiveButton)
            },
        )
    }

    // Toggle selection of a content type card
    val onToggle: (Int) -> Unit = { idx ->
        checkedStates[idx] = !checkedStates[idx]

        // CHOICE_EPG depends on CHOICE_CHANNEL: turning CHOICE_CHANNEL off turns EPG off,
        // and enabling CHOICE_EPG turns CHOICE_CHANNEL on.
        val idxChoiceChannel = types.indexOf(ContentType.CHOICE_CHANNEL)
        val idxChoiceEpg = types.indexOf(ContentType.CHOICE_EPG)

        when (types[idx]) {
            // The clicked flag has already been flipped above, so this check reads the new value.
            // With types [CHANNEL, EPG] both true, tapping CHANNEL gives [false, true], and then
            // EPG is forced off, giving [false, false].
            ContentType.CHOICE_CHANNEL -> {
                // If EPG is absent from the list, indexOf returns -1 and the guard skips the
                // dependent update.
                if (!checkedStates[idx] && idxChoiceEpg >= 0) {
                    // Turning CHOICE_CHANNEL off forces CHOICE_EPG off
                    checkedStates[idxChoiceEpg] = false
                }
            }

            // Turning EPG off leaves CHANNEL unchanged, so channel without EPG stays possible.
            // Only the off-to-on transition of EPG touches CHANNEL.
            ContentType.CHOICE_EPG -> {
                // Starting from [false, false], tapping EPG gives [false, true], and this branch
                // then sets CHANNEL so the result is [true, true]. If CHANNEL is not in the list,
                // its index is -1 and nothing else changes.
                if (checkedStates[idx] && idxChoiceChannel >= 0) {
                    // Enabling CHOICE_EPG forces CHOICE_CHANNEL on
                    checkedStates[idxChoiceChannel] = true
                }
            }

            else -> Unit
        }
    }

    val screenSizeInfo = LocalScreenSizeInfo.current
    // Orientation alone decides the layout below. It is read on each recomposition, so a change in
    // screen size info swaps layouts without resetting checkedStates.
    val isPortrait = screenSizeInfo.isPortrait()
    val scope = rememberCoroutineScope()

    // Snackbar for validation
    val snackBarManager = LocalSnackBarManagerImpl.current
    // stringResource is composable and cannot be called inside the onContinue lambda, which runs
    // outside composition. The message is therefore resolved here and captured by the lambda.
    val noSelectionMessage = stringResource(Res.string.content_type_no_selection)

    // Confirm selection — requires at least one type selected
    val onContinue: () -> Unit = {
        val selected = types.filterIndexed { idx, _ -> checkedStates[idx] }
        if (selected.isNotEmpty()) {
            // filterIndexed keeps the order of types. With flags [false, true, true], the list
            // passed on is [types[1], types[2]].
            onConfirm(selected)
        } else {
            // With nothing checked, onConfirm is not called: the user stays on this screen and
            // sees a warning.
            snackBarManager.showWarning(noSelectionMessage)
        }
    }

    // Both branches receive the same arguments. A change to the picker's state or callbacks must
    // therefore be passed to both layouts.
    if (isPortrait) {
        ContentTypePortraitLayout(
            availableTypes = types,
            checkedStates = checkedStates,
            onToggle = onToggle,
            contentFocus = contentFocus,
            scope = scope,
            onContinue = onContinue,
            onBack = onBack,
        )
    } else {
        ContentTypeLandscapeLayout(
            availableTypes = types,
            checkedStates = checkedStates,
            onToggle = onToggle,
            contentFocus = contentFocus,
            scope = scope,
            onContinue = onContinue,
            onBack = onBack,
        )
    }
}

// ═══════════════════════════════════════════════════════════════════════════════
// Portrait Layout: brand panel on top, vertical list of tappable content type cards
// ═══════════════════════════════════════════════════════════════════════════════

@Composable
private fun ContentTypePortraitLayout(
    availableTypes: List<ContentType>,
    checkedStates: SnapshotStateList<Boolean>,
    onToggle: (Int) -> Unit,
    contentFocus: FocusInterfaceImpl<ContentType>,
    scope: CoroutineScope,
    onContinue: () -> Unit,
    onBack: () -> Unit,
) {
    // focusUiState is read once per recomposition and consulted for each card through
    // isItemFocused. A card is highlighted when its index matches the focus that contentFocus
    // reports.
    val focusUiState = contentFocus.collectFocusUiState()

    // verticalScroll lets the brand panel, the list and the button stay reachable on short
    // screens. Padding is applied after scrolling, so it scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Brand panel
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .conditionalSharedElement(
                    elementKey = "onboarding_brand_panel",
                    zIndexInOverlay = 0f,
                    transitionType = SharedTransitionType.Bounds,
                    style = SharedTransitionStyle.Default,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The enclosing Box carries the shared-element key. Any screen meant to animate this
            // panel across a transition has to use the same "onboarding_brand_panel" key.
            LoginBrandingPanel(
                title = Res.string.download_title,
                subtitle = Res.string.download_subtitle,
                icon = Res.drawable.ic_categories,
                logoSize = 72.dp,
                titleStyle = MaterialTheme.typography.titleLarge,
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Vertical list of clickable content type cards.
        // On focus-driven platforms the list is wrapped in a focus zone anchor.
        val listZone = if (hasFocusNeed) {
            // The zone is identified by contentFocus.focusElement, the same value each card passes
            // as its zone in nativeFocusItem. That shared value ties the cards' requesters to this
            // anchor.
            Modifier.focusZoneAnchor(
                zone = contentFocus.focusElement,
                edges = { contentFocus.alternateFocus.asNativeEdges() },
                atEdge = { direction ->
                    val idx = contentFocus.focusedIndex.value
                    when (direction) {
                        // Left and right always count as leaving the zone, because this vertical
                        // list has no horizontal neighbours inside it.
                        FocusDirection.Left, FocusDirection.Right -> true
                        // UP leaves the zone only from the first card. With three cards, UP from
                        // index 0 goes to the alternate UP target, BackButton.
                        FocusDirection.Up -> idx <= 0
                        // DOWN leaves only from the last card. With three cards, DOWN from index 2
                        // reaches PositiveButton, while DOWN from index 1 stays inside the zone.
                        FocusDirection.Down -> idx >= availableTypes.size - 1
                        else -> false
                    }
                },
                onBack = onBack,
                restoreFallback = {
                    ZoneItemRequesters.get(contentFocus.focusElement, contentFocus.focusedIndex.value)
                        ?: FocusRequester.Default
                },
                moveIntraZone = { direction ->
                    val idx = contentFocus.focusedIndex.value
                    val target = when (direction) {
                        // Only up and down map to a neighbour index. Other directions give null,
                        // so no request is made for them.
                        FocusDirection.Up -> idx - 1
                        FocusDirection.Down -> idx + 1
                        else -> null
                    }
                    if (target != null && target in availableTypes.indices) {
                        // Targets outside availableTypes.indices are ignored. A card that has not
                        // registered a requester yields null and no request. Exceptions from
                        // requestFocus, such as on a requester that is not attached, are swallowed
                        // by runCatching.
                        ZoneItemRequesters.get(contentFocus.focusElement, target)?.let { requester ->
                            runCatching { requester.requestFocus() }
                        }
                    }
                    // Consume UP/DOWN even at the edges.
                    true
                },
            )
        } else Modifier
        // The list is capped at 480 dp wide so cards don't stretch across wide portrait screens.
        // The focus zone modifier is appended only when hasFocusNeed is set.
        Column(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxWidth()
                .then(listZone),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // idx is used for checkedStates, the toggle, the focus check and the native focus
            // index alike. Reordering or filtering here without the same change to checkedStates
            // would desynchronise selection from the cards.
            availableTypes.forEachIndexed { idx, ct ->
                ContentTypeCard(
                    type = ct,
                    index = idx,
                    isSelected = checkedStates[idx],
                    onToggle = { onToggle(idx) },
                    isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, idx),
                    contentFocus = contentFocus,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // The button's alternate UP goes back to ContentTypeList. Together with the list's DOWN
        // going to PositiveButton, this forms the vertical path between list and button.
        OnboardingContinueButton(
            onContinue = onContinue,
            focusElement = NewFocusElement.PositiveButton,
            alternateFocusSupplier = { AlternateFocus(up = NewFocusElement.ContentTypeList) },
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxWidth(),
        )

        // Leaves a small gap under the button at the end of the scrolled content.
        Spacer(modifier = Modifier.height(8.dp))
    }
}

// ═══════════════════════════════════════════════════════════════════════════════
// Landscape Layout: brand card (left) + content type cards in a horizontal row (right)
// ═══════════════════════════════════════════════════════════════════════════════

@Composable
private fun ContentTypeLandscapeLayout(
    availableTypes: List<ContentType>,
    checkedStates: SnapshotStateList<Boolean>,
    onToggle: (Int) -> Unit,
    contentFocus: FocusInterfaceImpl<ContentType>,
    scope: CoroutineScope,
    onContinue: () -> Unit,
    onBack: () -> Unit,
) {
    // Read for the same per-card isItemFocused check as in portrait, since both layouts share
    // contentFocus.
    val focusUiState = contentFocus.collectFocusUiState()

    // The row splits its width 0.35 to the brand card and 0.65 to the cards and button, after 16
    // dp spacing and 20 dp side padding.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Left panel: onboarding brand card
        OnboardingBrandCard(
            icon = Res.drawable.ic_categories,
            title = Res.string.download_title,
            subtitle = Res.string.download_subtitle,
            modifier = Modifier
                .weight(0.35f)
                .fillMaxHeight(),
        )

        // Right panel: content type cards + continue button
        Column(
            modifier = Modifier
                .weight(0.65f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Horizontal row of content type cards — Row zone focus path
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .rowZoneFocusPath(
                        focusInterfaceImpl = contentFocus,
                        itemCount = availableTypes.size,
                        onBack = onBack,
                    ),
            ) {
                // Each card gets weight(1f), so the row width minus the 10 dp gaps is divided
                // equally. For example, four types give four equal cards with three 10 dp gaps.
                // isCompact switches each card to its stacked layout.
                availableTypes.forEachIndexed { idx, ct ->
                    ContentTypeCard(
                        type = ct,
                        index = idx,
                        isSelected = checkedStates[idx],
                        onToggle = { onToggle(idx) },
                        isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, idx),
                        contentFocus = contentFocus,
                        modifier = Modifier.weight(1f),
                        isCompact = true,
                    )
                }
            }

            // Puts 20 dp between the card row and the continue button.
            Spacer(modifier = Modifier.height(20.dp))

            // Here the button is capped at 360 dp rather than 480 dp, because it sits in the
            // narrower right panel.
            OnboardingContinueButton(
                onContinue = onContinue,
                focusElement = NewFocusElement.PositiveButton,
                alternateFocusSupplier = { AlternateFocus(up = NewFocusElement.ContentTypeList) },
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .fillMaxWidth(),
            )
        }
    }
}

// ═══════════════════════════════════════════════════════════════════════════════
// ContentTypeCard — a whole-row tappable card showing the type's icon, label, and
// a check/cross mark, focusable via contentFocus
// ═══════════════════════════════════════════════════════════════════════════════

@Composable
private fun ContentTypeCard(
    type: ContentType,
    index: Int,
    isSelected: Boolean,
    onToggle: () -> Unit,
    isFocused: Boolean,
    contentFocus: FocusInterfaceImpl<ContentType>,
    modifier: Modifier = Modifier,
    isCompact: Boolean = false,
) {
    // One interaction source is shared by the native focus item, the focus border, the clickable
    // and the card. Each of them therefore observes the same press and focus interactions.
    val interactionSource = remember { MutableInteractionSource() }
    val colorScheme = MaterialTheme.colorScheme
    // Each row is a tappable card: icon + label + a selection mark. Selected rows use the
    // surface container + check; unselected rows are muted (surface variant + cross) so the
    // active set reads at a glance.
    val cardShape = ShapeType.Medium.getShape()
    // The resting container depends only on selection. Focus is layered on top later through
    // focusedContainerColor.
    val selectedContainer = colorScheme.surfaceContainer
    val unselectedContainer = colorScheme.surfaceVariant
    // For example, a selected card rests on surfaceContainer and an unselected one on
    // surfaceVariant, before any focus change.
    val baseContainer = if (isSelected) selectedContainer else unselectedContainer
    // Content color follows the focus state; unselected rows use a muted color.
    val baseContentColor = focusedContentColor(
        isFocused = isFocused,
        resting = if (isSelected) colorScheme.onSurface else colorScheme.onSurfaceVariant.copy(alpha = 0.35f),
    )
    // Icon badge mirrors the selection state: full colors when selected, muted otherwise
    val badgeContainer = if (isSelected) colorScheme.primaryContainer else colorScheme.primaryContainer.copy(alpha = 0.35f)
    // Unselected badges keep their hue but drop to 35% alpha, matching the muted content color
    // used for unselected labels.
    val badgeIconTint = if (isSelected) colorScheme.onPrimaryContainer else colorScheme.onPrimaryContainer.copy(alpha = 0.35f)
    // A change to focus or to selection moves the target colour, and the card fades to it over 300
    // ms rather than jumping.
    val containerColor by animateColorAsState(
        targetValue = focusedContainerColor(isFocused = isFocused, resting = baseContainer),
        animationSpec = tween(durationMillis = 300),
        label = "card_bg",
    )
    // The badge background and tint animate separately over the same 300 ms, so they change in
    // step with the card background.
    val iconContainerColor by animateColorAsState(
        targetValue = badgeContainer,
        animationSpec = tween(durationMillis = 300),
        label = "badge_bg",
    )
    val iconTint by animateColorAsState(
        targetValue = badgeIconTint,
        animationSpec = tween(durationMillis = 300),
        label = "icon_tint",
    )

    ElevatedCard(
        onClick = onToggle,
        // On focus-driven platforms the card registers as a native focus item; the node itself
        // cannot take focus.
        modifier = modifier.then(
            if (hasFocusNeed) {
                // Each card registers under the shared zone with its own index and item. When
                // focus changes, it forwards the index and item to contentFocus, which drives the
                // isFocused flags. A null item is not forwarded.
                Modifier
                    .nativeFocusItem(
                        zone = contentFocus.focusElement,
                        index = index,
                        item = type,
                        interactionSource = interactionSource,
                        onClick = { _, _, _ -> onToggle() },
                        onFocused = { i, focused ->
                            if (focused != null) contentFocus.updateFocusStateMinimal(i, focused)
                        },
                    )
                    .focusProperties { canFocus = false }
            } else Modifier,
        )
            // focusVisual draws the focus border of the card.
            .focusVisual(
                style = FocusVisualStyle.CONTENT_CARD,
                isFocused = isFocused,
                shape = cardShape,
                interactionSource = interactionSource,
            )
            // Tap/click toggles the card on TV and mobile.
            .myCombinedClickableTvAndMobile(
                onClick = { _ -> onToggle() },
                interactionSource = interactionSource,
            ),
        shape = cardShape,
        colors = CardDefaults.elevatedCardColors(containerColor = containerColor),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp),
        interactionSource = interactionSource,
    ) {
        // Landscape cards stack icon, label and mark vertically to fit equal-width columns.
        // Portrait cards lay them out in one row.
        if (isCompact) {
            // ── Landscape (compact): stacked icon, label and check/cross ────
            Column(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 18.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The compact badge is a 48 dp circle with a 26 dp icon, filled with the animated
                // badge colour.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .background(color = iconContainerColor, shape = CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = myIcon(type.icon),
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                        tint = iconTint,
                    )
                }
                // In compact mode the label colour follows only selection, not focus, while weight
                // changes to semibold when selected.
                Text(
                    text = stringResource(type.label),
                    style = MaterialTheme.typography.labelMedium,
                    color = if (isSelected) colorScheme.onSecondaryContainer else colorScheme.onSurface,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
                // A check mark uses the focus-aware content colour. A cross always uses the error
                // colour, so disabled types stand out in either focus state.
                Icon(
                    imageVector = myIcon(if (isSelected) Res.drawable.ic_check else Res.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (isSelected) baseContentColor else colorScheme.error,
                )
            }
        } else {
            // ── Portrait: icon + label + right check/cross ──
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The portrait badge is smaller, a 42 dp circle with a 22 dp icon, to suit the row
                // height.
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .background(color = iconContainerColor, shape = CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = myIcon(type.icon),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = badgeIconTint,
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) lets the label take the remaining width, which pushes the check or
                // cross mark to the right edge.
                Text(
                    text = stringResource(type.label),
                    style = MaterialTheme.typography.bodyLarge,
                    color = baseContentColor,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    modifier = Modifier.weight(1f),
                )
                // The same tint rule as the compact mark applies here: focus-aware colour for a
                // check, error colour for a cross.
                Icon(
                    imageVector = myIcon(if (isSelected) Res.drawable.ic_check else Res.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (isSelected) baseContentColor else colorScheme.error,
                )
            }
        }
    }
}
