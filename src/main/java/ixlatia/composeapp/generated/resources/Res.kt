/*
 * Builds resource paths by prefixing a relative path with one fixed composeResources folder. Reads
 * the bytes or returns the URI at that path.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
object Res {
  /**
   * Path is appended unchecked, so a leading slash yields a doubled separator.
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/ixlatia.composeapp.generated.resources/$path")

  public fun getUri(path: String): String =
      getResourceUri("composeResources/ixlatia.composeapp.generated.resources/$path")

    public object drawable

      public object string

      public object plurals
}
