/*
 * Draws one saved credential as a focusable elevated card, in two layouts: a grid cell that sizes
 * its content from the height it is given, and a wider list row with fixed sizes. Both build a
 * color scheme from the credential's seed color, set to dark or light to match the current theme's
 * surface. Both read focus from the shared focus state by index, then animate alpha and elevation
 * from it. Both pass the media source id as the key to conditionalSharedElement, draw a diagonal
 * label on the default credential, and show the source host from getSafeSecondaryInfo as the
 * secondary line.
 */
package com.norleren.app.ui.composable.credential

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.materialkolor.rememberDynamicColorScheme
import com.materialkolor.ktx.isLight
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceItem
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionStyle
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.ui.composable.global.generic.modifier.drawDiagonalLabel
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.credential_server_fallback
import ixlatia.composeapp.generated.resources.default_user_title
import ixlatia.composeapp.generated.resources.ic_account_circle
import org.jetbrains.compose.resources.stringResource

// Host part of the source URL, or a localized fallback when it is blank.
@Composable
private fun getSafeSecondaryInfo(credentialType: CredentialType): String {
    // Xtream sources keep the URL inside serverInfo and M3U sources hold it directly. The when has
    // no else branch, so these two cases must cover every CredentialType.
    val url = when (credentialType) {
        is CredentialType.Xtream -> credentialType.serverInfo.url
        is CredentialType.M3U -> credentialType.url
    }
    val serverName = url
        .substringAfter("://")
        .substringBefore("/")
        .substringBefore(":")
    return serverName.ifBlank { stringResource(Res.string.credential_server_fallback) }
}

/**
 * The grid cell version picks a compact layout when the screen height category is compact or the
 * cell is under 140dp tall. The compact layout shrinks the icon and spacing and shows only the
 * account name.
 */
@Composable
fun UserMenuCardGridItem(
    item: MenuChoiceItem<CredentialType>,
    index: Int,
    focusInterfaceImpl: FocusInterfaceImpl<MenuChoiceItem<CredentialType>>,
    focusUiState: FocusUiState<MenuChoiceItem<CredentialType>>,
    itemWidthInDp: Int,
    spacingInDp: Int,
    onClick: () -> Unit
) {
    val credential = item.payload
    // Darkness comes from the luminance of the app theme's surface, so the card follows whichever
    // scheme the surrounding theme uses.
    val isDark = !MaterialTheme.colorScheme.surface.isLight()
    // The card's own palette is generated from the credential's seed color, so each credential
    // gets its own tint. AMOLED mode is kept off so dark cards keep a tinted container instead of
    // pure black.
    val scheme = rememberDynamicColorScheme(
        seedColor = Color(credential.seedColor),
        isDark = isDark,
        isAmoled = false
    )
    val screenSize = LocalScreenSizeInfo.current
    // A compact screen height forces the compact layout whatever height this cell gets.
    val isCompact = screenSize.heightCategory() == ScreenSizeInfo.HeightEnum.COMPACT

    // Focus is looked up by this item's index in the shared focus state, so the index must match
    // the item's position in the list the focus state tracks.
    val isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index)
    // A focused card is fully opaque and raised to 12dp. Other cards dim to 85% and rest at 3dp,
    // and each change animates.
    val alpha by animateFloatAsState(if (isFocused) 1f else 0.85f, label = "alpha")
    val elevationValue by animateDpAsState(if (isFocused) 12.dp else 3.dp, label = "elevation")

    val defaultText = stringResource(Res.string.default_user_title)
    val shape = RoundedCornerShape(32.dp)
    
    val isBouncy = SharedTransitionStyle.Bouncy

    // Modifier order matters here. Padding comes before focusVisual, so the focus visual is drawn
    // inside the 12dp inset. The diagonal label comes after alpha, so it sits inside the alpha
    // layer and dims along with the card.
    ElevatedCard(
        onClick = onClick,
        modifier = Modifier
            .conditionalSharedElement(
                elementKey = credential.mediaSourceId.toString(),
                zIndexInOverlay = 0f,
                style = isBouncy
            )
            .padding(12.dp)
            .fillMaxSize()
            .focusVisual(
                style = FocusVisualStyle.CONTENT_CARD, 
                isFocused = isFocused,
                shape = shape
            )
            .alpha(alpha)
            .let {
                // The label uses primary and onPrimary, so it contrasts with the primaryContainer
                // background of the card.
                if (credential.isDefault)
                    it.drawDiagonalLabel(defaultText, scheme.onPrimary, scheme.primary)
                else it
            },
        shape = shape,
        colors = CardDefaults.elevatedCardColors(
            containerColor = scheme.primaryContainer,
            contentColor = scheme.onPrimaryContainer,
        ),
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = elevationValue,
            pressedElevation = 10.dp,
            focusedElevation = elevationValue,
            hoveredElevation = 6.dp
        )
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            XtreamSourceCardBackground(
                modifier = Modifier.fillMaxSize(),
                scheme = scheme,
                isDark = isDark,
                corner = 32.dp,
            ) {
                // BoxWithConstraints exposes maxHeight so that the icon and spacer sizes below can
                // scale with the cell's real height.
                BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                    val maxHeightDp = maxHeight
                    // Example: a 120dp-tall cell is compact, and 120 × 0.25 = 30dp is raised to
                    // the 36dp minimum icon size. A 200dp cell on a normal screen gets 200 × 0.35
                    // = 70dp, which is inside the 48–100dp range.
                    val useCompactLayout = isCompact || maxHeightDp < 140.dp
                    val dynamicIconSize = if (useCompactLayout) {
                        (maxHeightDp * 0.25f).coerceIn(36.dp, 64.dp)
                    } else {
                        (maxHeightDp * 0.35f).coerceIn(48.dp, 100.dp)
                    }
                    // Non-compact example at 200dp: the spacer is 200 × 0.06 = 12dp and the small
                    // spacer is 200 × 0.04 = 8dp. Both stay inside their clamps. The compact
                    // layout uses fixed 4dp and 2dp values.
                    val dynamicSpacerSize = if (useCompactLayout) 4.dp else (maxHeightDp * 0.06f).coerceIn(8.dp, 16.dp)
                    val dynamicSmallSpacerSize = if (useCompactLayout) 2.dp else (maxHeightDp * 0.04f).coerceIn(4.dp, 8.dp)
                    
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(if (useCompactLayout) 8.dp else 12.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        BrandBubble(
                            icon = myIcon(Res.drawable.ic_account_circle),
                            scheme = scheme,
                            size = dynamicIconSize,
                            stroke = 2.dp
                        )
                        Spacer(Modifier.height(dynamicSpacerSize))
                        // The name is held to one ellipsized line, so a long account name cannot
                        // push the content out of a fixed-height cell.
                        Text(
                            text = credential.accountName,
                            style = if (useCompactLayout) {
                                MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                            } else {
                                MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                            },
                            color = scheme.onPrimaryContainer,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // In the compact layout the host line is dropped to save vertical space.
                        if (!useCompactLayout) {
                            Spacer(Modifier.height(dynamicSmallSpacerSize))
                            Text(
                                text = getSafeSecondaryInfo(credential),
                                style = MaterialTheme.typography.bodyMedium,
                                color = scheme.onPrimaryContainer.copy(alpha = 0.85f),
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // One icon is drawn for each entry in listContentType. An empty list draws
                        // neither the row nor its spacer, and the compact layout never shows them.
                        if (credential.listContentType.isNotEmpty() && !useCompactLayout) {
                            Spacer(Modifier.height(dynamicSpacerSize))
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                for (type in credential.listContentType) {
                                    // The icons have no content description, so accessibility
                                    // services skip them.
                                    Icon(
                                        myIcon(type.icon),
                                        contentDescription = null,
                                        modifier = Modifier.size(18.dp),
                                        tint = scheme.onPrimaryContainer.copy(alpha = 0.88f)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The list row version uses fixed sizes instead of measuring its height. It lets the name and host
 * wrap to two lines each, and it shows the content-type icons whenever the list is not empty.
 * Focus, palette, shared-element key and default label work as in the grid version.
 */
@Composable
fun UserMenuCardListItem(
    item: MenuChoiceItem<CredentialType>,
    index: Int,
    focusInterfaceImpl: FocusInterfaceImpl<MenuChoiceItem<CredentialType>>,
    focusUiState: FocusUiState<MenuChoiceItem<CredentialType>>,
    itemWidthInDp: Int,
    spacingInDp: Int,
    onClick: () -> Unit
) {
    val credential = item.payload
    val isDark = !MaterialTheme.colorScheme.surface.isLight()
    val scheme = rememberDynamicColorScheme(
        seedColor = Color(credential.seedColor),
        isDark = isDark,
        isAmoled = false
    )

    val isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index)
    val alpha by animateFloatAsState(if (isFocused) 1f else 0.85f, label = "alpha")
    // The resting elevation is 2dp here, against 3dp in the grid cell, and the pressed and hovered
    // elevations are lower as well.
    val elevationValue by animateDpAsState(if (isFocused) 12.dp else 2.dp, label = "elevation")

    val defaultText = stringResource(Res.string.default_user_title)
    val shape = RoundedCornerShape(32.dp)

    val isBouncy = SharedTransitionStyle.Bouncy

    ElevatedCard(
        onClick = onClick,
        modifier = Modifier
            .conditionalSharedElement(
                elementKey = credential.mediaSourceId.toString(),
                zIndexInOverlay = 0f,
                style = isBouncy
            )
            .padding(horizontal = 10.dp, vertical = 8.dp)
            .fillMaxSize()
            .focusVisual(
                style = FocusVisualStyle.CONTENT_CARD, 
                isFocused = isFocused,
                shape = shape
            )
            .alpha(alpha)
            .let {
                if (credential.isDefault)
                    it.drawDiagonalLabel(defaultText, scheme.onPrimary, scheme.primary)
                else it
            },
        shape = shape,
        colors = CardDefaults.elevatedCardColors(
            containerColor = scheme.primaryContainer,
            contentColor = scheme.onPrimaryContainer,
        ),
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = elevationValue,
            pressedElevation = 8.dp,
            focusedElevation = elevationValue,
            hoveredElevation = 4.dp
        )
    ) {
        XtreamSourceCardBackground(
            modifier = Modifier.fillMaxSize(),
            scheme = scheme,
            isDark = isDark,
            corner = 32.dp,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Box fills the padded area and pins the inner Row to CenterStart, so the
                // content stays left-aligned and vertically centered at any row height.
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    Row(
                        modifier = Modifier.align(Alignment.CenterStart),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BrandBubble(
                            icon = myIcon(Res.drawable.ic_account_circle),
                            scheme = scheme,
                            size = 76.dp,
                            stroke = 1.5.dp
                        )
                        Spacer(Modifier.width(20.dp))
                        // weight(1f) gives the text column whatever width is left after the 76dp
                        // bubble and the 20dp spacer, so long text wraps within the row instead of
                        // overflowing it.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = credential.accountName,
                                style = MaterialTheme.typography.titleLarge.copy(
                                    fontWeight = FontWeight.Bold
                                ),
                                color = scheme.onPrimaryContainer,
                                maxLines = 2
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = getSafeSecondaryInfo(credential),
                                style = MaterialTheme.typography.bodyMedium,
                                color = scheme.onPrimaryContainer.copy(alpha = 0.85f),
                                maxLines = 2
                            )
                            // As in the grid cell, an empty listContentType adds no spacer and no
                            // icon row, so the column ends at the host line.
                            if (credential.listContentType.isNotEmpty()) {
                                Spacer(Modifier.height(8.dp))
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    for (type in credential.listContentType) {
                                        Icon(
                                            myIcon(type.icon),
                                            contentDescription = null,
                                            modifier = Modifier.size(18.dp),
                                            tint = scheme.onPrimaryContainer.copy(alpha = 0.88f)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
