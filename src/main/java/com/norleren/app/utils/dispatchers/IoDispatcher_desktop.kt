/*
 * On desktop, the shared IO dispatcher is simply Dispatchers.IO.
 */
package com.norleren.app.utils.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val ioDispatcherMultiplatform: CoroutineDispatcher = Dispatchers.IO
