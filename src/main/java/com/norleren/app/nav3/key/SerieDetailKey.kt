/*
 * Serializable navigation key for a series detail destination, implementing
 * NavKeyReturningLazyWithSelection and adding series id, content type, scroll index and focused
 * season.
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
 * The fixed serial name keeps the stored type identifier stable if the class is renamed or moved;
 * credentialType only accepts the Xtream variant, and contentType, myGenericDataItemGrid and
 * serieId have no defaults.
 */
@Serializable
@SerialName("SerieDetailKey")
data class SerieDetailKey(
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val focusElementOnBack: NewFocusElement? = null,
    override val pipIsAllowed: Boolean = true,
    override val credentialType: CredentialType.Xtream,
    val contentType: ContentType,
    val indexToScroll: Int = -1,
    override val myGenericDataItemGrid: MyGenericDataItemGrid,
    override val queryItemGrid: QueryItemGrid? = null,
    val serieId: Int,
    val focusedSeasonId: String = ""
) : NavKeyReturningLazyWithSelection
