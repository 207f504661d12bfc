/*
 * Sealed serializable contract letting each sort choice expose its underlying MySort value.
 */
package com.norleren.app.models.global.generic.enumdir

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ContentSort")
sealed interface ContentSort {
    val mySort: MySort
}
