/*
 * Renders one channel row in a list. It derives selection, focus and playing flags from the shared
 * FocusUiState and the LocalItemPlaying composition local, then passes colors, a ribbon and two
 * content slots to RowItemScaffold. Clicks and long clicks go back to the caller with this row's
 * index and item. The leading slot shows a one-based index badge (only when hasFocusNeed is true)
 * followed by the poster. The headline slot shows the channel name and, if there is one, the first
 * programme.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.programme.ProgrammeCapsule

@Composable
fun  RowItemChannel(
    index : Int,
    item: StreamWithProgramme,
    hasFocusNeed: Boolean,

    onClickItem: (index : Int, MyGenericDataItemGrid: Any, isClick: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,

    focusUiState : FocusUiState<MyGenericDataItemGrid>,
    loading: @Composable (loadingModifier: Modifier) -> Unit,
    height: Int,
) {
    val focusedItem = focusUiState.focusedItem

    // Selection compares rows, not list positions: any focused item with the same indexRow as this
    // item marks the row selected, and a null focused item gives false.
    val isSelected = focusedItem?.indexRow?.let { it == item.indexRow } ?: false
    // Focus needs hasFocusNeed, a focused element and an exact index match. For example,
    // focusedIndex 3 makes row 3 focused, while the next line gives row 2 isPreviousItemFocused.
    val isFocused = hasFocusNeed && focusUiState.isFocusedElement() && index == focusUiState.focusedIndex
    val isPreviousItemFocused = hasFocusNeed && focusUiState.isFocusedElement() && index == focusUiState.focusedIndex - 1
    

    val currentPlayingItem = LocalItemPlaying.current
    
    // Recomputed only when the item or the playing item changes, not on every focus move.
    val isPlayed = remember(item, currentPlayingItem) {
        determineIsItemPlayed(item, currentPlayingItem)
    }
    
    // True when the playing item sits directly below this one in the same category
    val isPreviousItemPlayed = remember(currentPlayingItem, index, item.categoryId) {
        // The playing item's indexRow is compared with this row's list index. For example, a
        // playing item with indexRow 5 in the same category sets the flag on the row with index 4;
        // a null playing item gives false.
        currentPlayingItem != null && (currentPlayingItem.indexRow - 1 == index && currentPlayingItem.categoryId == item.categoryId)
    }

    // The ribbon depends only on the item, so it is cached per item.
    val ribbon = remember(item) {
        determineRibbon(item)
    }
    // Border and text colors come from both the playing and focus flags, so a playing row and a
    // focused row can look different.
    val (colorBorder, textColor) = determineColorsForRow(isPlayed, isFocused)


    val baseItemTextStyle = MaterialTheme.typography.bodyMedium
    // The bold copy is rebuilt only when the theme's bodyMedium style changes.
    val boldItemTextStyle = remember(baseItemTextStyle) {
        baseItemTextStyle.copy(fontWeight = FontWeight.Bold)
    }

    // Selected or focused rows use bold text; all other rows use the plain body style.
    val itemTextStyle = if(isSelected || isFocused) boldItemTextStyle else baseItemTextStyle
    
    // The index badge draws a circle in the content color for surfaceVariant, with its number in
    // inverseOnSurface.
    val indexCircleBG = contentColorFor(MaterialTheme.colorScheme.surfaceVariant)
    val indexNumberTextColor = MaterialTheme.colorScheme.inverseOnSurface

    // Only the first programme is shown. A null or empty list yields null, which hides the capsule
    // and its spacer.
    val currentProgramme = item.programmes?.firstOrNull()
    RowItemScaffold(
        index = index,
        isFocused = isFocused,
        isPreviousItemFocused = isPreviousItemFocused,
        

        isPlayed = isPlayed,
        isPreviousItemPlayed = isPreviousItemPlayed,
        
        height = height,
        borderColor = colorBorder,
        contentColor = textColor,
        ribbon = ribbon,
        
        onClick = { isClick : Boolean ->
            onClickItem(
                index,
                item,
                isClick
            )
        },
        onLongClick = {
            onMyGenericDataItemGridLongClick(item)
        },
        
        leadingContent = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // With hasFocusNeed false, neither the badge nor its 16 dp spacer is composed, so
                // the poster starts at the row's edge.
                if(hasFocusNeed) {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight(0.5f)
                            .aspectRatio(1f)
                            .drawBehind {
                                // The circle is drawn behind the badge's half-height square, so
                                // the number is laid out on top of it.
                                drawCircle(indexCircleBG)
                            },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The number is one-based: index 0 shows 1.
                        Text(
                            text = (index + 1).toString(),
                            modifier = Modifier.align(Alignment.Center),
                            color = indexNumberTextColor,
                        )
                    }

                    Spacer(Modifier.width(16.dp))
                }


                // The poster fills the row's height as a square with 12 dp rounded corners; its
                // error placeholder is an empty composable.
                GenericPoster(
                    item = item,
                    modifierSuccess = Modifier.fillMaxHeight().aspectRatio(1f).clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Fit,
                    loadingPlaceHolder = loading,
                    placeholderError = {},
                )
            }

        },
        
        headlineContent = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

                    // The name is limited to one line, and focusMarquee receives the focus flag.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusMarquee(isFocused),
                        text = item.name,
                        color = textColor,
                        maxLines = 1,
                        style = itemTextStyle,
                    )

                if (currentProgramme != null) {

                    // This 4 dp gap is added only together with the capsule.
                    Spacer(Modifier.height(4.dp))

                    ProgrammeCapsule(
                        myProgramme = currentProgramme,
                        textColor = textColor,
                    )
                }

            }
        }
        
    )
}
