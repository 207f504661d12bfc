/*
 * Fills a lazy list with one item per ButtonAction, passing the same shared inputs to
 * credentialActionRowItemContent for every button. Each item's width comes from its own entry in
 * labelFit.weights. The same labelFit is also passed on as the content's fit, and
 * refreshPortraitLabelFr is passed as its follower requester.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.utils.LabelRowFit

/** Adds one lazy item per button, each taking its weighted share of the parent's width. */
internal fun LazyListScope.CredentialActionRowItem(
    buttons: List<ButtonAction>,
    labelFit: LabelRowFit,
    weightSum: Float,
    isRefreshing: Boolean,
    labels: List<CredentialLabel>,
    focusUiState: FocusUiState<ButtonAction>,
    refreshPortraitLabelFr: FocusRequester,
    focusInterfaceImpl: FocusInterfaceImpl<ButtonAction>,
    isPortrait: Boolean,
    labelStyle: TextStyle,
    passwordVisible: Boolean,
    textColor: Color,
    backgroundColor: Color,
) {
    // Width fraction is 0.95 × weights[index] / weightSum. For example, weights [1, 2, 1] with
    // weightSum 4 give the second item 0.95 × 2 / 4 = 0.475 of the parent's width. When weightSum
    // equals the sum of the weights, the items together fill 95% of the parent's width. weights
    // needs an entry for every button index, and weightSum must be non-zero.
    itemsIndexed(buttons) { index, button ->
        credentialActionRowItemContent(
            isRefreshing = isRefreshing,
            labels = labels,
            focusUiState = focusUiState,
            followerRequester = refreshPortraitLabelFr,
            focusInterfaceImpl = focusInterfaceImpl,
            isPortrait = isPortrait,
            labelStyle = labelStyle,
            fit = labelFit,
            passwordVisible = passwordVisible,
            textColor = textColor,
            backgroundColor = backgroundColor,
            index = index,
            button = button,
            modifier = Modifier.fillParentMaxWidth(0.95f * labelFit.weights[index] / weightSum),
        )
    }
}
