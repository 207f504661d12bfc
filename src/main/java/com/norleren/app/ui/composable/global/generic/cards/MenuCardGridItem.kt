/*
 * Draws a menu tile with an optional icon, a title, an optional subtitle and a trailing chevron,
 * and decides which of the optional parts fit by measuring the text. menuCardLayout turns the
 * tile's size into paddings, icon and chevron sizes and font sizes. It then measures the title and
 * subtitle with a TextMeasurer at the width the text will get, and returns which parts fit.
 * MenuCardGridItem runs it inside BoxWithConstraints with its real size and draws the result.
 * menuGridShowsIcons runs the same computation for every item at a given tile size and reports
 * whether all of them keep the icon.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface
import com.norleren.app.ui.composable.global.generic.modifier.focusedContainerColor
import com.norleren.app.ui.composable.global.generic.modifier.focusedContentColor
import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_navigate_next

import org.jetbrains.compose.resources.stringResource

/**
 * Below this height the icon and subtitle are never shown together, though an essential subtitle
 * can still appear without the icon.
 */
private val SubtitleMinTileHeight = 112.dp

/** Which optional parts of a menu card fit: the icon box and the subtitle. */
private data class MenuCardParts(val icon: Boolean, val subtitle: Boolean)

/** Sizes and styles of a menu card, computed from its size by [menuCardLayout]. */
private data class MenuCardLayout(
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val iconBoxSize: Dp,
    val iconSize: Dp,
    val contentSpacing: Dp,
    val chevronSize: Dp,
    val textSpacing: Dp,
    val titleStyle: TextStyle,
    val subtitleStyle: TextStyle,
    val parts: MenuCardParts,
)

/**
 * Each size is a fraction of the card size clamped to a range. For a 300x140dp card: vertical
 * padding 14dp, icon box 56dp, icon 25.76dp, gap min(300,140)*0.06 = 8.4dp, chevron 28dp, title
 * 16.8sp, subtitle 11.2 clamped up to 12sp, and text gap 3.5 clamped up to 4dp.
 */
private fun menuCardLayout(
    title: String,
    subtitle: String?,
    isSubtitleEssential: Boolean,
    cardWidth: Dp,
    cardHeight: Dp,
    typography: Typography,
    density: Density,
    textMeasurer: TextMeasurer,
): MenuCardLayout {
    val horizontalPadding = (cardWidth * 0.05f).coerceIn(14.dp, 24.dp)
    val verticalPadding = (cardHeight * 0.10f).coerceIn(10.dp, 20.dp)
    val iconBoxSize = (cardHeight * 0.40f).coerceIn(44.dp, 96.dp)
    val iconSize = (iconBoxSize * 0.46f).coerceIn(22.dp, 44.dp)
    val gap = (minOf(cardWidth, cardHeight) * 0.06f).coerceIn(8.dp, 18.dp)
    val chevronSize = (cardHeight * 0.20f).coerceIn(20.dp, 32.dp)
    val titleFontSize = (cardHeight.value * 0.12f).coerceIn(15f, 24f).sp
    val subtitleFontSize = (cardHeight.value * 0.08f).coerceIn(12f, 17f).sp
    val textGap = (cardHeight * 0.025f).coerceIn(4.dp, 8.dp)
    /**
     * Chevron plus gap is removed from both sides, the same as the Column's horizontal padding, so
     * text is measured at the width it is drawn at. For the 300x140dp card this is 300 - 30 - 72.8
     * = 197.2dp.
     */
    val contentWidth = (
        cardWidth -
            horizontalPadding * 2f -
            (chevronSize + gap) * 2f
        ).coerceAtLeast(0.dp)
    /**
     * Height left inside the vertical padding; 140 - 28 = 112dp in the example.
     */
    val contentHeight = (cardHeight - verticalPadding * 2f).coerceAtLeast(0.dp)
    val titleStyle = typography.titleMediumEmphasized.copy(
        fontSize = titleFontSize,
        lineHeight = titleFontSize * 1.15f,
    )
    val subtitleStyle = typography.bodyMedium.copy(
        fontSize = subtitleFontSize,
        lineHeight = subtitleFontSize * 1.2f,
    )
    /**
     * Only the width is bounded, so the measured heights are the real heights of up to two lines.
     * If no width is left, the maximum width is 0.
     */
    val constraints = Constraints(maxWidth = with(density) { (contentWidth).roundToPx() })
    /**
     * Same ellipsis and two-line limit as the drawn title Text, so the measured height matches
     * what is drawn.
     */
    val titleLayout = textMeasurer.measure(
        text = AnnotatedString(title),
        style = titleStyle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        constraints = constraints,
    )
    /**
     * With Clip and two lines, hasVisualOverflow means the subtitle needs more than two lines. In
     * that case it is dropped instead of shown cut off.
     */
    val subtitleLayout = subtitle?.let {
        textMeasurer.measure(
            text = AnnotatedString(it),
            style = subtitleStyle,
            overflow = TextOverflow.Clip,
            maxLines = 2,
            constraints = constraints,
        )
    }
    val canUseSubtitleHeight = cardHeight >= SubtitleMinTileHeight
    /**
     * Pixel offset of the title below the icon box and the spacer drawn after it.
     */
    val titleTop = with(density) { (iconBoxSize + gap).roundToPx() }
    val titleHeight = titleLayout.size.height
    val subtitleHeight = subtitleLayout?.size?.height
    val subtitleHasOverflow = subtitleLayout?.hasVisualOverflow == true
    val spacingPx = with(density) { (textGap).roundToPx() }
    val contentHeightPx = with(density) { (contentHeight).roundToPx() }
    /**
     * Title-only result: the icon is kept only if the icon, the gap and the title together fit in
     * the content height.
     */
    val titleFallbackParts = MenuCardParts(
        icon = titleTop + titleHeight <= contentHeightPx,
        subtitle = false,
    )
    /**
     * Cases are checked in order. An absent or overflowing subtitle goes straight to the fallback.
     * Next, icon and subtitle are kept together if the card is tall enough and everything fits.
     * Next, an essential subtitle is kept without the icon. Worked example at density 1 with 112px
     * of content height, a title top of 64px, a 19px title and a 29px subtitle: 64+19+4+29 = 116
     * exceeds 112. An essential subtitle then fits alone, since 19+4+29 = 52; otherwise the result
     * is the fallback.
     */
    val parts = when {
        subtitleHeight == null || subtitleHasOverflow -> titleFallbackParts
        canUseSubtitleHeight &&
            titleTop + titleHeight + spacingPx + subtitleHeight <= contentHeightPx -> {
            MenuCardParts(icon = true, subtitle = true)
        }
        isSubtitleEssential &&
            titleHeight + spacingPx + subtitleHeight <= contentHeightPx -> {
            MenuCardParts(icon = false, subtitle = true)
        }
        else -> titleFallbackParts
    }

    return MenuCardLayout(
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        iconBoxSize = iconBoxSize,
        iconSize = iconSize,
        contentSpacing = gap,
        chevronSize = chevronSize,
        textSpacing = textGap,
        titleStyle = titleStyle,
        subtitleStyle = subtitleStyle,
        parts = parts,
    )
}

/** Whether every tile in the grid has room to render its item's icon. */
@Composable
fun <T : MenuChoiceInterface> menuGridShowsIcons(
    items: List<T>,
    tileWidth: Dp,
    tileHeight: Dp,
): Boolean {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val typography = MaterialTheme.typography
    // Strings are resolved here because stringResource is composable and cannot run inside
    // remember's calculation. Explicit text takes precedence over the resource.
    val textInputs = items.map {
        Triple(
            first = it.titleText ?: stringResource(it.title),
            second = it.subtitleText ?: it.subtitle?.let { subtitleResource -> stringResource(subtitleResource) },
            third = it.isSubtitleEssential,
        )
    }
    // The list of Triples compares by content, so recompositions with the same texts, size,
    // typography and density reuse the result instead of measuring again. An empty item list gives
    // true.
    return remember(textInputs, tileWidth, tileHeight, typography, density) {
        // The result agrees with MenuCardGridItem only when each tile's maximum constraints equal
        // tileWidth and tileHeight. Both call sites feed the same inputs to menuCardLayout.
        textInputs.all { (title, subtitle, isSubtitleEssential) ->
            menuCardLayout(
                title = title,
                subtitle = subtitle,
                isSubtitleEssential = isSubtitleEssential,
                cardWidth = tileWidth,
                cardHeight = tileHeight,
                typography = typography,
                density = density,
                textMeasurer = textMeasurer,
            ).parts.icon
        }
    }
}

/**
 * Menu card showing an item's icon, title and subtitle with a trailing chevron.
 */
@Composable
fun <T : MenuChoiceInterface> MenuCardGridItem(
    modifier: Modifier = Modifier,
    item: T,
    onClick: () -> Unit = {},
    interactionSource: MutableInteractionSource,
    focused: Boolean? = null,
    showIcon: Boolean = true,
) {
    // Same resolution rule as in menuGridShowsIcons: text set on the item wins over its string
    // resource.
    val title = item.titleText ?: stringResource(item.title)
    val subtitle = item.subtitleText ?: item.subtitle?.let { stringResource(it) }
    val interactionFocused by interactionSource.collectIsFocusedAsState()
    // A non-null focused argument overrides the focus state collected from the interaction source.
    val isFocused = focused ?: interactionFocused
    val colorScheme = MaterialTheme.colorScheme
    val shape = MaterialTheme.shapes.extraLarge
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // maxWidth and maxHeight from the constraints are the card size. The layout is measured again
    // on every recomposition of this scope, because it is not remembered.
    BoxWithConstraints(modifier = modifier) {
        val layout = menuCardLayout(
            title = title,
            subtitle = subtitle,
            isSubtitleEssential = item.isSubtitleEssential,
            cardWidth = maxWidth,
            cardHeight = maxHeight,
            typography = MaterialTheme.typography,
            density = density,
            textMeasurer = textMeasurer,
        )
        val horizontalPadding = layout.horizontalPadding
        val verticalPadding = layout.verticalPadding
        val iconBoxSize = layout.iconBoxSize
        val iconSize = layout.iconSize
        val gap = layout.contentSpacing
        val chevronSize = layout.chevronSize
        val textGap = layout.textSpacing
        val titleStyle = layout.titleStyle
        val subtitleStyle = layout.subtitleStyle
        // showIcon can only remove an icon; it cannot bring back an icon that the layout found no
        // room for.
        val parts = layout.parts.copy(icon = layout.parts.icon && showIcon)
        val containerColor = focusedContainerColor(
            isFocused,
            colorScheme.surfaceContainer,
        )
        val contentColor = focusedContentColor(
            isFocused,
            colorScheme.onSurface,
        )
        // On platforms that need focus handling, the card surface itself is not a focus target.
        val cardFocusModifier = if (hasFocusNeed) {
            Modifier.focusProperties { canFocus = false }
        } else {
            Modifier
        }
        // Elevation rises from 1dp to 3dp only when focused on platforms with hasFocusNeed. On
        // other platforms focus does not change the elevation.
        Surface(
            onClick = onClick,
            modifier = Modifier
                .fillMaxSize()
                .then(cardFocusModifier),
            shape = shape,
            color = containerColor,
            contentColor = contentColor,
            tonalElevation = if (isFocused && hasFocusNeed) 3.dp else 1.dp,
            interactionSource = interactionSource,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = horizontalPadding, vertical = verticalPadding),
            ) {
                // This color is also the chevron tint, so focus recolors both the subtitle and the
                // chevron.
                val subtitleColor = if (isFocused && hasFocusNeed) {
                    colorScheme.onSecondaryContainer
                } else {
                    colorScheme.onSurfaceVariant
                }

                // The padding reserves the chevron's space on the right and the same amount on the
                // left to keep the text centered. It must stay equal to what menuCardLayout
                // subtracts for contentWidth.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = chevronSize + gap),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The icon box and the spacer after it appear together, matching titleTop =
                    // iconBoxSize + gap in the fit check.
                    if (parts.icon) {
                        Surface(
                            modifier = Modifier.size(iconBoxSize),
                            shape = MaterialTheme.shapes.extraLarge,
                            color = colorScheme.primaryContainer,
                            contentColor = colorScheme.onPrimaryContainer,
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = myIcon(item.icon),
                                    contentDescription = title,
                                    modifier = Modifier.size(iconSize),
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(gap))
                    }

                    Text(
                        text = title,
                        color = contentColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = titleStyle,
                    )

                    // parts.subtitle can only be true when the subtitle is non-null, since a null
                    // subtitle takes the fallback. orEmpty therefore only satisfies the type.
                    if (parts.subtitle) {
                        Spacer(modifier = Modifier.height(textGap))
                        Text(
                            text = subtitle.orEmpty(),
                            color = subtitleColor,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Clip,
                            maxLines = 2,
                            style = subtitleStyle,
                        )
                    }
                }

                // The chevron is aligned in the outer padded Box, not in the Column, so it sits
                // over the Column's reserved right padding.
                Icon(
                    imageVector = myIcon(Res.drawable.ic_navigate_next),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(chevronSize),
                    tint = subtitleColor,
                )
            }
        }
    }
}
