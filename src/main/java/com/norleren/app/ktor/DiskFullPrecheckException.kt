/*
 * An IOException subtype that carries only a message.
 */
package com.norleren.app.ktor

import java.io.IOException

class DiskFullPrecheckException(message: String) : IOException(message)
