/*
 * Describes a serializable navigation key for a season detail screen that implements
 * NavKeyWithSource; SerialName fixes the type name written when it is serialized polymorphically.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only credentialType, seasonId and serieId lack defaults, so callers must supply them;
 * indexToScroll defaults to -1.
 */
@Serializable
@SerialName("SeasonDetailKey")
data class SeasonDetailKey(
    override val pipIsAllowed: Boolean = true,
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val credentialType: CredentialType.Xtream,
    val seasonId: String,
    val queryItemGrid: QueryItemGrid? = null,
    val indexToScroll: Int = -1,
    override val myGenericDataItemGrid: MyGenericDataItemGrid? = null,
    val serieId: Int,
    val focusedEpisodeId: Long = 0L
) : NavKeyWithSource
