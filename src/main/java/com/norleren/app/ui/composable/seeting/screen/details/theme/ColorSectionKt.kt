/*
 * Draws a grid of seed-color swatches for picking the app theme color, sized to fit the available
 * width, with optional arrow-key focus navigation. ColorSection works out how many columns fit,
 * then the row count and a fixed grid height, and keeps the focused row revealed. When
 * hasFocusNeed is set, a zone modifier turns directional moves into grid index changes and
 * requests focus on the per-item requesters that nativeFocusItem registers. Item focus writes the
 * index and color back into the shared FocusInterfaceImpl state, which then drives the focused row
 * and the per-item focus visuals. ColorPickerItem previews each seed through a dynamic color
 * scheme as a circular swatch.
 */
package com.norleren.app.ui.composable.seeting.screen.details.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.materialkolor.PaletteStyle
import com.materialkolor.rememberDynamicColorScheme
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.setting.enumdir.ColorSpecVersion
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.generic.lazylist.lazygrid.MyVerticalGrid
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.revealOnFocus
import com.norleren.app.ui.composable.seeting.common.TitleSection
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.color
import ixlatia.composeapp.generated.resources.ic_check
import ixlatia.composeapp.generated.resources.ic_theme
import ixlatia.composeapp.generated.resources.theme_color
import org.jetbrains.compose.resources.stringResource

/**
 * Lays out one swatch per entry of seedColors and reports taps or native clicks through
 * onThemeChanged; onBack is only forwarded to the focus zone.
 */
@Composable
fun ColorSection(
    themeSelected: SeedColor,
    paletteSelected: PaletteStyle,
    seedColors: List<SeedColor>,
    isDark: Boolean,
    isAmoled: Boolean,
    specVersion: ColorSpecVersion,
    onBack: () -> Unit,
    onThemeChanged: (SeedColor) -> Unit
) {
    // Nothing is drawn for an empty list, and the first() call below would throw on one.
    if (seedColors.isEmpty()) return

    val gridState = rememberLazyGridState()
    val verticalSpacing = 8.dp
    val horizontalSpacing = 8.dp
    val horizontalPadding = 8.dp
    val auraInset = 8.dp
    val requiredItemWidth = 56.dp
    val requiredItemHeight = 56.dp

    // Keyed on seedColors, so a new list rebuilds the focus state, starting at the first color and
    // index 0.
    val themeFocusInterface = remember(seedColors) {
        FocusInterfaceImpl(
            MutableStateFlow(seedColors.first()),
            MutableStateFlow(0),
            NewFocusElement.FlowGridTheme,
            alternateFocus = { AlternateFocus(NewFocusElement.SegmentedButtonSpec) }
        )
    }

    val focusUiState = themeFocusInterface.collectFocusUiState()

    TitleSection(
        stringResource = Res.string.color,
        drawableResource = Res.drawable.ic_theme
    ) {
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // Padding comes off both sides, and the result is clamped at zero so a very narrow
            // container cannot give a negative width.
            val availableGridWidth = (maxWidth - (horizontalPadding * 2)).coerceAtLeast(0.dp)
            val itemCount = seedColors.size
            // Largest column count whose item width still fits the required width
            val columnsNumber = remember(availableGridWidth, itemCount) {
                (itemCount downTo 1).firstOrNull { cols ->
                    val totalGaps = horizontalSpacing * (cols - 1)
                    // With 300dp and 12 items, 5 columns give (300-32)/5 = 53.6dp, which is too
                    // small, and 4 give (300-24)/4 = 69dp, so 4 is chosen; if not even one column
                    // fits, the fallback is 1.
                    val calculatedItemWidth = (availableGridWidth - totalGaps) / cols
                    calculatedItemWidth >= requiredItemWidth
                } ?: 1
            }

            val rowsCount = remember(itemCount, columnsNumber) {
                // Rounds up so a partial last row counts: 10 items in 4 columns give 3 rows.
                kotlin.math.ceil(itemCount.toFloat() / columnsNumber.toFloat()).toInt().coerceAtLeast(1)
            }

            val gridHeight = remember(rowsCount) {
                // Scrolling is disabled, so the height must hold every row: 3 rows give 3*56 + 2*8
                // + 2*8 = 200dp.
                requiredItemHeight * rowsCount + verticalSpacing * (rowsCount - 1).coerceAtLeast(0) + auraInset * 2f
            }

            // Row of the focused swatch; index 6 with 4 columns is row 1.
            val focusedRow = focusUiState.focusedIndex / columnsNumber.coerceAtLeast(1)

            // Without the native focus path, both the zone and item modifiers stay empty and only
            // clicks apply.
            val colorNative = hasFocusNeed
            val zoneModifier = if (colorNative) {
                Modifier.focusZoneAnchor(
                    zone = NewFocusElement.FlowGridTheme,
                    atEdge = { direction ->
                        val index = themeFocusInterface.focusedIndex.value
                        val maxCols = columnsNumber.coerceAtLeast(1)
                        when (direction) {
                            FocusDirection.Up -> index < maxCols
                            // Start index of the last row: with 10 items and 4 columns, (9/4)*4 =
                            // 8, so indices 8 and 9 are at the bottom edge.
                            FocusDirection.Down -> index >= (itemCount - 1) / maxCols * maxCols
                            FocusDirection.Left -> index % maxCols == 0
                            // The last item also counts as a right edge, because a partial last
                            // row ends before the last column.
                            FocusDirection.Right -> index % maxCols == maxCols - 1 || index == itemCount - 1
                            else -> false
                        }
                    },
                    restoreFallback = {
                        ZoneItemRequesters.get(
                            NewFocusElement.FlowGridTheme,
                            themeFocusInterface.focusedIndex.value
                        ) ?: FocusRequester.Default
                    },
                    edges = { themeFocusInterface.alternateFocus.asNativeEdges() },
                    onBack = { onBack() },
                    moveIntraZone = { direction ->
                        val index = themeFocusInterface.focusedIndex.value
                        val maxCols = columnsNumber.coerceAtLeast(1)
                        val nextIndex = when (direction) {
                            FocusDirection.Up -> index - maxCols
                            // Moving down from above a short last row lands on the last item:
                            // index 6 with 10 items and 4 columns gives 10, clamped to 9.
                            FocusDirection.Down -> (index + maxCols).coerceAtMost(itemCount - 1)
                            // Plain index arithmetic, so from the first column this reaches the
                            // end of the previous row; only the range is checked below.
                            FocusDirection.Left -> index - 1
                            FocusDirection.Right -> index + 1
                            else -> null
                        }
                        if (nextIndex != null && nextIndex in 0 until itemCount && nextIndex != index) {
                            ZoneItemRequesters.get(NewFocusElement.FlowGridTheme, nextIndex)?.let {
                                // A failed focus request, for example on a requester that is not
                                // attached, is swallowed.
                                runCatching { it.requestFocus() }
                            }
                        }
                        // Movement inside the grid is always consumed
                        true
                    }
                )
            } else Modifier

            // revealOnFocus is keyed on focusedRow, so a reveal is asked for again each time focus
            // moves to another row.
            MyVerticalGrid(
                columns = GridCells.Fixed(columnsNumber),
                modifier = Modifier.fillMaxWidth()
                    .height(gridHeight)
                    .revealOnFocus(
                        isFocused = focusUiState.isFocusedElement,
                        key = focusedRow,
                        rect = { density -> with(density) {
                            // Top of the focused row, past the top inset: row 2 gives 8 + 2*64 =
                            // 136dp. The rect then grows by the inset on both sides, and its width
                            // is only one pixel, so it mainly describes a vertical band.
                            val y = (auraInset + (requiredItemHeight + verticalSpacing) * focusedRow).toPx()
                            val inset = auraInset.toPx()
                            Rect(
                                left = 0f,
                                top = y - inset,
                                right = 1f,
                                bottom = y + requiredItemHeight.toPx() + inset
                            )
                        } }
                    )
                        .then(zoneModifier),
                state = gridState,
                contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = auraInset),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(verticalSpacing),
                horizontalArrangement = Arrangement.spacedBy(horizontalSpacing, Alignment.CenterHorizontally),
                userScrollEnabled = false
            ) {
                // The indices here are the same ones that the zone's requester lookups and edge
                // checks use.
                itemsIndexed(seedColors) { index, color ->
                    val isItemFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index)

                    // One interaction source per item, kept across recompositions.
                    val nativeInteractionSource = remember { MutableInteractionSource() }
                    val nativeFocusModifier = if (colorNative) {
                        // Registers this swatch with the zone under its index; on focus it stores
                        // the index and color in the shared state, which updates focusedRow and
                        // each item's isItemFocused.
                        Modifier.nativeFocusItem(
                            zone = NewFocusElement.FlowGridTheme,
                            index = index,
                            item = color,
                            interactionSource = nativeInteractionSource,
                            onClick = { _, item, _ -> if (item != null) onThemeChanged(item) },
                            onFocused = { i, item ->
                                if (item != null) themeFocusInterface.updateFocusStateMinimal(i, item)
                            },
                        )
                    } else Modifier

                    // Selection is by equality with themeSelected. Each swatch is a fixed 56dp
                    // square, whatever the cell width, and is centered by the horizontal
                    // arrangement.
                    ColorPickerItem(
                        seedColor = color,
                        paletteStyle = paletteSelected,
                        isDark = isDark,
                        isAmoled = isAmoled,
                        specVersion = specVersion,
                        isSelected = themeSelected == color,
                        isFocused = isItemFocused,
                        onClick = { onThemeChanged(color) },
                        modifier = Modifier
                            .requiredWidth(requiredItemWidth)
                            .aspectRatio(1f).then(nativeFocusModifier)
                    )
                }
            }
        }
    }
}

/**
 * Renders one seed color as a circular swatch, tinted the way the theme would look with the
 * current palette, brightness and spec settings.
 */
@Composable
private fun ColorPickerItem(
    seedColor: SeedColor,
    paletteStyle: PaletteStyle,
    isDark: Boolean,
    isAmoled: Boolean,
    specVersion: ColorSpecVersion,
    isSelected: Boolean,
    isFocused: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Built from this item's seed, so every swatch previews its own resulting primary container
    // color, not the active theme.
    val itemColorScheme = rememberDynamicColorScheme(
        seedColor = seedColor.color,
        isDark = isDark,
        isAmoled = isAmoled,
        style = paletteStyle,
        specVersion = specVersion.spec
    )

    // The outer box carries the circular focus ring, the click handling and the selected state for
    // accessibility.
    Box(
        modifier = modifier
            .focusVisual(
                style = FocusVisualStyle.CONTENT_CARD,
                isFocused = isFocused,
                shape = ShapeType.Circle.shape
            )
            .myCombinedClickableTvAndMobile({ onClick() })
            .semantics { selected = isSelected },
        contentAlignment = Alignment.Center
    ) {
        // The 8dp padding leaves a 40dp colored circle inside a 56dp item, which leaves room for
        // the focus ring.
        Box(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxSize()
                .clip(ShapeType.Circle.shape)
                .background(itemColorScheme.primaryContainer),
            contentAlignment = Alignment.Center
        ) {
            // Only the selected swatch shows a check. It is tinted onPrimaryContainer so it
            // contrasts with the swatch and is sized to 45% of the circle.
            if (isSelected) {
                Icon(
                    imageVector = myIcon(Res.drawable.ic_check),
                    contentDescription = stringResource(Res.string.theme_color),
                    tint = itemColorScheme.onPrimaryContainer,
                    modifier = Modifier.fillMaxSize(0.45f)
                )
            }
        }
    }
}
