/*
 * A sealed base for search queries: each holds the typed text and is typed by the data kind
 * searched.
 */
package com.norleren.app.data.search

import com.norleren.app.data.generic.MyGenericData

sealed interface QueryData <T: MyGenericData> {
    val textToSearch: String
}
