/*
 * Holds a composable lambda that shows the unified search hint text, read from the generated
 * string resources at composition time.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.search_hint_unified
import org.jetbrains.compose.resources.stringResource

private val unifiedSearchHintLambda: @Composable () -> Unit = {
    Text(stringResource(Res.string.search_hint_unified))
}
