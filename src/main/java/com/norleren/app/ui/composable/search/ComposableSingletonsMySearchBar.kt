/*
 * Holds one shared composable lambda that draws the search icon from the generated drawable
 * resources, with no content description.
 */
package com.norleren.app.ui.composable.search

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_search

internal val searchIconContent: @Composable (() -> Unit) = @Composable {
      Icon(myIcon(Res.drawable.ic_search), null)
}
