/*
 * Draws one navigation rail item for each entry of availableContentTypes and calls
 * onContentTypeChanged with an entry when it is clicked. An item shows as selected when its entry
 * equals contentType. The items cannot take focus themselves: the caller says whether the bar is
 * focused and which index is focused, and only that item gets the focus visual and the focused
 * icon tint. Each item passes one interaction source to both the rail item and focusVisual, so
 * press and hover states reach both.
 */
package com.norleren.app.ui.composable.drawer.bars

import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.utils.myIcon
import org.jetbrains.compose.resources.stringResource

// Item view of the common navigation bar
@Composable
fun NavigationItemsCommon(
    contentType: ContentType,
    availableContentTypes: List<ContentType>,
    onContentTypeChanged: (ContentType) -> Unit,
    itemModifier: Modifier = Modifier,
    showLabel: Boolean = true,
    isFocused: Boolean,
    focusedIndexValue: Int
) {
    // The index is the position in availableContentTypes, so focusedIndexValue must count in the
    // same order. An index outside the list leaves every item unfocused, and a type listed twice
    // makes both of its items selected.
    availableContentTypes.forEachIndexed{ index, itContentType ->
        val selected = contentType == itContentType
        // For example, with isFocused true and focusedIndexValue 2, only the third item is
        // focused. With isFocused false, no item is focused, whatever the index.
        val isItemFocused = isFocused && (focusedIndexValue == index)

        // On crée une source d'interaction locale et unique pour cet item.
        val interactionSource = androidx.compose.runtime.remember(index) {
            // The source is remembered with index as its key, so an item keeps its own source
            // across recompositions and gets a new one only when its index changes.
            androidx.compose.foundation.interaction.MutableInteractionSource()
        }
        // The transparent indicator hides the Material selection pill. Selection is drawn instead
        // by the primaryContainer fill that focusVisual paints when the item is selected.
        val itemColors = androidx.compose.material3.NavigationRailItemDefaults.colors().copy(
            // On peut personnaliser ici si besoin
            selectedIconColor = MaterialTheme.colorScheme.onPrimaryContainer,
            selectedIndicatorColor = Color.Transparent
        )
            // L'item n'est pas nativement focusable (sa propre gestion focus vue NavigationRailItem)
            val initialItemModifier = itemModifier
                .focusProperties { canFocus = false }

            // onClick is remembered with the callback and the type as keys, so the lambda stays
            // the same object until one of them changes. When showLabel is false, label is null
            // and alwaysShowLabel is false as well.
            NavigationRailItem(
                selected = selected,
                onClick = remember(onContentTypeChanged, itContentType) { { onContentTypeChanged(itContentType) } },
                icon = {
                    Row(
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 56×32 box with 8 dp corners carries the selection fill and the focus
                        // style. spring(1f, 10_000f) gives damping ratio 1 and stiffness 10000, so
                        // the scale settles quickly without overshoot.
                        Box(
                            modifier = Modifier
                                .width(56.dp)
                                .height(32.dp)
                               .semantics {
                                    // The tag is built from the enum constant's name, so renaming
                                    // a constant changes the tag that tests look up.
                                    testTag = "navrail_${itContentType.name}"
                                }
                                .focusVisual(
                                    style = FocusVisualStyle.NAV_RAIL_ITEM, // <<< PASSE LE STYLE
                                    isFocused = isItemFocused,
                                    shape = RoundedCornerShape(8.dp), // <<< SPÉCIFIE LA FORME
                                    containerColor = if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent,
                                    scaleAnimationSpec = spring(1f, 10_000f),
                                    interactionSource = interactionSource
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // contentDescription uses the same label resource, so the item stays
                            // announced even when showLabel hides the text.
                            Icon(
                                imageVector = myIcon(itContentType.icon),
                                contentDescription = stringResource(itContentType.label),
                                modifier = Modifier.size(24.dp),
                                // La couleur dépend du focus
                                tint = if (isItemFocused) MaterialTheme.colorScheme.onSecondaryContainer
                                else LocalContentColor.current
                            )
                        }
                    }
                },
                modifier = initialItemModifier,
                label = if (showLabel) {
                    { Text(stringResource(itContentType.label)) }
                } else null,
                alwaysShowLabel = showLabel,
                colors = itemColors,
                interactionSource = interactionSource
            )
    }
}
