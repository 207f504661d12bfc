package com.norleren.app.repository

import kotlin.PublishedApi

/**
 * PublishedApi lets public inline functions reference this internal class.
 */
@PublishedApi
internal class FeedOrderAssignment(
        /** Order value for each fetched item. */
        val orders: DoubleArray,
        /** For each fetched item, whether it keeps its stored order slot. */
        val keepsStoredSlot: BooleanArray,
)
