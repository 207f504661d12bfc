/*
 * Concrete dialog interface whose focus element is supplied and can be changed.
 */
package com.norleren.app.models.snackbar

import com.norleren.app.utils.NewFocusElement

class DialogInterfaceImpl(
    override var focusElement: NewFocusElement,
) : GenericDialogInterface()
