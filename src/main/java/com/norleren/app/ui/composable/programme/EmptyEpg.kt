/*
 * Renders a placeholder saying no EPG data is available and, because an empty grid has nothing to
 * hold focus, sends focus to the back button whenever the shared focus element points at the grid.
 */
package com.norleren.app.ui.composable.programme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.ui.composable.global.generic.common.PlaceHolderComposable
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_database_off
import ixlatia.composeapp.generated.resources.no_epg_data
import ixlatia.composeapp.generated.resources.not_available

@Composable
fun EmptyEpg(
    modifier: Modifier = Modifier,
    onBack: () -> Unit
) {
    PlaceHolderComposable(
        modifier = modifier,
        title = Res.string.not_available,
        text = Res.string.no_epg_data,
        icon = Res.drawable.ic_database_off
    )

    val currentFocusElement = LocalFocusElement.current
    // Keyed on the focus element, so the check reruns each time it changes, not just on first
    // composition; any element other than Grid leaves focus untouched.
    LaunchedEffect(currentFocusElement) {
        if (currentFocusElement == NewFocusElement.Grid) {
            MyFocusManager.requestFocus(
                element = NewFocusElement.BackButton,
                messageFrom = "MyEpgScreen empty so requesting focus on Catgory"
            )
        }
    }
}
