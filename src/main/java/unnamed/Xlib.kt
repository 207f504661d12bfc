/*
 * JNA binding that opens an X display, reads its resource-manager string, and closes it.
 */
package unnamed

import com.sun.jna.Library
import com.sun.jna.Pointer

internal interface Xlib : Library {
    fun XOpenDisplay(name: String?): Pointer?
    fun XResourceManagerString(display: Pointer): String?
    fun XCloseDisplay(display: Pointer): Int
}
