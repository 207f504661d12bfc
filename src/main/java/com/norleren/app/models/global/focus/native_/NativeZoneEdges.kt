/*
 * Holds an optional exit rule for each of the four D-pad directions out of a zone.
 */
package com.norleren.app.models.global.focus.native_

class NativeZoneEdges(
    val up: EdgeSpec? = null,
    val down: EdgeSpec? = null,
    val left: EdgeSpec? = null,
    val right: EdgeSpec? = null,
)
