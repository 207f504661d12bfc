/*
 * Shows a titled horizontal row of recent search terms as chips, and clicking a term passes it to
 * the caller's callback. A remembered FocusInterfaceImpl keeps the logical focused index. Native
 * focus events on items update it, and its scroll interface centres the row on an index. When
 * hasFocusNeed is set, the row becomes a focus zone: its anchor decides when arrow keys leave the
 * row and steps left or right through per-item requesters, while a debounced snapshot flow pulls
 * native focus back onto the logical index when the two differ. The term count is reported upward
 * whenever the list changes, and nothing is drawn when it is empty.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.ui.composable.global.generic.lazylist.LocalNativeItemFocused
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.MyFocusManager

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Ligne des recherches récentes : un clic sur un terme appelle [onTermClick].
 */
@Composable
fun UnifiedSearchHistoryRow(
    terms: List<String>,
    title: String,
    itemHeightDp: Int,
    alternateFocusSupplier: () -> AlternateFocus,
    onRowCountChanged: (Int) -> Unit,
    onTermClick: (String) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same zone value keys ZoneItemRequesters, ZoneFocusMemory and the MyFocusManager checks
    // below, so all of them refer to this one row.
    val zone = SearchRowKind.History.zone
    val scope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    // Updated-state wrappers let the remembered controller and item lambdas call the latest
    // callbacks without being recreated.
    val onTermClickState = rememberUpdatedState(onTermClick)
    val onRowCountState = rememberUpdatedState(onRowCountChanged)
    // Remembered without keys, so the controller and its alternateFocusSupplier are fixed at first
    // composition, and a later supplier passed by the caller is not used.
    val focusController = remember {
        FocusInterfaceImpl(
            MutableStateFlow(""),
            MutableStateFlow(0),
            zone,
            ScrollToIndexInterfaceImpl { index -> lazyListState.scrollCenterAuto(index) },
            alternateFocusSupplier,
        )
    }
    // Read inside the items to decide which item carries followerRequester.
    val focusUiState = focusController.collectFocusUiState()

    // Runs again whenever terms changes. It clamps a stale index: if index 5 was focused and the
    // list shrinks to 3 terms, focus resets to index 0 with the first term, or to "" when the list
    // is empty.
    LaunchedEffect(terms) {
        onRowCountState.value(terms.size)
        if (focusController.focusedIndex.value >= terms.size) {
            focusController.updateFocusStateMinimal(0, terms.firstOrNull().orEmpty())
        }
    }
    // The early return comes after the effect, so an empty list still reports a count of 0 before
    // the row disappears.
    if (terms.isEmpty()) return

    // Requester de l'item focalisé, exposé à l'ancre de zone.
    val followerRequester = remember { FocusRequester() }
    // Without hasFocusNeed the row gets no zone anchor and relies on default focus handling.
    val rowModifier = if (hasFocusNeed) {
        Modifier.focusZoneAnchor(
            zone = zone,
            edges = { focusController.alternateFocus.asNativeEdges() },
            // ↑/↓ quittent toujours la ligne ; ←/→ seulement aux extrémités.
            atEdge = {
                val idx = focusController.focusedIndex.value
                when (it) {
                    // A true result lets focus leave the zone. Up and Down always leave; with 4
                    // terms, Left leaves at index 0 and Right leaves at index 3.
                    FocusDirection.Up, FocusDirection.Down -> true
                    FocusDirection.Left -> idx <= 0
                    FocusDirection.Right -> idx >= terms.size - 1
                    else -> false
                }
            },
            onBack = onBack,
            restoreFallback = { followerRequester },
            moveIntraZone = { dir ->
                // ←/→ gérés à la main via les FocusRequester par item, sinon via moveWithinList.
                val idx = focusController.focusedIndex.value
                val target = when (dir) {
                    // The target may fall out of range here; the indices check below drops it, so
                    // nothing moves.
                    FocusDirection.Left -> idx - 1
                    FocusDirection.Right -> idx + 1
                    else -> null
                }
                if (target != null && target in terms.indices && target != idx) {
                    // A requester registered for the target index takes focus directly, and any
                    // exception from requestFocus is discarded; otherwise the controller moves its
                    // logical focus itself.
                    val req = ZoneItemRequesters.get(zone, target)
                    if (req != null) {
                        runCatching { req.requestFocus() }
                    } else {
                        focusController.moveWithinList(target, terms[target], scope, true)
                    }
                }
                true // geste horizontal toujours consommé
            },
        )
    } else {
        Modifier
    }

    // Redresse le focus natif sur l'item logique quand la zone est active, l'item visible et
    // enregistré, et que le focus réel diverge (après debounce).
    if (hasFocusNeed) {
        // Collecting as state makes the index a snapshot read, so the snapshotFlow below
        // recomputes when it changes.
        val intendedState = focusController.focusedIndex.collectAsState()
        LaunchedEffect(lazyListState, zone) {
            // Emits the intended index only while this zone is active, that item is visible, its
            // requester exists and the recorded real focus points elsewhere, and emits null
            // otherwise; the layoutInfo read also triggers recomputation on scroll.
            snapshotFlow {
                val intended = intendedState.value
                val mismatch = MyFocusManager.focusedElement.value == zone &&
                    lazyListState.layoutInfo.visibleItemsInfo.any { it.index == intended } &&
                    ZoneItemRequesters.get(zone, intended) != null &&
                    ZoneFocusMemory.realFocusOf(zone) != intended
                // The debounce lets a mismatch settle for 60 ms before it is corrected, and the
                // filter drops the null "no mismatch" values.
                if (mismatch) intended else null
            }
                .debounce(60)
                .filter { it != null }
                .collect { intended ->
                    // Re-vérifie au moment du tir : l'état a pu changer pendant le debounce.
                    if (MyFocusManager.focusedElement.value != zone) return@collect
                    // The value is non-null after the filter. The requester is fetched again
                    // because registration may have changed during the debounce.
                    ZoneItemRequesters.get(zone, intended!!)?.let { r -> runCatching { r.requestFocus() } }
                }
        }
    }

    // Hauteur = itemHeightDp + 16 dp.
    val rowContent: @Composable () -> Unit = {
        LazyRow(
            modifier = Modifier
                .height((itemHeightDp + 16).dp)
                .then(rowModifier),
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keys are lowercased terms, so terms must be unique ignoring case, because LazyRow
            // requires distinct keys.
            items(
                count = terms.size,
                key = { idx -> terms[idx].lowercase() },
            ) { index ->
                val term = terms[index]
                // Keying on the lowercased term keeps each item's focus state with its term when
                // the list reorders.
                val interactionSource = remember(term.lowercase()) { MutableInteractionSource() }
                val isNativeFocused by interactionSource.collectIsFocusedAsState()
                // A higher zIndex draws the natively focused item above its neighbours.
                val itemModifier = Modifier
                    .zIndex(if (isNativeFocused) 2f else 1f)
                    .then(
                        if (index == focusUiState.focusedIndex) {
                            // Only the logically focused item holds followerRequester, which the
                            // anchor uses as its restoreFallback when focus comes back into the
                            // zone.
                            Modifier.focusRequester(followerRequester)
                        } else {
                            Modifier
                        },
                    )
                    .nativeFocusItem(
                        index = index,
                        item = term,
                        zone = zone,
                        interactionSource = interactionSource,
                        onClick = { _, actual, _ -> actual?.let { t -> onTermClickState.value(t) } },
                        onFocused = { item, itemName ->
                            if (itemName != null) {
                                // On native focus the logical index is set first, then
                                // moveWithinList runs through the controller's scroll interface,
                                // which centres that index.
                                focusController.updateFocusStateMinimal(item, itemName)
                                focusController.moveWithinList(item, itemName, scope, true)
                            }
                        },
                    )
                Box(
                    modifier = itemModifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Expose l'état de focus natif de l'item aux enfants.
                    CompositionLocalProvider(
                        LocalNativeItemFocused provides isNativeFocused,
                    ) {
                        // A click on the chip also reaches the term callback, alongside the
                        // onClick passed to nativeFocusItem.
                        SearchHistoryChip(
                            term = term,
                            heightDp = itemHeightDp,
                            onClick = { onTermClickState.value(term) },
                        )
                    }
                }
            }
        }
    }

    // Stacks the title above the row, with both starting at the same 24 dp start inset.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMediumEmphasized,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(start = 24.dp, bottom = 8.dp),
        )
        // Centre horizontalement l'item amené dans la vue.
        if (hasFocusNeed) {
            // Items brought into view are centred horizontally with no extra padding, so focus
            // movement keeps the current chip in the middle.
            ProvideCenterBringIntoView(PaddingValues(0.dp), Orientation.Horizontal) {
                rowContent()
            }
        } else {
            // Without focus handling the row keeps default bring-into-view behaviour.
            rowContent()
        }
    }
}
