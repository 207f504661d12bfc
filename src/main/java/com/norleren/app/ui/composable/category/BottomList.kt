/*
 * Shows a footer below a paged list, with a folder-off icon above a message in a box half the
 * screen's hDP tall. The message depends on the search flag and the item count of the given
 * LazyPagingItems, and nothing is drawn when no message applies. Screen size and the hidden end
 * width come from composition locals.
 */
package com.norleren.app.ui.composable.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.ui.composable.drawer.LocalContentHiddenEnd
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.LazyPagingItems

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.end_of_list
import ixlatia.composeapp.generated.resources.ic_folder_off
import ixlatia.composeapp.generated.resources.no_result_found

import org.jetbrains.compose.resources.stringResource

@Composable
fun BottomList(
    isSearch: Boolean,
    lazyPagingItems: LazyPagingItems<*>
) {

    val screenSizeInfo = LocalScreenSizeInfo.current

    // The branches are checked in order: a search with zero items gives no_result_found, and any
    // items give end_of_list whether or not this is a search. A non-search with zero items falls
    // through to the empty string. For example, isSearch false with itemCount 0 gives "".
    val message = if (isSearch && lazyPagingItems.itemCount == 0) {
        stringResource(Res.string.no_result_found)
    }
    else if (lazyPagingItems.itemCount > 0) {
        stringResource(Res.string.end_of_list)
    }
    else {
        ""
    }

    // This check skips the empty third branch, so an empty list outside search draws no footer at
    // all.
    if (message.isNotEmpty()) {

        // Height is half of screenSizeInfo.hDP; the end padding takes LocalContentHiddenEnd off
        // the width, so the centred column sits within what stays uncovered.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(screenSizeInfo.hDP / 2f)
            .padding(end = LocalContentHiddenEnd.current)) {

            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // The message also serves as the icon's content description, so accessibility
                // services announce the same text that is shown below it.
                Icon(
                    imageVector = myIcon(Res.drawable.ic_folder_off),
                    contentDescription = message,
                    modifier = Modifier,
                    tint = MaterialTheme.colorScheme.outline
                )

                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
