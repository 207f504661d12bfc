/*
 * Builds four focusable icon buttons: watch, trailer, add to favorites and IMDb. Each can be
 * activated by click or by directional key focus. Every composable wraps its focus-target
 * parameters in rememberUpdatedState and builds a focus implementation whose alternate-focus
 * lambda maps up, down, left and right to NewFocusElement values. It then collects that
 * implementation's UI state to decide whether to draw the focus border and scale. One remembered
 * MutableInteractionSource per button is shared by the focus path and the border modifier, and the
 * focus path receives both onBack and the button's action callback.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.MyIconButtonGeneric
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.add_favorites
import ixlatia.composeapp.generated.resources.detail_imdb
import ixlatia.composeapp.generated.resources.ic_folder_star
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.ic_url
import ixlatia.composeapp.generated.resources.ic_youtube
import ixlatia.composeapp.generated.resources.trailer
import ixlatia.composeapp.generated.resources.watch
import org.jetbrains.compose.resources.stringResource

/**
 * Watch button in primary colours. Up is fixed to BackButton. Right uses nextFocusRight when given
 * and otherwise falls back to PlayTrailer only if hasTrailer is true; for example, nextFocusRight
 * = null with hasTrailer = false leaves right as null.
 */
@Composable
fun PlayButton(
    onBack: () -> Unit,
    onPlay: () -> Unit,
    hasTrailer: Boolean,
    nextFocusRight: NewFocusElement? = null,
    nextFocusDown: NewFocusElement? = null,
    previousFocusLeft: NewFocusElement? = null
){
    // Each parameter is read through a state holder, so the alternate-focus lambda sees the
    // current value even if an instance built in an earlier composition is the one still in use.
    val downTarget by rememberUpdatedState(nextFocusDown)
    val rightTarget by rememberUpdatedState(nextFocusRight)
    val leftTarget by rememberUpdatedState(previousFocusLeft)
    // The trailer flag is held the same way because the right-hand fallback below is decided from
    // it at lookup time, not at composition time.
    val trailerPresent by rememberUpdatedState(hasTrailer)
    // The focus map reads the latest targets each time it is invoked
    val myButtonFocusInterface = createButtonFocusImpl(
        focusElement = NewFocusElement.PlayButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                up = NewFocusElement.BackButton,
                down = downTarget,
                left = leftTarget,
                right = rightTarget ?: if (trailerPresent) NewFocusElement.PlayTrailer else null
            )
        }
    )
    // Remembered so the same source survives recomposition; passing this one instance to both the
    // focus path and the border modifier lets them work from a single set of interactions.
    val interactionSource = remember { MutableInteractionSource() }
    // isFocusedElement() on this collected state is what the border and scale effect below depends
    // on.
    val myInteraction = myButtonFocusInterface.collectFocusUiState()
    // The chain applies click and hover handling, then key handling for focus moves, back and
    // click, then the border and scale effect, which shows only while this element is focused and
    // the global hasFocusNeed flag is true.
    MyIconButtonGeneric(
        modifier = Modifier.myCombinedClickableTvAndMobile(
            onClick = { onPlay() },
            hoverShape = ShapeType.ButtonDefaultsStyle.shape
        ).singleButtonFocusPath(
            focusInterfaceImpl = myButtonFocusInterface,
            onBack = onBack,
            onClick = onPlay,
            interactionSource = interactionSource
        ).borderAndScaleFocus(
            isFocused = myInteraction.isFocusedElement() && hasFocusNeed,
            shape = ShapeType.ButtonDefaultsStyle.shape,
            interactionSource = interactionSource
        ),
        text = stringResource(
            Res.string.watch
        ),
        icon = Res.drawable.ic_play,
        backgroundColor = MaterialTheme.colorScheme.primary,
        textColor = MaterialTheme.colorScheme.onPrimary,
    )
}

/**
 * Trailer button with the default button colours. All four directions come from the caller, with
 * left defaulting to PlayButton and up to BackButton, matching PlayButton's right-hand fallback to
 * this element.
 */
@Composable
fun PlayTrailer(
    onBack: () -> Unit,
    onTrailer: () -> Unit,
    nextFocusRight: NewFocusElement? = null,
    nextFocusDown: NewFocusElement? = null,
    previousFocusLeft: NewFocusElement? = NewFocusElement.PlayButton,
    previousFocusUp: NewFocusElement? = NewFocusElement.BackButton
){
    val downTarget by rememberUpdatedState(nextFocusDown)
    val leftTarget by rememberUpdatedState(previousFocusLeft)
    val upTarget by rememberUpdatedState(previousFocusUp)
    val rightTarget by rememberUpdatedState(nextFocusRight)
    // A null direction, as down and right are by default, leaves that AlternateFocus entry empty.
    val myButtonFocusInterface = createButtonFocusImpl(
        focusElement = NewFocusElement.PlayTrailer,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                up = upTarget,
                down = downTarget,
                left = leftTarget,
                right = rightTarget,
            )
        }
    )
    val interactionSource = remember { MutableInteractionSource() }
    val myInteraction = myButtonFocusInterface.collectFocusUiState()
    // Same modifier order as PlayButton, with onTrailer as the action for both pointer click and
    // the focus path.
    MyIconButtonGeneric(
        modifier = Modifier.myCombinedClickableTvAndMobile(
            onClick = { onTrailer() },
            hoverShape = ShapeType.ButtonDefaultsStyle.shape
        ).singleButtonFocusPath(
            focusInterfaceImpl = myButtonFocusInterface,
            onBack = onBack,
            onClick = onTrailer,
            interactionSource = interactionSource
        ).borderAndScaleFocus(
            isFocused = myInteraction.isFocusedElement() && hasFocusNeed,
            shape = ShapeType.ButtonDefaultsStyle.shape,
            interactionSource = interactionSource
        ),
        text = stringResource(
            Res.string.trailer
        ),
        icon = Res.drawable.ic_youtube,
    )
}


/**
 * Favorites button registered as DetailFavoriteButton. Up is fixed to BackButton and left defaults
 * to BackButton too, so with default arguments both left and up lead to the back control.
 */
@Composable
fun FavoriteButton(
    onClick: () -> Unit,
    onBack: () -> Unit,
    nextFocusRight: NewFocusElement? = null,
    nextFocusDown: NewFocusElement? = null,
    previousFocusLeft: NewFocusElement? = NewFocusElement.BackButton
){
    val rightTarget by rememberUpdatedState(nextFocusRight)
    val downTarget by rememberUpdatedState(nextFocusDown)
    val leftTarget by rememberUpdatedState(previousFocusLeft)
    // Right and down come only from the caller; both are null unless passed.
    val myButtonFocusInterface = createButtonFocusImpl(
        focusElement = NewFocusElement.DetailFavoriteButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                up = NewFocusElement.BackButton,
                left = leftTarget,
                right = rightTarget,
                down = downTarget,
            )
        }
    )
    val interactionSource = remember { MutableInteractionSource() }
    val myInteraction = myButtonFocusInterface.collectFocusUiState()
    // Unlike the other three buttons here, the interaction source is also handed to the click
    // modifier as well as to the focus path and border.
    MyIconButtonGeneric(
        modifier = Modifier.myCombinedClickableTvAndMobile(
            onClick = { onClick() },
            interactionSource = interactionSource,
            hoverShape = ShapeType.ButtonDefaultsStyle.shape
        ).singleButtonFocusPath(
            focusInterfaceImpl = myButtonFocusInterface,
            onBack = onBack,
            onClick = onClick,
            interactionSource = interactionSource
        ).borderAndScaleFocus(
            isFocused = myInteraction.isFocusedElement() && hasFocusNeed,
            shape = ShapeType.ButtonDefaultsStyle.shape,
            interactionSource = interactionSource
        ),
        text = stringResource(
            Res.string.add_favorites
        ),
        icon = Res.drawable.ic_folder_star,
    )
}

/**
 * IMDb button. Up is fixed to BackButton, left and down come from the caller and are null by
 * default, and no right target is set in its AlternateFocus.
 */
@Composable
fun ImdbButton(
    onBack: () -> Unit,
    onOpen: () -> Unit,
    previousFocusLeft: NewFocusElement? = null,
    nextFocusDown: NewFocusElement? = null,
) {
    val downTarget by rememberUpdatedState(nextFocusDown)
    val leftTarget by rememberUpdatedState(previousFocusLeft)
    // AlternateFocus is built here without a right argument, so only up, down and left are
    // supplied.
    val myButtonFocusInterface = createButtonFocusImpl(
        focusElement =  NewFocusElement.ImdbButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                up = NewFocusElement.BackButton,
                down = downTarget,
                left = leftTarget,
            )
        }
    )
    val interactionSource = remember { MutableInteractionSource() }
    val myInteraction = myButtonFocusInterface.collectFocusUiState()
    // Shares the same modifier order and focus-highlight rule as the other buttons, with onOpen as
    // the action.
    MyIconButtonGeneric(
        modifier = Modifier.myCombinedClickableTvAndMobile(
            onClick = { onOpen() },
            hoverShape = ShapeType.ButtonDefaultsStyle.shape
        ).singleButtonFocusPath(
            focusInterfaceImpl = myButtonFocusInterface,
            onBack = onBack,
            onClick = onOpen,
            interactionSource = interactionSource
        ).borderAndScaleFocus(
            isFocused = myInteraction.isFocusedElement() && hasFocusNeed,
            shape = ShapeType.ButtonDefaultsStyle.shape,
            interactionSource = interactionSource
        ),
        text = stringResource(
            Res.string.detail_imdb
        ),
        icon = Res.drawable.ic_url,
    )
}
