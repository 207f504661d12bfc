/*
 * Returns the activation choices to offer, keeping their declared enum order.
 */
package com.norleren.app.repository

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.setting.enumdir.menuchoice.ActivationChoice

object ActivationRepository {
    fun getListActivationMethod(): List<ActivationChoice> {
        return ActivationChoice.entries.filter {
            // Choices without workOnTV are kept only while hasFocusNeed is false.
            it.workOnTV || !hasFocusNeed
        }
    }
}
