/*
 * Bundles a container's height and width with credential type, content type, sort order and an
 * optional query category into one value that kotlinx.serialization can encode and decode.
 */
package com.norleren.app.data.category

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.search.QueryCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.generic.enumdir.CategorySort
import kotlinx.serialization.Serializable

/**
 * The generated serializer covers all six properties; queryCategory is nullable, so it can be
 * encoded as null.
 */
@Serializable
data class MyNewDrawerData(
    val containerHeight: Int,
    val containerWidth: Int,
    val credentialType: CredentialType,
    val contentType: ContentType,
    val categorySort: CategorySort,
    val queryCategory: QueryCategory?
)
