/*
 * A serializable navigation key for a loading screen backed by an Xtream credential. It carries
 * the content type, the data grid, an optional query grid and the index to scroll to.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * The caller must always supply credentialType, contentType, myGenericDataItemGrid and
 * indexToScroll, because they have no defaults; PiP defaults to allowed and focus defaults to the
 * back button.
 */
@Serializable
data class LoadingKey(
    override val pipIsAllowed: Boolean = true,
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val credentialType: CredentialType.Xtream,
    val contentType: ContentType,
    override val myGenericDataItemGrid: MyGenericDataItemGrid,
    override val queryItemGrid: QueryItemGrid? = null,
    val indexToScroll: Int,
    override val focusElementOnBack: NewFocusElement? = null,
) : NavKeyReturningLazyWithSelection
