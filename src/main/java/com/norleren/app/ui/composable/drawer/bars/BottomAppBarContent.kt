/*
 * Renders a bottom navigation bar for switching between content types, with an optional
 * directional-key focus layer when hasFocusNeed is set. Every size change of the bar sends its
 * height to the player's pip manager, and that height is reset to zero when the composable leaves
 * composition. With focus handling on, the whole bar is one focus anchor: Left and Right move a
 * focused index through availableContentTypes, edge rules decide when focus leaves the zone, and a
 * click selects the type at the focused index. Because the bar takes no window insets, a
 * same-colored row below it fills the navigation-bar inset.
 */
package com.norleren.app.ui.composable.drawer.bars

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.topOutline

@Composable
internal fun BottomAppBarContent(
    contentType: ContentType,
    availableContentTypes: List<ContentType>,
    onContentTypeChanged: (ContentType) -> Unit,
    onBack: () -> Unit,
    navRailFocusInterface: FocusInterfaceImpl<ContentType>,
) {
    val focusUiState = navRailFocusInterface.collectFocusUiState()
    val coroutineScope = rememberCoroutineScope()

    val playerManager = LocalPlayerManager.current
    val pipManager = playerManager.pipManager
    // Keyed on Unit, so it runs once per entry into composition; the dispose step clears the
    // reported height so the pip manager does not keep the height of a bar that is gone.
    DisposableEffect(Unit) {
        onDispose { pipManager.reportBottomNavHeight(0) }
    }

    val barInteractionSource = remember { MutableInteractionSource() }

    // When hasFocusNeed is false, the bar gets a plain Modifier with no focus-zone wiring.
    val anchorModifier = if (hasFocusNeed) {
        val focusElement = navRailFocusInterface.focusElement
        val edgesConnector =
            remember(navRailFocusInterface) { { navRailFocusInterface.alternateFocus.asNativeEdges() } }
        val tryExit: (FocusDirection) -> Boolean =
            remember(navRailFocusInterface, availableContentTypes) {
                { direction ->
                    val idx = navRailFocusInterface.focusedIndex.value
                    // Up and Down always leave the zone, while Left and Right leave only at the
                    // ends of the list. With 4 types, Right at index 3 exits but Right at index 1
                    // stays. With an empty list, lastIndex is -1, so Right always exits.
                    when (direction) {
                        FocusDirection.Up, FocusDirection.Down -> true
                        FocusDirection.Left -> idx <= 0
                        FocusDirection.Right -> idx >= availableContentTypes.lastIndex
                        else -> false
                    }
                }
            }
        val handleKeyEventInternal: (FocusDirection) -> Boolean =
            remember(
                navRailFocusInterface,
                availableContentTypes,
                coroutineScope
            ) {
                { direction ->
                    val idx = navRailFocusInterface.focusedIndex.value
                    val target = when (direction) {
                        FocusDirection.Left -> idx - 1
                        FocusDirection.Right -> idx + 1
                        else -> null
                    }
                    // The range check makes a move past either end a no-op. For example, Left at
                    // index 0 gives a target of -1, which is skipped, so getOrNull never yields
                    // null inside this branch.
                    if (target != null && target in availableContentTypes.indices) {
                        navRailFocusInterface.moveWithinList(
                            target,
                            availableContentTypes.getOrNull(target),
                            coroutineScope,
                            false
                        )
                    }
                    // Returns true even when nothing moved, so the key is consumed.
                    true
                }
            }
        // The bar registers as a single focus item with index 0. The individual entries are
        // tracked only through focusedIndex, and a click passes the type at that index to
        // onContentTypeChanged. An out-of-range index does nothing.
        Modifier.focusZoneAnchor(
            zone = focusElement,
            edges = edgesConnector,
            atEdge = tryExit,
            onBack = onBack,
            moveIntraZone = handleKeyEventInternal
        ).nativeFocusItem(
            zone = navRailFocusInterface.focusElement,
            index = 0,
            item = Unit,
            interactionSource = barInteractionSource,
            onClick = { _, _, _ ->
                availableContentTypes.getOrNull(navRailFocusInterface.focusedIndex.value)
                    ?.let(onContentTypeChanged)
            })
    } else Modifier

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered per pipManager so onSizeChanged receives a stable lambda across
        // recompositions.
        val reportHeight = remember(pipManager) {
            { size: IntSize -> pipManager.reportBottomNavHeight(size.height) }
        }
        BottomAppBar(
            modifier = Modifier
                .onSizeChanged(reportHeight)
                .topOutline(MaterialTheme.colorScheme.outlineVariant, 1.dp)
                .then(anchorModifier),
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
            contentColor = MaterialTheme.colorScheme.onSurface,
            windowInsets = WindowInsets(0, 0, 0, 0)
        ) {
            // weight(1f) gives every entry an equal share of the bar's width. The focus highlight
            // comes from the collected focus UI state.
            NavigationItemsCommon(
                contentType = contentType,
                availableContentTypes = availableContentTypes,
                onContentTypeChanged = onContentTypeChanged,
                itemModifier = Modifier.weight(1f),
                isFocused = focusUiState.isFocusedElement,
                focusedIndexValue = focusUiState.focusedIndex
            )
        }

        // Fills the navigation bar inset below the bar with the bar's color.
        val bottomInset = WindowInsets.navigationBars
            .asPaddingValues()
            .calculateBottomPadding()
        // This row sits outside the measured BottomAppBar, so the height reported to the pip
        // manager excludes this strip. On devices without a navigation-bar inset, the strip has
        // zero height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(bottomInset)
                .background(MaterialTheme.colorScheme.surfaceContainer),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {}
    }
}
