package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.generic.lazylist.MyLazySpec
import com.norleren.app.ui.composable.global.generic.cards.MenuCardGridItem
import com.norleren.app.ui.composable.global.generic.cards.MenuCardListItem
import com.norleren.app.ui.composable.global.generic.cards.menuGridShowsIcons
import com.norleren.app.ui.composable.global.generic.cards.MenuListCardShape
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import com.norleren.app.utils.ui.dimensions.screenContentSize
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Composable de navigation réutilisable pour afficher un choix d'éléments sous forme de grille (paysage/tablette)
 * ou de liste verticale (téléphone).
 *
 * Comportement par défaut : [compactPortraitAsList] et [useLandscapeTileLayout] à `true`.
 * Pour conserver l’ancien rendu uniquement en liste, passer [compactPortraitAsList] à `false`.
 *
 * Supporte le recyclage de vue via l'utilisation de LazyList et LazyGrid (itemContent lambdas) du composant [MyCustomLazy].
 *
 * @param T Le type d'élément doit implémenter [MenuChoiceInterface] pour être compatible avec le composant.
 *
 * @param items La liste des éléments à afficher.
 * @param modifier Modifier appliqué au conteneur principal.
 * @param onItemClick Callback appelé lorsqu'un élément est cliqué.
 * @param onBack Callback optionnel appelé lors du retour (par exemple sur le bouton retour de la manette).
 * @param initialFocusedIndex Index de l'élément initialement focalisé (ramené dans les bornes de la liste).
 * @param focusElement Élément de focus associé à ce composant.
 * @param alternateFocusSupplier Fournit les alternateFocus (left, right, etc.).
 * @param compactPortraitAsList Si `true` (défaut), en portrait téléphone compact on affiche une [MyLazySpec.Column]
 *   ([listItemContent] / `MenuCardListItem`) au lieu d’une grille ([gridItemContent]).
 * @param useLandscapeTileLayout Si `true` (défaut), hors liste compacte, une grille de tuiles est utilisée
 *   (spacing, taille du panneau et des tuiles calculés). `false` : taille de tuile déduite de la hauteur d'écran comme l’ancien comportement.
 * @param maxRows Nombre max de rangées et base du découpage en colonnes.
 * @param gridAlignment Alignement du bloc dans l'espace disponible.
 * @param lazyListState État de la liste (réutilisable entre interactions).
 * @param lazyGridState État de la grille (réutilisable entre interactions).
 * @param listItemContent Contenu personnalisé pour les items en mode liste. Si `null`, une [MenuCardListItem] par défaut est utilisée.
 * @param gridItemContent Contenu personnalisé pour les items en mode grille. Si `null`, une [MenuCardGridItem] par défaut est utilisée.
 * @param itemFocusShape Forme utilisée uniquement pour le **cadre du focus** (native focusable, bordure, scale) autour de chaque tuile de menu.
 *   `null` : formes par défaut selon le layout (liste vs grille). Distincte de la forme du **contenu** (`Card` en colonne, etc.).
 * @param applyItemFocusVisual Si `true`, applique [focusVisual] sur l’objet focusable natif au focus. Passer `false`
 *   évite le **double** liseré et le double scale lorsque le contenu pilote déjà sa bordure et son échelle.
 */
@Composable
fun <T : MenuChoiceInterface> MyGenericNavChoice(
    items: List<T>,
    modifier: Modifier = Modifier,
    onItemClick: (T) -> Unit,
    onBack: (() -> Unit)? = null,
    initialFocusedIndex: Int = 0,
    focusElement: NewFocusElement = NewFocusElement.FlowGrid,
    alternateFocusSupplier: () -> AlternateFocus = {
        AlternateFocus(NewFocusElement.BackButton)
    },
    compactPortraitAsList: Boolean = true,
    useLandscapeTileLayout: Boolean = true,
    maxRows: Int = 3,
    gridAlignment: Alignment = Alignment.Center,
    lazyListState: LazyListState = rememberLazyListState(),
    lazyGridState: LazyGridState = rememberLazyGridState(),
    listItemContent: (@Composable (T, Int, FocusInterfaceImpl<T>, FocusUiState<T>, Int, Int, androidx.compose.ui.unit.Dp, androidx.compose.ui.unit.Dp, () -> Unit) -> Unit)? = null,
    gridItemContent: (@Composable (T, Int, FocusInterfaceImpl<T>, FocusUiState<T>, Int, Int, androidx.compose.ui.unit.Dp, androidx.compose.ui.unit.Dp, () -> Unit) -> Unit)? = null,
    itemFocusShape: Shape? = null,
    applyItemFocusVisual: Boolean = true
) {
    val scope = rememberCoroutineScope()

    // An empty list renders nothing. This return must come before coerceIn(items.indices) and
    // items[safeInitialIndex], which both need at least one item.
    if (items.isEmpty()) return

    // Restauration de l'index persistant via rememberSaveable
    var returnIndex by rememberSaveable { mutableIntStateOf(initialFocusedIndex) }
    // The saved index can outlive a longer list, so it is clamped to 0..size-1 (for example 7 with
    // 5 items gives 4).
    val safeInitialIndex = returnIndex.coerceIn(items.indices)

    // Récupération automatique de l'info écran
    val screenSizeInfo = LocalScreenSizeInfo.current.screenContentSize()

    val density = LocalDensity.current
    val fontScale = density.fontScale

    val itemCount = items.size

    BoxWithConstraints(modifier) {

        // Largeur réellement disponible : si la contrainte est bornée, on suit maxWidth ; sinon, on replie sur la largeur d'écran.
        val containerWidth = if (constraints.hasBoundedWidth) maxWidth else screenSizeInfo.wDP
        // Hauteur de repli : hauteur d'écran moins 64 dp, utilisée si la borne est absente.
        val fallbackHeight = screenSizeInfo.hDP - 64.dp
        val availableHeight = if (constraints.hasBoundedHeight) maxHeight else fallbackHeight

        val widthCategory = screenSizeInfo.widthCategory()

        val showColumnLayout =
            compactPortraitAsList &&
            widthCategory == ScreenSizeInfo.WidthEnum.COMPACT &&
            screenSizeInfo.isPortrait()
        // Tiles apply whenever the compact-portrait column is not shown and useLandscapeTileLayout
        // is true.
        val showLandscapeTiles = useLandscapeTileLayout && !showColumnLayout

        // Dimensionnement historique : tuiles 16/9 dont la hauteur dépend du nombre de rangées.
        val legacyColumns: Int
        val maxItemHeight: Dp
        val maxItemWidth: Dp
        // The legacy sizes are always computed. They give the columns when tiles are off, and the
        // list sizes in column mode.
        if (itemCount <= 2) {
            legacyColumns = itemCount
            // For example, a fallback height of 656dp gives 393.6dp, capped to 240dp, so tiles are
            // about 426.7dp wide at 16:9.
            maxItemHeight = (fallbackHeight * 0.6f).coerceAtMost(LandscapeTileMaxHeight)
            maxItemWidth = maxItemHeight * (16f / 9f)
        } else {
            // Outside the tile layout, the legacy grid never uses more than 2 rows.
            val legacyMaxRows = if (!showColumnLayout && useLandscapeTileLayout) maxRows else min(maxRows, 2)
            val rows = if (itemCount <= 3) 1 else legacyMaxRows
            // This is the smallest column count that holds every item in `rows` rows: 7 items over
            // 3 rows need 3 columns.
            val minColumnsForCount = ceil(itemCount.toFloat() / rows).toInt().coerceAtLeast(1)
            val targetRows = rows
            // For example, 656dp over 3 rows gives 218.7dp, inside 120..240, so tiles are 388.8dp
            // wide.
            maxItemHeight = (fallbackHeight / targetRows).coerceIn(120.dp, 240.dp)
            maxItemWidth = maxItemHeight * (16f / 9f)
            // This adds columns until tiles at maxItemWidth span the container: ceil(1280 / 388.8)
            // = 4, which beats 3.
            val minColumnsForHeightFit = ceil(containerWidth / maxItemWidth).toInt().coerceAtLeast(1)
            legacyColumns = max(minColumnsForCount, minColumnsForHeightFit)
        }

        // Paysage / tablette : 1) réduire le nombre de colonnes si la largeur utile est insuffisante
        // 2) calculer spacing, marge externe, panneau et taille de tuile à partir du même découpage que le rendu.
        val tileMetrics = if (showLandscapeTiles) {
            if (itemCount <= 0) {
                NavChoiceGridMetrics(NavChoiceGridLayout(0, 0), 0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
            } else {
                // For example, on a 1280x720dp area this is 720 * 0.025 = 18dp, with focusInset
                // 9dp.
                val spacing = (minOf(containerWidth, availableHeight) * 0.025f).coerceIn(12.dp, 24.dp)
                // focusInset becomes the grid content padding on every side, so each panel
                // dimension counts it twice.
                val focusInset = spacing / 2f

                val externalHorizontalPadding = (
                    containerWidth * 0.025f
                ).coerceIn(16.dp, 48.dp)

                val maxPanelWidth = (
                    containerWidth - externalHorizontalPadding * 2
                ).coerceAtLeast(0.dp)

                // Découpage de base : jusqu'à 3 éléments sur une rangée, sinon au plus [maxRows] rangées.
                val baseLayout = when {
                    itemCount <= 0 -> NavChoiceGridLayout(0, 0)
                    itemCount <= 3 -> NavChoiceGridLayout(itemCount, 1)
                    else -> {
                        // Clamping keeps the divisor at least 1. (a + b - 1) / b is ceiling
                        // division: 7 items over 3 rows give 3 columns and 3 rows, and 10 items
                        // give 4 columns and 3 rows.
                        val rowsLimit = maxRows.coerceIn(1, itemCount)
                        val baseColumns = (itemCount + rowsLimit - 1) / rowsLimit
                        NavChoiceGridLayout(baseColumns, (itemCount + baseColumns - 1) / baseColumns)
                    }
                }

                // The minimum tile width grows with font scale up to 1.5x, from 240dp to at most
                // 360dp.
                val designMinimumTileWidth = LandscapeTileMinWidth * fontScale.coerceIn(1f, 1.5f)
                // n tiles and n-1 gaps fit when n <= (panel + spacing) / (tile + spacing). For
                // example, (1216 + 18) / (240 + 18) = 4.78, so 4 columns.
                val availableColumns = (
                    (maxPanelWidth + spacing) / (designMinimumTileWidth + spacing)
                ).toInt().coerceAtLeast(1)

                // Columns only shrink from the base layout, never below 1, even if one minimum
                // tile does not fit.
                val columns = baseLayout.columns.coerceAtMost(availableColumns).coerceAtLeast(1)
                // Rows are recomputed after columns shrink, so they can exceed maxRows, and the
                // grid then scrolls.
                val layout = NavChoiceGridLayout(columns, (itemCount + columns - 1) / columns)

                val desiredPanelWidth = minOf(
                    maxPanelWidth,
                    LandscapeTileMaxWidth * layout.columns + spacing * (layout.columns - 1) + focusInset * 2,
                )

                // Grille de référence (au plus 3 colonnes) pour borner la taille des tuiles.
                val referenceColumns = min(3, availableColumns)
                // With 3 columns this equals maxRows. With 2 available columns and maxRows 3 it is
                // (9 + 1) / 2 = 5.
                val referenceRows = (maxRows.coerceAtLeast(1) * 3 + referenceColumns - 1) / referenceColumns

                val referencePanelWidth = minOf(
                    maxPanelWidth,
                    LandscapeTileMaxWidth * referenceColumns + spacing * (referenceColumns - 1) + focusInset * 2,
                )

                val referenceTileWidth = (
                    referencePanelWidth - spacing * (referenceColumns - 1) - focusInset * 2
                ) / referenceColumns

                val tileWidthByWidth = (
                    desiredPanelWidth - spacing * (layout.columns - 1) - focusInset * 2
                ) / layout.columns

                // For example, with a 1216dp panel the reference tile is (1216 - 36 - 18) / 3 =
                // 387.3dp. Two items alone would get 590dp tiles, but the minimum keeps them at
                // 387.3dp.
                val finalItemWidth = minOf(
                    tileWidthByWidth,
                    referenceTileWidth,
                )

                // The panel is rebuilt from the final tile width so it fits the tiles exactly: 2 x
                // 387.3 + 18 + 18 = 810.7dp. gridAlignment then positions it.
                val finalPanelWidth =
                    finalItemWidth * layout.columns + spacing * (layout.columns - 1) + focusInset * 2

                val minimumGridHeight =
                    LandscapeTileMinHeight * layout.rows + spacing * (layout.rows - 1) + focusInset * 2

                // Padding is 10% of the height, clamped to 16..72dp. It never exceeds what leaves
                // room for the minimum-height grid, and is never negative.
                val verticalPadding = minOf(
                    (availableHeight * 0.1f).coerceIn(16.dp, 72.dp),
                    ((availableHeight - minimumGridHeight) / 2f).coerceAtLeast(0.dp),
                )

                val innerHeight = (
                    availableHeight - verticalPadding * 2 - focusInset * 2
                ).coerceAtLeast(0.dp)

                // Row height is clamped to 96..240dp. The 96dp floor can overflow the space, and
                // the panel height cap below then makes the grid scroll.
                val heightForLayout = (
                    (innerHeight - spacing * (layout.rows - 1)).coerceAtLeast(0.dp) / layout.rows
                ).coerceIn(LandscapeTileMinHeight, LandscapeTileMaxHeight)

                val referenceGridHeight =
                    LandscapeTileMinHeight * referenceRows + spacing * (referenceRows - 1) + focusInset * 2

                val referenceVerticalPadding = minOf(
                    (availableHeight * 0.1f).coerceIn(16.dp, 72.dp),
                    ((availableHeight - referenceGridHeight) / 2f).coerceAtLeast(0.dp),
                )

                val referenceInnerHeight = (
                    availableHeight - referenceVerticalPadding * 2 - focusInset * 2
                ).coerceAtLeast(0.dp)

                val heightForReference = (
                    (referenceInnerHeight - spacing * (referenceRows - 1)).coerceAtLeast(0.dp) / referenceRows
                ).coerceIn(LandscapeTileMinHeight, LandscapeTileMaxHeight)

                // The same reference cap as the width applies, so rows are never taller than in
                // the reference grid.
                val finalItemHeight = minOf(heightForLayout, heightForReference)

                // The panel never exceeds the height left after vertical padding. Extra rows
                // scroll inside it.
                val finalPanelHeight = minOf(
                    (availableHeight - verticalPadding * 2).coerceAtLeast(0.dp),
                    finalItemHeight * layout.rows + spacing * (layout.rows - 1) + focusInset * 2,
                )

                NavChoiceGridMetrics(
                    layout,
                    externalHorizontalPadding,
                    finalPanelWidth,
                    finalPanelHeight,
                    finalItemHeight,
                    spacing,
                    focusInset,
                )
            }
        } else {
            null
        }

        // The value is kept at 1 or more because GridCells.Fixed requires a positive count.
        val renderedColumns = (tileMetrics?.layout?.columns ?: legacyColumns).coerceAtLeast(1)
        val renderedItemHeight = tileMetrics?.rowHeight ?: maxItemHeight
        // In tile mode this equals finalItemWidth, derived again from the stored panel width.
        val renderedItemWidth = tileMetrics?.let {
            ((it.panelWidth - it.focusInset * 2) - it.spacing * (renderedColumns - 1)) / renderedColumns
        } ?: maxItemWidth

        // Icons are measured only for the default tile content. Custom content and the legacy grid
        // always get true.
        val gridShowsIcons = if (showLandscapeTiles && gridItemContent == null) {
            menuGridShowsIcons(
                items,
                renderedItemWidth,
                renderedItemHeight
            )
        } else {
            true
        }

        val calculatedItemWidthInDp =
            if (showColumnLayout) {
                // This is the integer dp width per column, truncated: 1280 / 3 gives 426. It is
                // passed only to custom item content.
                containerWidth.value.toInt()
            } else {
                (containerWidth.value / renderedColumns).toInt()
            }

        // Focus management avec FocusInterfaceImpl (Logic Centralisée)
        // Nécessitant les LazyStates pour les animations de scroll
        val focusInterfaceImpl = remember(showColumnLayout, lazyListState, lazyGridState) {
            // The instance is rebuilt only when the layout mode or a state object changes. A new
            // items list or initial index keeps the existing instance and its captured first item.
            FocusInterfaceImpl(
                MutableStateFlow(items[safeInitialIndex]),
                MutableStateFlow(safeInitialIndex),
                focusElement,
                ScrollToIndexInterfaceImpl { index ->
                    if (showColumnLayout) {
                        lazyListState.animateScrollToItem(index)
                    } else {
                        lazyGridState.animateScrollToItem(index)
                    }
                },
                alternateFocusSupplier
            )
        }

        // UI State optimisé
        val focusUiState = focusInterfaceImpl.collectFocusUiState()

        // Synchronisation de l'index de focus
        LaunchedEffect(focusInterfaceImpl) {
            // This is keyed on the instance and stores every focused index it emits.
            focusInterfaceImpl.focusedIndex.collect { returnIndex = it }
        }

        val hasNativeFocus = hasFocusNeed
        val columnsForNav = if (showColumnLayout) 1 else renderedColumns

        // This reruns when the mode, item count or column count changes. With native focus, the
        // tile grid then returns to the first item.
        LaunchedEffect(showLandscapeTiles, hasNativeFocus, itemCount, renderedColumns) {
            // En paysage avec focus natif, la grille repart du début.
            if (hasNativeFocus) {
                if (showLandscapeTiles) {
                    lazyGridState.scrollToItem(0)
                }
            }
        }

        // Focus Zone: ancre un Requester unique et installe un handler de KEY_DOWN pour relier l’item focusé aux bords/alternates
        val zoneModifierRaw = if (hasNativeFocus) {
            // Native focus only: the zone handles key presses itself and maps them onto the
            // logical index.
            Modifier.focusZoneAnchor(
                zone = focusElement,
                edges = { focusInterfaceImpl.alternateFocus.asNativeEdges() },
                atEdge = { dir ->
                    val idx = focusInterfaceImpl.focusedIndex.value
                    val cols = columnsForNav.coerceAtLeast(1)
                    when (dir) {
                        // Down is at the border from the first index of the last row: with 7 items
                        // and 3 columns, (6 / 3) * 3 = 6.
                        FocusDirection.Up    -> idx < cols
                        FocusDirection.Down  -> idx >= (itemCount - 1) / cols * cols
                        FocusDirection.Left  -> idx % cols == 0
                        // Right is also at the border on the last item of a partial row.
                        FocusDirection.Right -> idx % cols == cols - 1 || idx == itemCount - 1
                        else -> false
                    }
                },
                onBack = { onBack?.invoke() },
                restoreFallback = {
                    ZoneItemRequesters.get(focusElement, focusInterfaceImpl.focusedIndex.value) ?: FocusRequester.Default
                },
                moveIntraZone = { dir ->
                    // Déplacement réel entre items: recalculer la cible et forcer le focus sur le nouveau requester
                    val cols = columnsForNav.coerceAtLeast(1)
                    val cur = focusInterfaceImpl.focusedIndex.value
                    val next: Int? = when (dir) {
                        FocusDirection.Up    -> cur - cols
                        // Down clamps to the last item, so moving down from 4 with 7 items and 3
                        // columns lands on 6.
                        FocusDirection.Down  -> min(cur + cols, itemCount - 1)
                        FocusDirection.Left  -> cur - 1
                        FocusDirection.Right -> cur + 1
                        else -> null
                    }
                    val ok = next != null && next >= 0 && next < itemCount && next != cur
                    if (ok) {
                        val target = ZoneItemRequesters.get(focusElement, next!!)
                        // A lazy item that is not composed has no requester. The logical move then
                        // scrolls to the item instead.
                        if (target != null) {
                            // requestFocus throws if the requester is not attached, so the failure
                            // is caught.
                            runCatching { target.requestFocus() }
                        } else {
                            // fallback logique pour précharger/scroll
                            focusInterfaceImpl.moveWithinList(next, items.getOrNull(next), scope, true)
                        }
                    }
                    // Toujours consommer la touche pour éviter les voisins implicites
                    true
                },
            )
        } else {
            Modifier
        }
        val zoneModifier = zoneModifierRaw

        // Formes de focus par défaut (cadre autour de la tuile) si non fournies par l’appelant.
        val listFocusShape = itemFocusShape ?: MenuListCardShape
        // Without a caller shape, the list uses the list card shape and the grid uses the theme's
        // extraLarge.
        val gridFocusShape = itemFocusShape ?: MaterialTheme.shapes.extraLarge

        val listHorizontalSpacingDp = 10
        val gridHorizontalSpacingDp = 12

        Box(modifier = Modifier.height(availableHeight).width(containerWidth)) {
            val gridContentModifier = Modifier
                .align(gridAlignment)
                .then(
                    if (showLandscapeTiles) {
                        // tileMetrics is non-null whenever showLandscapeTiles is true, because the
                        // same flag built it. The same holds at the other !! uses.
                        Modifier.size(tileMetrics!!.panelWidth, tileMetrics.panelHeight)
                    } else {
                        Modifier
                    }
                )
                .then(zoneModifier)

            // In column mode, one or two items are centred and longer lists are start-aligned.
            val myHorizontal: Alignment.Horizontal =
                if (itemCount <= 2) Alignment.CenterHorizontally else Alignment.Start

            MyCustomLazy(
                spec = if (showColumnLayout) {
                    MyLazySpec.Column(
                        lazyListState,
                        {
                            itemsIndexed(items) { index, choice ->
                                val interactionSource = remember { MutableInteractionSource() }
                                // The logical focus moves to the clicked item before the caller's
                                // callback runs.
                                val onClick = {
                                    focusInterfaceImpl.moveWithinList(index, choice, scope, true)
                                    onItemClick(choice)
                                }
                                NavChoiceItemWrapper(
                                    modifier = Modifier,
                                    isNative = hasNativeFocus,
                                    zone = focusElement,
                                    index = index,
                                    item = choice,
                                    focusInterfaceImpl = focusInterfaceImpl,
                                    scope = scope,
                                    onItemClick = onItemClick,
                                    interactionSource = interactionSource,
                                    focusShape = listFocusShape,
                                    applyFocusVisual = applyItemFocusVisual,
                                ) {
                                    if (listItemContent != null) {
                                        // Column mode passes the legacy
                                        // maxItemWidth/maxItemHeight, not the tile metrics.
                                        listItemContent(
                                            choice,
                                            index,
                                            focusInterfaceImpl,
                                            focusUiState,
                                            calculatedItemWidthInDp,
                                            listHorizontalSpacingDp,
                                            maxItemWidth,
                                            maxItemHeight,
                                            onClick,
                                        )
                                    } else {
                                        MenuCardListItem(
                                            modifier = Modifier.size(maxItemWidth, maxItemHeight),
                                            item = choice,
                                            onClick = onClick,
                                            interactionSource = interactionSource,
                                        )
                                    }
                                }
                            }
                        },
                        myHorizontal,
                    )
                } else {
                    MyLazySpec.Grid(
                        lazyGridState,
                        GridCells.Fixed(renderedColumns),
                        {
                            itemsIndexed(items) { index, choice ->
                                val interactionSource = remember { MutableInteractionSource() }
                                val onClick = {
                                    focusInterfaceImpl.moveWithinList(index, choice, scope, true)
                                    onItemClick(choice)
                                }
                                NavChoiceItemWrapper(
                                    modifier = if (showLandscapeTiles) Modifier.height(renderedItemHeight) else Modifier,
                                    isNative = hasNativeFocus,
                                    zone = focusElement,
                                    index = index,
                                    item = choice,
                                    focusInterfaceImpl = focusInterfaceImpl,
                                    scope = scope,
                                    onItemClick = onItemClick,
                                    interactionSource = interactionSource,
                                    focusShape = gridFocusShape,
                                    applyFocusVisual = applyItemFocusVisual,
                                ) {
                                    if (gridItemContent != null) {
                                        gridItemContent(
                                            choice,
                                            index,
                                            focusInterfaceImpl,
                                            focusUiState,
                                            calculatedItemWidthInDp,
                                            gridHorizontalSpacingDp,
                                            renderedItemWidth,
                                            renderedItemHeight,
                                            onClick,
                                        )
                                    } else {
                                        MenuCardGridItem(
                                            modifier = Modifier.size(renderedItemWidth, renderedItemHeight),
                                            item = choice,
                                            onClick = onClick,
                                            interactionSource = interactionSource,
                                            showIcon = gridShowsIcons,
                                        )
                                    }
                                }
                            }
                        },
                        if (showLandscapeTiles) {
                            // In tile mode, columns are spaced by the same gap used in the width
                            // math. Otherwise, one or two items are centred.
                            Arrangement.spacedBy(tileMetrics!!.spacing)
                        } else if (itemCount <= 2) {
                            Arrangement.Center
                        } else {
                            Arrangement.Start
                        },
                    )
                },
                modifier = gridContentModifier,
                contentPadding = if (showLandscapeTiles) {
                    PaddingValues(tileMetrics!!.focusInset)
                } else {
                    PaddingValues(vertical = 6.dp)
                },
                verticalArrangement = if (showLandscapeTiles) {
                    Arrangement.spacedBy(tileMetrics!!.spacing)
                } else {
                    Arrangement.Top
                },
            )
        }
    }
}

/**
 * Wrapper interne qui intègre la gestion du focus Compose (Logic) et Android (Native)
 */
@Composable
internal fun <T : MenuChoiceInterface> NavChoiceItemWrapper(
    modifier: Modifier = Modifier,
    isNative: Boolean,
    zone: NewFocusElement,
    index: Int,
    item: T,
    focusInterfaceImpl: FocusInterfaceImpl<T>,
    scope: kotlinx.coroutines.CoroutineScope,
    onItemClick: (T) -> Unit,
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource,
    focusShape: Shape,
    applyFocusVisual: Boolean,
    content: @Composable () -> Unit,
) {
    // Without native focus, items get no focus wiring or visual and are only wrapped.
    if (!isNative) {
        Box(modifier, contentAlignment = Alignment.TopStart) { content() }
        return
    }

    // 1. Logique de Focus (PC/Nav)
    // collectIsFocusedAsState() permet de synchroniser le pont natif avec l'état Compose.
    val isFocused by interactionSource.collectIsFocusedAsState()

    // 2. Modifier de Persistance
    val focusModifier = modifier
        .zIndex(if (isFocused) 2f else 1f)
        .then(
            if (applyFocusVisual) {
                // Before this, a focused item is raised above its neighbours with zIndex 2 against
                // 1, so its frame is drawn on top. With applyFocusVisual false, the content draws
                // its own border and scale.
                Modifier.focusVisual(
                    style = FocusVisualStyle.CONTENT_CARD,
                    isFocused = isFocused,
                    shape = focusShape,
                    interactionSource = interactionSource,
                )
            } else {
                Modifier
            },
        )
        .nativeFocusItem(
            zone = zone, // Zone identifiant (ex: FlowGrid)
            index = index,
            item = item,
            interactionSource = interactionSource,
            // Callback de clic classique
            onClick = { _, clickedItem, _ ->
                clickedItem?.let { onItemClick(it) }
            },
            // Callback de focus synchronisé avec le logic layer (Compose)
            onFocused = { involvedIndex, focusedItem ->
                // Met à jour l'état Compose qui pilotera le LazyGrid
                if (focusedItem != null) {
                    // Focus events without an item are ignored. The state is updated first, then
                    // the move within the list runs.
                    focusInterfaceImpl.updateFocusStateMinimal(involvedIndex, focusedItem)
                    focusInterfaceImpl.moveWithinList(involvedIndex, focusedItem, scope, true)
                }
            },
        )

    Box(focusModifier, contentAlignment = Alignment.TopStart) {
        content()
    }
}

/**
 * These are the tile bounds in tile mode. LandscapeTileMaxHeight also caps the legacy height for
 * one or two items.
 */
private val LandscapeTileMinWidth = 240.dp
private val LandscapeTileMaxWidth = 600.dp
private val LandscapeTileMinHeight = 96.dp
private val LandscapeTileMaxHeight = 240.dp
