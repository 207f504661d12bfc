/*
 * Serializable navigation key that carries focus, credential, content type and optional grid
 * state. Only focusElement, credentialType and contentType must be supplied, and every other
 * property has a default.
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
 * The fixed SerialName keeps the serialized type tag as HomeKey even if the class is renamed or
 * moved. Five of its properties override members of NavKeyReturningLazyWithSelection.
 */
@Serializable
@SerialName("HomeKey")
data class HomeKey(
    override val focusElement: NewFocusElement,
    override val pipIsAllowed: Boolean = true,
    val isDrawerOpen: Boolean? = null,
    override val credentialType: CredentialType,
    val comeFromPlayerScreen: Boolean = false,
    val playerScreenWasPip: Boolean = false,
    override val myGenericDataItemGrid: MyGenericDataItemGrid? = null,
    override val queryItemGrid: QueryItemGrid? = null,
    val indexToScroll: Int = -1,
    val contentType: ContentType,
    val isAnimationNavigationEnable: Boolean = true
) : NavKeyReturningLazyWithSelection
