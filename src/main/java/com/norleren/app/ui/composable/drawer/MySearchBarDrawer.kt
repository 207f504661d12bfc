/*
 * Builds a search entry from the shared focus-aware icon top bar, with a search icon and label
 * that call openSearch on click and take focus through the passed focus element and alternate
 * focus.
 */
package com.norleren.app.ui.composable.drawer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.CreateIconTopBarWithFocus
import com.norleren.app.utils.NewFocusElement

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_search
import ixlatia.composeapp.generated.resources.search

@Composable
fun SearchBarIconSection(
    modifier: Modifier = Modifier.fillMaxWidth(),
    focusElement: NewFocusElement,
    alternateFocus: AlternateFocus,
    openSearch: () -> Unit,
) {
    CreateIconTopBarWithFocus(
        modifier = modifier,
        navigationIcon = Res.drawable.ic_search,
        stringResource = Res.string.search,
        onClick = openSearch,
        alternateFocus = alternateFocus,
        focusElement = focusElement,
    )
}
