/*
 * Emits a loading indicator, a 12 dp gap and a please-wait message as three sibling composables,
 * without a layout container of its own.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.please_wait

import org.jetbrains.compose.resources.stringResource

@Composable
internal fun LoadingWebSocket() {
    MyLoadingIndicator()
    // The parent layout decides how these are arranged, and this fixed-height spacer only
    // separates them when that parent stacks them vertically.
    Spacer(modifier = Modifier.height(12.dp))
    Text(stringResource(Res.string.please_wait))
}
