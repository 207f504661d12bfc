/*
 * Holds two composable lambdas that each place a credential menu card inside a Box capped at maxW
 * by maxH and kept at a 16:9 ratio (1.7777778). One lambda draws the list card and the other draws
 * the grid card. Both take the same nine parameters. The Box uses only maxW and maxH; every other
 * argument goes straight to the card.
 */
package com.norleren.app.ui.composable.credential

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceItem
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * As an object, this is created once, so each lambda is built once and shared by every caller.
 */
internal object ComposableSingletonsUserScreenComposableKt {
    // List card boxed to 16:9 within the given maximum size
    internal val `lambda$536223638`: @Composable (MenuChoiceItem<CredentialType>, Int, FocusInterfaceImpl<MenuChoiceItem<CredentialType>>, FocusUiState<MenuChoiceItem<CredentialType>>, Int, Int, Dp, Dp, () -> Unit) -> Unit =
        { item: MenuChoiceItem<CredentialType>, index: Int, focusImpl: FocusInterfaceImpl<MenuChoiceItem<CredentialType>>, uiState: FocusUiState<MenuChoiceItem<CredentialType>>, itemWidth: Int, spacing: Int, maxW: Dp, maxH: Dp, onClick: () -> Unit ->
            Box(
                modifier = Modifier
                    .then(Modifier
                        .sizeIn(maxWidth = maxW, maxHeight = maxH)
                        .aspectRatio(1.7777778f, true))
            ) {
                // The Box passes true to aspectRatio, so height limits are tried first. For
                // example, maxW 320.dp and maxH 90.dp give a 160.dp by 90.dp box. The card's own
                // itemWidth and spacing Ints are separate from those Dp limits.
                UserMenuCardListItem(
                    item = item,
                    index = index,
                    focusInterfaceImpl = focusImpl,
                    focusUiState = uiState,
                    itemWidthInDp = itemWidth,
                    spacingInDp = spacing,
                    onClick = onClick
                )
            }
        }

    // Grid card boxed to 16:9 within the given maximum size
    internal val `lambda$1754503255`: @Composable (MenuChoiceItem<CredentialType>, Int, FocusInterfaceImpl<MenuChoiceItem<CredentialType>>, FocusUiState<MenuChoiceItem<CredentialType>>, Int, Int, Dp, Dp, () -> Unit) -> Unit =
        { item: MenuChoiceItem<CredentialType>, index: Int, focusImpl: FocusInterfaceImpl<MenuChoiceItem<CredentialType>>, uiState: FocusUiState<MenuChoiceItem<CredentialType>>, itemWidth: Int, spacing: Int, maxW: Dp, maxH: Dp, onClick: () -> Unit ->
            Box(
                modifier = Modifier
                    .then(Modifier
                        .sizeIn(maxWidth = maxW, maxHeight = maxH)
                        .aspectRatio(1.7777778f, true))
            ) {
                // The Box is the same as in the list lambda and only the inner card differs, so
                // any change to the size limits must be made in both.
                UserMenuCardGridItem(
                    item = item,
                    index = index,
                    focusInterfaceImpl = focusImpl,
                    focusUiState = uiState,
                    itemWidthInDp = itemWidth,
                    spacingInDp = spacing,
                    onClick = onClick
                )
            }
        }
}
