/*
 * Serializable sealed marker type, implemented here by series detail data.
 */
package com.norleren.app.data.detail

import kotlinx.serialization.Serializable

@Serializable
sealed interface GenericDetailData
