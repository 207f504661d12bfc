/*
 * Shows a placeholder asking the user to choose a category, titled with the content type's label.
 * It appears only when the category's sub content type is CHOICE_EMPTY; otherwise nothing is
 * emitted.
 */
package com.norleren.app.ui.composable.empty

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.ui.composable.drawer.LocalContentHiddenEnd
import com.norleren.app.ui.composable.global.generic.common.PlaceHolderComposable

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_info
import ixlatia.composeapp.generated.resources.please_choose_category

@Composable
fun EmptyGridScreenContent(
    modifier: Modifier = Modifier,
    contentType: ContentType,
    myCategory: MyCategory
) {
    if (myCategory.subContentType == ContentType.CHOICE_EMPTY)
        // End padding is read from the LocalContentHiddenEnd composition local and added on top of
        // the caller's modifier.
        PlaceHolderComposable(
            modifier = modifier.padding(end = LocalContentHiddenEnd.current),
            title = contentType.label,
            text = Res.string.please_choose_category,
            icon = Res.drawable.ic_info
        )
}
