package com.norleren.app.nav3.key

import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.utils.NewFocusElement

// region [PlayerKey]

fun playerFocusElementFor(contentType: ContentType): NewFocusElement {
    return when (contentType) {
        // Only the three CHOICE types open with focus on the play button; every other type focuses
        // the lazy row.
        ContentType.CHOICE_VOD,
        ContentType.CHOICE_SERIE,
        ContentType.CHOICE_ARCHIVE,
            -> NewFocusElement.PlayButtonForPlayer

        else -> NewFocusElement.LazyRow
    }
}
// endregion
