/*
 * Contract exposing a media source id, an id and a row index.
 */
package com.norleren.app.data.generic

interface MyGenericData {
    val mediaSourceId: Long
    val id: Long
    val indexRow: Int
}
