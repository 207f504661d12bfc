package com.norleren.app.repository

import com.norleren.app.response.generic.GenericDataResponse

/** A provider item to write: the parsed [item] plus its [feedOrder]. */
data class ProviderWrite(val item: GenericDataResponse, val feedOrder: Double)
