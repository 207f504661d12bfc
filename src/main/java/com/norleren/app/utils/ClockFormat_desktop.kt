package com.norleren.app.utils

// Desktop (JVM) : déduit du motif SimpleDateFormat court de la locale
fun is24HourClock(): Boolean {
    // If the short time format is not a SimpleDateFormat, this falls back to 24h.
    val pattern = (java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT)
            as? java.text.SimpleDateFormat)
        ?.toPattern() ?: return true
    // 'a' is the AM/PM marker letter.
    return !pattern.contains('a')
}
