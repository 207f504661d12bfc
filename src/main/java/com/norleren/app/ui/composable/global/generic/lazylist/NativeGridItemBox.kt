package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.NewFocusElement

/** Vrai quand les cellules de grille sont rendues en variante native (faux par défaut). */
val LocalGridItemsNative = staticCompositionLocalOf { false }

/** Vrai si la cellule native englobante a le focus ; faux par défaut. */
val LocalNativeItemFocused = compositionLocalOf { false }

/**
 * Enveloppe d'une cellule de grille native. Sans [followerRequester], seul [content] est affiché.
 * Sinon : `zIndex(2f)` au focus et `zIndex(1f)` au repos, [followerRequester] posé si [isFollower],
 * relais clic/long-clic/focus via [nativeFocusItem], et état de focus exposé par [LocalNativeItemFocused].
 * Les relais ignorent les items nuls.
 */
@Composable
fun NativeGridItemBox(
    zone: NewFocusElement,
    index: Int,
    item: MyGenericDataItemGrid,
    followerRequester: FocusRequester?,
    isFollower: Boolean,
    onClick: (Int, Any, Boolean) -> Unit,
    onLongClick: (MyGenericDataItemGrid) -> Unit,
    onFocused: (Int, MyGenericDataItemGrid) -> Unit,
    content: @Composable () -> Unit,
) {
    // Without a requester the cell gets no focus wrapper or z-order, and LocalNativeItemFocused
    // keeps its default false.
    if (followerRequester == null) {
        content()
        return
    }
    // Handed to nativeFocusItem as focusSource; isFocused follows the focus interactions recorded
    // on it.
    val itemFocusSource = remember { MutableInteractionSource() }
    val isFocused by itemFocusSource.collectIsFocusedAsState()
    // The focused cell draws above overlapping neighbours, which sit at zIndex 1.
    val cellMod = Modifier
        .zIndex(if (isFocused) 2f else 1f)
        .then(if (isFollower) Modifier.focusRequester(followerRequester) else Modifier)
    // Keyed on the callback so the wrapper stays the same instance until onClick changes; null
    // items never reach onClick.
    val wrappedClick = remember(onClick) { { i: Int, it: MyGenericDataItemGrid?, isDpadClick: Boolean -> if (it != null) onClick(i, it, isDpadClick) } }
    // Long click drops the index and D-pad flag and passes only the item.
    val wrappedLongClick = remember(onLongClick) { { i: Int, it: MyGenericDataItemGrid?, isDpadClick: Boolean -> if (it != null) onLongClick(it) } }
    val wrappedFocused = remember(onFocused) { { i: Int, it: MyGenericDataItemGrid? -> if (it != null) onFocused(i, it) } }
    val itemMod = cellMod.nativeFocusItem(
        zone = zone,
        index = index,
        item = item,
        interactionSource = itemFocusSource,
        onClick = wrappedClick,
        onLongClick = wrappedLongClick,
        onFocused = wrappedFocused,
    )
    Box(modifier = itemMod, contentAlignment = Alignment.TopStart) {
        // Lets content style itself from focus without taking a parameter.
        CompositionLocalProvider(LocalNativeItemFocused provides isFocused) {
            content()
        }
    }
}
