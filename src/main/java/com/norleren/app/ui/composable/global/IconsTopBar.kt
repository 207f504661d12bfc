/*
 * Builds top-bar icon buttons that show a speech-bubble tooltip tied to focus.
 * CreateIconTopBarWithFocus gets a remembered focus interface from createButtonFocusImpl and turns
 * it into native focus modifiers. It derives isFocused from that interface's collected UI state
 * and the global hasFocusNeed flag, then hands the decorated modifier to
 * CreateIconTopBarWithoutFocus, which draws a tinted icon inside CreateToolTip. CreateToolTip
 * measures the tooltip card and the anchor in window coordinates, works out where the arrow should
 * point, and rebuilds a GenericShape whose arrow follows the anchor's centre. The tooltip is shown
 * or dismissed each time isFocused changes.
 */
package com.norleren.app.ui.composable.global

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipAnchorPosition
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_menu
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The instance is cached by key alone. Later changes to focusElement, focusedItemOnGrid or the
 * supplier are ignored until the key changes.
 */
@Composable
fun <T> createButtonFocusImpl(
    key: Any? = null,
    focusElement: NewFocusElement,
    focusedItemOnGrid: MutableStateFlow<T>,
    alternateFocus: () -> AlternateFocus,
): FocusInterfaceImpl<T> = remember(key) {
    // With the default null key, one instance lives for as long as this call site stays in the
    // composition.
    FocusInterfaceImpl(
        focusedItemOnGrid = focusedItemOnGrid,
        focusElement = focusElement,
        alternateFocus = alternateFocus,
    )
}

/**
 * At least one of stringResource or contentRaw must be given; when both are, the resolved string
 * wins and contentRaw is ignored.
 */
@Composable
fun CreateToolTip(
    modifierTooltipBox: Modifier = Modifier,
    modifierTooltip: Modifier = Modifier,
    stringResource: StringResource? = null,
    isFocused: Boolean,
    enableUserInput: Boolean = true,
    spacingBetweenTooltipAndAnchor: Dp = 4.dp,
    anchorAbove: Boolean = false, // Tooltip above or below the anchor
    isPlayerStyle: Boolean = false,
    contentRaw: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The check runs before any state is remembered, so a call site with neither source throws on
    // its first composition.
    if (stringResource == null && contentRaw == null)
        throw IllegalArgumentException("CreateToolTip: either stringResource or string must be provided")
    val isAbove = anchorAbove
    val state = rememberTooltipState()
    val theme = LocalNorlerenTheme.current


    val density = LocalDensity.current
    val tooltipText = stringResource?.let { stringResource(it) }
    val cornerRadiusDp: Dp = 12.dp
    val arrowWidthDp: Dp = 20.dp
    val arrowHeightDp: Dp = 10.dp

    // These three values start at 0 and are filled in by the onGloballyPositioned callbacks after
    // the first layout, so the first frame draws with a zero width.
    var tooltipX by remember { mutableFloatStateOf(0f) }
    var tooltipWidth by remember { mutableFloatStateOf(0f) }
    var anchorCenterX by remember { mutableFloatStateOf(0f) }
    // The anchor centre is expressed relative to the card's left edge and clamped to the card. For
    // example, with the card at x=420 and width 200, an anchor centre of 500 gives 80, and one of
    // 700 gives 280, clamped to 200.
    val arrowTargetPx by remember {
        derivedStateOf {
            if (tooltipWidth <= 0f) 0f
            else (anchorCenterX - tooltipX).coerceIn(0f, tooltipWidth)
        }
    }

    // The shape is rebuilt only when the arrow target, the width or the side changes, so the path
    // is not recreated on every recomposition.
    val bubbleShape = remember(arrowTargetPx, tooltipWidth, isAbove) {
        GenericShape { size, _ ->
            val cornerRadius = with(density) { cornerRadiusDp.toPx() }
            val arrowWidth = with(density) { arrowWidthDp.toPx() }
            val arrowHeight = with(density) { arrowHeightDp.toPx() }
            val arrowRadius = arrowWidth * 0.15f

            // This keeps the arrow, including its flared base, clear of the rounded corners. At
            // density 2, the corner is 24 px, the arrow is 40 px and the flare is 6 px, so
            // minCenter is 50 and a 300 px bubble gives a maxCenter of 250.
            val minCenter = cornerRadius + arrowWidth / 2f + arrowRadius
            val maxCenter = size.width - cornerRadius - arrowWidth / 2f - arrowRadius
            // The arrow falls back to the middle before the card has been measured, or when the
            // bubble is too narrow for the clamp range (under 100 px at density 2).
            val arrowCenterX = if (tooltipWidth <= 0f || maxCenter < minCenter) {
                size.width / 2f
            } else {
                arrowTargetPx.coerceIn(minCenter, maxCenter)
            }
            val arrowLeft = arrowCenterX - arrowWidth / 2f
            val arrowRight = arrowCenterX + arrowWidth / 2f

            // Above the anchor, the body fills the top and the arrow hangs from the bottom edge;
            // the path runs clockwise from the top-left corner.
            if (isAbove) {
                val bodyBottom = size.height - arrowHeight

                moveTo(cornerRadius, 0f)
                lineTo(size.width - cornerRadius, 0f)
                quadraticTo(size.width, 0f, size.width, cornerRadius)

                lineTo(size.width, bodyBottom - cornerRadius)
                quadraticTo(size.width, bodyBottom, size.width - cornerRadius, bodyBottom)

                // The path goes to just past the arrow's right base, and two cubics meet at the
                // tip on the bottom edge. The control points at 0.1 of the width and 0.55 of the
                // height round the tip, and the arrowRadius offsets blend the base into the
                // straight edge.
                lineTo(arrowRight + arrowRadius, bodyBottom)
                cubicTo(
                    arrowRight - arrowRadius, bodyBottom,
                    arrowCenterX + arrowWidth * 0.1f, size.height - arrowHeight * 0.55f,
                    arrowCenterX, size.height
                )
                cubicTo(
                    arrowCenterX - arrowWidth * 0.1f, size.height - arrowHeight * 0.55f,
                    arrowLeft + arrowRadius, bodyBottom,
                    arrowLeft - arrowRadius, bodyBottom
                )

                lineTo(cornerRadius, bodyBottom)
                quadraticTo(0f, bodyBottom, 0f, bodyBottom - cornerRadius)
                lineTo(0f, cornerRadius)
                quadraticTo(0f, 0f, cornerRadius, 0f)
                close()
            } else {
                // Below the anchor, the arrow sits on the top edge; the path starts at the tip,
                // goes clockwise around the body and returns to the tip.
                val bodyTop = arrowHeight

                moveTo(arrowCenterX, 0f)
                cubicTo(
                    arrowCenterX + arrowWidth * 0.1f, arrowHeight * 0.55f,
                    arrowRight - arrowRadius, bodyTop,
                    arrowRight + arrowRadius, bodyTop
                )

                lineTo(size.width - cornerRadius, bodyTop)
                quadraticTo(size.width, bodyTop, size.width, bodyTop + cornerRadius)

                lineTo(size.width, size.height - cornerRadius)
                quadraticTo(size.width, size.height, size.width - cornerRadius, size.height)

                lineTo(cornerRadius, size.height)
                quadraticTo(0f, size.height, 0f, size.height - cornerRadius)

                lineTo(0f, bodyTop + cornerRadius)
                quadraticTo(0f, bodyTop, cornerRadius, bodyTop)

                lineTo(arrowLeft - arrowRadius, bodyTop)
                cubicTo(
                    arrowLeft + arrowRadius, bodyTop,
                    arrowCenterX - arrowWidth * 0.1f, arrowHeight * 0.55f,
                    arrowCenterX, 0f
                )
                close()
            }
        }
    }

    // The provider places the bubble above or below the anchor, leaving the given spacing between
    // them.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(
            if (isAbove) TooltipAnchorPosition.Above else TooltipAnchorPosition.Below,
            spacingBetweenTooltipAndAnchor,
        ),
        tooltip = {
            val colors =
                if (isPlayerStyle) {
                    // The player style keeps the default card colours apart from the container and
                    // content colours, which come from the theme.
                    CardDefaults.cardColors().copy(
                        containerColor = theme.colorsForPlayer.backgroundPlayerColor,
                        contentColor = theme.colorsForPlayer.playerColor
                    )
                } else {
                    CardDefaults.cardColors()
                }
            // The bubble's window position and width feed the arrow offset.
            OutlinedCard(
                modifier = modifierTooltip
                    .padding(horizontal = 8.dp)
                    .onGloballyPositioned { coords ->
                        tooltipX = coords.positionInWindow().x
                        // Writing these states invalidates arrowTargetPx and then bubbleShape, so
                        // the measured arrow position appears from the frame after the first
                        // layout. The anchor is also measured in window coordinates, so the two
                        // values share one space.
                        tooltipWidth = coords.size.width.toFloat()
                    },
                shape = bubbleShape,
                colors = colors,
            ) {
                // The arrow takes up arrowHeightDp of the shape on one side, so that side gets the
                // extra padding and the text stays out of the arrow region.
                val topPaddingTooltip =
                    if (isAbove) 12.dp
                    else 12.dp + arrowHeightDp // isBelow
                val bottomPaddingTooltip =
                    if (isAbove) 12.dp + arrowHeightDp // isAbove
                    else 12.dp

                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.padding(
                        start = 14.dp,
                        top = topPaddingTooltip,
                        end = 14.dp,
                        bottom = bottomPaddingTooltip,
                    )
                ) {
                    if (tooltipText != null) {
                        Text(text = tooltipText)
                    } else {
                        contentRaw?.invoke()
                    }
                }
            }
        },
        state = state,
        modifier = modifierTooltipBox,
        focusable = !hasFocusNeed,
        enableUserInput = enableUserInput,
    ) {
        // This records the anchor's horizontal centre in window pixels; a box at x=100 that is 40
        // wide gives 120.
        Box(
            modifier = Modifier.onGloballyPositioned { coords ->
                anchorCenterX = coords.positionInWindow().x + coords.size.width / 2f
            },
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
        // Show the tooltip while the anchor is focused.
        LaunchedEffect(isFocused) {
            // The effect is keyed on isFocused, so each change cancels the running show or dismiss
            // call and starts the one for the new value.
            if (isFocused) state.show() else state.dismiss()
        }
    }
}

/**
 * This repeats CreateToolTip's source check and passes its modifier to the tooltip box, so any
 * focus or click modifiers from the caller wrap the whole anchor. The icon is 24 dp with 8 dp
 * padding on each side.
 */
@Composable
fun CreateIconTopBarWithoutFocus(
    modifier: Modifier = Modifier,
    navigationIcon: DrawableResource = Res.drawable.ic_menu,
    isPlayerStyle: Boolean = false,
    stringResource: StringResource? = null,
    contentRaw: (@Composable () -> Unit)? = null,
    isFocused: Boolean
) {
    if (stringResource == null && contentRaw == null)
        throw IllegalArgumentException("CreateIconTopBarWithoutFocus: either stringResource or string must be provided")
    val theme = LocalNorlerenTheme.current
    CreateToolTip(
        modifierTooltipBox = modifier,
        stringResource = stringResource,
        isFocused = isFocused,
        isPlayerStyle = isPlayerStyle,
        contentRaw = contentRaw,
        content = {
            Column(verticalArrangement = Arrangement.Top) {
                val imageVector = myIcon(navigationIcon)
                // The description is null when only contentRaw is given.
                val description = stringResource?.let { stringResource(it) }
                // The player style decides the tint regardless of focus; otherwise a focused icon
                // uses the on-secondary-container colour.
                val tint =
                    if (isPlayerStyle) theme.colorsForPlayer.playerColor
                    else if (isFocused) MaterialTheme.colorScheme.onSecondaryContainer
                    else theme.colorTextBar
                Icon(
                    imageVector = imageVector,
                    description,
                    modifier = Modifier
                        .padding(8.dp)
                        .size(24.dp),
                    tint = tint
                )
            }
        }
    )

}

@Composable
fun CreateIconTopBarWithFocus(
    modifier: Modifier = Modifier,
    navigationIcon: DrawableResource = Res.drawable.ic_menu,
    onClick: (() -> Unit)? = null,
    isPlayerStyle: Boolean = false,
    stringResource: StringResource,
    alternateFocus: AlternateFocus,
    keyForAlternateFocus: Any? = null,
    onBack: (() -> Unit)? = null,
    focusElement: NewFocusElement
) {
    // A new MutableStateFlow is built on each recomposition, but only the one passed when the key
    // first appears is kept inside the remembered instance.
    val myButtonFocusInterface = createButtonFocusImpl(
        key = keyForAlternateFocus,
        focusElement = focusElement,
        focusedItemOnGrid = MutableStateFlow(Unit),
        // Supplier recreated only when `alternateFocus` changes.
        alternateFocus = remember(alternateFocus) { { alternateFocus } },
    )
    val focusUiState =
        myButtonFocusInterface.collectFocusUiState()
    val theme = LocalNorlerenTheme.current
    // When hasFocusNeed is false, this is always false, so focus never opens the tooltip.
    val isFocused = focusUiState.isFocusedElement && hasFocusNeed
    val interactionSource = remember { MutableInteractionSource() }

    // The native focus modifiers are added only when focus navigation is needed. The edges lambda
    // reads alternateFocus when called and is remembered per interface instance, and atEdge
    // returns true for every direction.
    val focusModifier = if (hasFocusNeed) {
        Modifier
            .focusZoneAnchor(
                zone = focusElement,
                edges = remember(myButtonFocusInterface) {
                    ({ myButtonFocusInterface.alternateFocus.asNativeEdges() })
                },
                atEdge = remember { { _: FocusDirection -> true } },
                onBack = onBack
            )
            .nativeFocusItem(
                zone = focusElement,
                index = 0,
                item = Unit,
                interactionSource = interactionSource,
                onClick = remember(onClick) { { _, _, _ -> onClick?.invoke() } },
            )
    } else Modifier

    // The caller's modifier comes first, followed by the focus modifiers, the focus visual and
    // then the click handler. All of them share one interactionSource. A null onClick turns clicks
    // into no-ops, and the click lambdas are remembered per onClick.
    CreateIconTopBarWithoutFocus(
        modifier = modifier
            .then(focusModifier)
            .topBarIconFocus(isFocused, interactionSource, isPlayerStyle)
            .myCombinedClickableTvAndMobile(
                onClick = remember(onClick) { { _: Boolean -> onClick?.invoke() } },
                interactionSource = interactionSource,
            ),
        navigationIcon = navigationIcon,
        isPlayerStyle = isPlayerStyle,
        stringResource = stringResource,
        isFocused = isFocused
    )
}

/**
 * The visual style is chosen only from isPlayerStyle; isFocused and the shared interactionSource
 * are passed straight to focusVisual.
 */
@Composable
fun Modifier.topBarIconFocus(
    isFocused: Boolean,
    interactionSource: MutableInteractionSource,
    isPlayerStyle: Boolean,
): Modifier = this.focusVisual(
    style = if (isPlayerStyle) FocusVisualStyle.PLAYER_CONTROL else FocusVisualStyle.TOP_BAR_ICON,
    isFocused = isFocused,
    interactionSource = interactionSource
)
