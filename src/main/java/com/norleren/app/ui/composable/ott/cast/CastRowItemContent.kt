/*
 * Renders one focusable, clickable cast cell (avatar and actor name) for the actor at an index
 * into a shared list. Content builds one Modifier chain that fixes the cell width and draws a
 * focus border and scale driven by a per-cell interaction source. The chain also attaches the
 * row's follower focus requester only to the cell marked as focused, and registers the cell with
 * the native focus zone. When the cell gains focus, the shared focus interface is updated and the
 * list is moved within the given coroutine scope. Both native selection and a click open the
 * actor.
 */
package com.norleren.app.ui.composable.ott.cast

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.detail.unified.CastMember
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope

// Content of one cast row cell: avatar and name of the actor at the given index.
internal class CastRowItemContent(
    private val items: List<CastMember>,
    private val itemWidth: Dp,
    private val focusUiState: FocusUiState<CastMember>,
    private val followerRequester: FocusRequester,
    private val zone: NewFocusElement,
    private val focusInterfaceImpl: FocusInterfaceImpl<CastMember>,
    private val coroutineScope: CoroutineScope,
    private val openActor: (CastMember) -> Unit,
    private val avatarSize: Dp,
) {
    @Composable
    fun Content(index: Int) {
        // Index must lie within items, otherwise the list access throws IndexOutOfBoundsException.
        val actor = items[index]
        // Keyed on index so each cell keeps its own source; this one source feeds the focus
        // border, native focus tracking and click handling, so isFocused follows all of them.
        val interactionSource = remember(index) { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()
        val handleClick = Modifier
            .width(itemWidth)
            .borderAndScaleFocus(
                isFocused = isFocused,
                shape = ShapeType.Medium.getShape(),
                interactionSource = interactionSource,
            ).then(
                if (index == focusUiState.focusedIndex) {
                    // Only the cell equal to focusUiState.focusedIndex carries the requester, so
                    // with focusedIndex 3 a request on followerRequester lands on cell 3 alone.
                    Modifier.focusRequester(followerRequester)
                } else {
                    Modifier
                }
            )
            .nativeFocusItem(
                zone,
                index,
                actor,
                interactionSource,
                remember { { _, selected, _ -> selected?.let(openActor) } },
                onFocused = remember(focusInterfaceImpl, coroutineScope) {
                    { focusedIndex, element ->
                        if (element != null) {
                            // Focus state is updated before the list is moved, and a null element
                            // skips both calls.
                            focusInterfaceImpl.updateFocusStateMinimal(focusedIndex, element)
                            focusInterfaceImpl.moveWithinList(focusedIndex, element, coroutineScope, true)
                        }
                    }
                },
            )
            // gère le clic TV / mobile
            .myCombinedClickableTvAndMobile(
                remember(actor) { { _: Boolean -> openActor(actor) } },
                interactionSource = interactionSource,
            )
        Column(
            modifier = handleClick.padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ---------- avatar ----------
            CastAvatar(actor, avatarSize, index)
            Spacer(modifier = Modifier.height(8.dp))
            // ---------- nom ----------
            Text(
                modifier = Modifier
                    .padding(horizontal = 4.dp),
                text = actor.name,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
