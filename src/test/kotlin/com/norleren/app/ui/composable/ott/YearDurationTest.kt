package com.norleren.app.ui.composable.ott

import kotlin.test.Test
import kotlin.test.assertEquals

class YearDurationTest {

    @Test
    fun roundedUpMinutesCarryIntoTheNextHour() {
        // 1:59:45 rounds up to two hours, not "1h60".
        assertEquals("2h00", formatDuration("01:59:45"))
    }
}
