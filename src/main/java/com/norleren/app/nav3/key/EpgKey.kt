/*
 * Declares a serializable navigation key that holds an Xtream credential, a search category query
 * and optional focus, picture-in-picture, grid and starting stream values.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.search.QueryCategory
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps saved keys decodable if the class moves, and only credentialType and
 * searchCategoryQuery must be supplied.
 */
@Serializable
@SerialName("EpgKey")
data class EpgKey(
    override val focusElement: NewFocusElement = NewFocusElement.Grid,
    override val pipIsAllowed: Boolean = false,
    override val credentialType: CredentialType.Xtream,
    val searchCategoryQuery: QueryCategory,
    override val myGenericDataItemGrid: MyGenericDataItemGrid? = null,
    private val comeFromPlayerScreen: Boolean = false,
    val initialStreamId: Int? = null
) : NavKeyWithSource
