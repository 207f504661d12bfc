/*
 * Fills a lazy list with one item per ButtonAction and hands each item's drawing to
 * credentialActionRowItemContent. Every item gets the same shared inputs: refresh state, labels,
 * focus state, follower requester, focus handler, orientation, label style and fit, password
 * visibility and colors. Only the index, the button and the modifier differ from item to item.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.utils.LabelRowFit

/** Adds one lazy item per button, each filling the full width. */
internal fun LazyListScope.CredentialActionRowItem(
    buttons: List<ButtonAction>,
    isRefreshing: Boolean,
    labels: List<CredentialLabel>,
    focusUiState: FocusUiState<ButtonAction>,
    followerRequester: FocusRequester,
    focusInterfaceImpl: FocusInterfaceImpl<ButtonAction>,
    isPortrait: Boolean,
    labelStyle: TextStyle,
    fit: LabelRowFit,
    passwordVisible: Boolean,
    textColor: Color,
    backgroundColor: Color,
) {
    // itemsIndexed supplies each button's position, which is passed on as index so the content can
    // treat items apart. An empty button list adds no items.
    itemsIndexed(buttons) { index, button ->
        credentialActionRowItemContent(
            isRefreshing = isRefreshing,
            labels = labels,
            focusUiState = focusUiState,
            followerRequester = followerRequester,
            focusInterfaceImpl = focusInterfaceImpl,
            isPortrait = isPortrait,
            labelStyle = labelStyle,
            fit = fit,
            passwordVisible = passwordVisible,
            textColor = textColor,
            backgroundColor = backgroundColor,
            index = index,
            button = button,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
