package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.ui.composable.global.generic.lazylist.LocalGridItemsNative
import com.norleren.app.ui.composable.global.generic.lazylist.LocalNativeItemFocused
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.drawDiagonalLabel
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusedContainerColor
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle

/**
 * 🧱 Échafaudage commun pour toutes les cartes de la grille (grille ET scrubber).
 *
 * Comportement unifié :
 * - Focus partagé via [LocalGridItemsNative] / [LocalNativeItemFocused] (TV) sinon [isFocused] ;
 * - Reposition de l'ancre du menu latéral TV via `reportAnchor` dès que l'item est focus ;
 * - Padding selon [isGrid] ; clic court / long (selon plateforme) ;
 * - Focus TV via [borderAndScaleFocus], grossissement piloté par `maxFocusedScale` ;
 * - Élévation de la `ElevatedCard` pilotée par [animateFocusElevation] ;
 * - Emplacements slot-based typés pour le contenu :
 *     - [poster] : contenu principal de la carte (dimensions héritées de la carte),
 *       y compris l'image ;
 *     - [bottomBand] : band en bas (titres, etc.) — toujours une `BoxScope` pour
 *       garantir `Modifier.align(...)` ;
 *     - [topStartBadge] : badge optionnel en haut-START (ex. numéro de saison) ;
 *     - [topEndBadge] : badge(s) en haut-END (ex. watched + desc) ;
 *     - [ratingOverlay] : overlay optionnel au-dessus de toute la carte (rating
 *       movie/serie, badge). Rendu **hors** de la `ElevatedCard`, donc hors de
 *       son clip.
 *
 * Les ViewModels et callbacks métier (checked, addTouch, etc.) restent portés par
 * les callers.
 */
@Composable
internal fun GridCardScaffold(
    index: Int,
    isGrid: Boolean,
    hasFocusNeed: Boolean,
    isFocused: Boolean,
    spacingInDp: Int,
    ratioItem: Float,
    maxFocusedScale: Float,
    ribbonText: String?,
    animateFocusElevation: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    cardShape: Shape = RoundedCornerShape(12.dp),

    // Emplacements de contenu
    poster: @Composable BoxScope.() -> Unit,
    bottomBand: @Composable BoxScope.() -> Unit,
    topStartBadge: (@Composable BoxScope.() -> Unit)? = null,
    topEndBadge: @Composable BoxScope.() -> Unit = {},
    /** Overlay rating optionnel — rendu **hors** de la `ElevatedCard` (donc hors du
     *  clip de cette dernière). Couvre `matchParentSize()`. */
    ratingOverlay: (@Composable BoxScope.() -> Unit)? = null,
) {
    val isTv = LocalGridItemsNative.current
    // On TV the focus comes from the composition local and the isFocused argument is ignored.
    val itemFocused = if (isTv) LocalNativeItemFocused.current else isFocused
    // Keyed on index, so a new interaction source is created when this slot shows a different
    // item.
    val interactionSource = remember(index) { MutableInteractionSource() }

    val sideOptionMenuInterface = LocalSideOptionMenuInterfaceImpl.current
    // Ancre réelle (en coords fenêtre) au menu TV — [LocalSideOptionMenuInterfaceImpl.reportAnchor].
    var cardBoundsInWindow by remember { mutableStateOf<Rect?>(null) }

    // In grid mode every side gets the spacing. Otherwise only start and bottom do, with the
    // bottom at 1.5 times the spacing. With spacingInDp = 8, the grid gets 8dp all round and the
    // non-grid case gets 8dp start and 12dp bottom.
    val gridElementPadding = if (isGrid) PaddingValues(spacingInDp.dp) else PaddingValues(
        start = spacingInDp.dp,
        bottom = spacingInDp.dp * 1.5f
    )

    // rectangle à coins arrondis (aspect ratio variable via [ratioItem]).
    val cardSizeModifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1f / ratioItem)
        .focusVisual(FocusVisualStyle.CONTENT_CARD, itemFocused, cardShape)
        .let { modifier ->
            if (ribbonText != null) {
                // The ribbon is drawn for any non-null text, so an empty string still takes this
                // branch.
                modifier.drawDiagonalLabel(
                    text = ribbonText,
                    textColor = MaterialTheme.colorScheme.onErrorContainer,
                    colorBackground = MaterialTheme.colorScheme.errorContainer,
                )
            } else modifier
        }

    // The elevation is 6dp only when the animation is enabled and the item is focused. Every other
    // case stays at 1dp, and changes between them animate.
    val elevation by animateDpAsState(
        targetValue = when {
            !animateFocusElevation -> 1.dp
            itemFocused -> 6.dp
            else -> 1.dp
        },
        label = "gridCardElevation",
    )

    // Structure en CouchesZ :
    //   1.outer  : Box(fillMaxSize) — matrix parent. Capture le `GlobalPositioned` →
    //              ancre Popup TV au plus proche du contenu (sans padding/elevation).
    //   2.Box    : padding externe (la card-grid se rétrécit vers le centre).
    //   3.ElevatedCard : ombre (élévation animée).
    //   4.Box(fillMaxSize + clip + fond covercard) — overlay norm.
    //   5.ratingOverlay : Box(matchParentSize) séparée, hors du clip de la carte.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics { contentDescription = "grid_item_$index" }
            .borderAndScaleFocus(
                isFocused = itemFocused,
                showBorder = false,
                focusedScale = maxFocusedScale,
                showRelief = false,
            )
            .onGloballyPositioned { coords ->
                val bounds = coords.boundsInWindow()
                // Bounds are stored on every layout pass, even when the item is not focused, so a
                // long press can report the latest anchor. Before the first layout this is still
                // null, and that null is what the long press reports.
                cardBoundsInWindow = bounds
                // Ancre du menu latéral TV tant que l'item est focus.
                if (itemFocused) sideOptionMenuInterface.reportAnchor(bounds)
            },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier.padding(gridElementPadding),
            contentAlignment = Alignment.Center,
        ) {
            // The card fills the padded width, and its height is width × ratioItem because of
            // aspectRatio(1f / ratioItem). For example, ratioItem 1.5 on a 100dp width gives a
            // 150dp height.
            ElevatedCard(
                modifier = cardSizeModifier.myCombinedClickableTvAndMobile(
                    onClick = { onClick() },
                    onLongClick = { _ ->
                        sideOptionMenuInterface.reportAnchor(cardBoundsInWindow)
                        onLongClick()
                    },
                    interactionSource = interactionSource
                ),
                shape = cardShape,
                elevation = CardDefaults.elevatedCardElevation(elevation)
            ) {
                // Clipping here cuts the poster, band and badges to cardShape. The focused or
                // unfocused background fills the same clipped area.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(cardShape)
                        .background(focusedContainerColor(itemFocused, LocalNorlerenTheme.current.cardColor)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Children are drawn in call order, so the poster sits at the bottom and the
                    // top-end badge on top. Reordering these calls changes which slot covers
                    // which.
                    poster()
                    topStartBadge?.invoke(this)
                    bottomBand()
                    topEndBadge()
                }
            }
        }

        // This is placed after the padded card inside the outer box, so it draws above the card
        // and is not cut by the card's clip. matchParentSize makes it cover the outer box, padding
        // included, not only the card.
        ratingOverlay?.let { overlay ->
            Box(
                modifier = Modifier.matchParentSize(),
                contentAlignment = Alignment.TopStart,
            ) { overlay() }
        }
    }
}
