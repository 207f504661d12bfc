package com.norleren.app.response.generic

import kotlinx.serialization.Serializable

/**
 * Base type for responses, serialized polymorphically.
 */
@Serializable
abstract class GenericDataResponse
