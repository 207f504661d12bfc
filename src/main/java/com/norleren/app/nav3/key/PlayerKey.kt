/*
 * Defines the serializable navigation key that opens the player screen, carrying credential,
 * content and grid data plus picture-in-picture flags. When no focusElement is given, its default
 * comes from playerFocusElementFor using contentType, which is why contentType is declared before
 * it.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type tag as "PlayerKey" regardless of package or class
 * renames.
 */
@Serializable
@SerialName("PlayerKey")
data class PlayerKey(
    override val pipIsAllowed: Boolean = false,
    val isPipMode: Boolean = false,
    override val credentialType: CredentialType,
    /** Type of content being played; used to pick the default [focusElement]. */
    val contentType: ContentType,
    override val focusElement: NewFocusElement = playerFocusElementFor(contentType),
    override val myGenericDataItemGrid: MyGenericDataItemGrid,
    override val queryItemGrid: QueryItemGrid? = null,
    val indexToScroll: Int = -1,
    val isRecentlyPlayedSource: Boolean = false,
    override val focusElementOnBack: NewFocusElement? = null
) : NavKeyReturningLazyWithSelection

// region [PlayerKey]

fun playerFocusElementFor(contentType: ContentType): NewFocusElement {
    // Only the three CHOICE types focus the play button; for example, CHOICE_SERIE gives
    // PlayButtonForPlayer, while any other type falls through to LazyRow.
    return when (contentType) {
        ContentType.CHOICE_VOD,
        ContentType.CHOICE_SERIE,
        ContentType.CHOICE_ARCHIVE,
            -> NewFocusElement.PlayButtonForPlayer

        else -> NewFocusElement.LazyRow
    }
}
// endregion
