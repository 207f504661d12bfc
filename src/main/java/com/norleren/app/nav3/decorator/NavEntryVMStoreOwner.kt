/*
 * Supplies a ViewModelStoreOwner whose ViewModelStore is created fresh for each instance.
 */
package com.norleren.app.nav3.decorator

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class NavEntryVMStoreOwner : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()
}
