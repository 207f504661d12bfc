/*
 * Query result that pairs an embedded xstream_source row with an extra globalId column.
 */
package com.norleren.app.room.credential.xstream

import androidx.room.Embedded

data class XtreamSourceWithGlobalId (
    @Embedded
    val source: XtreamSourceEntity,
    val globalId: Long
)
