package com.norleren.app.utils

/**
 * Formate une heure et ses minutes (minutes toujours sur deux chiffres).
 * 24h  → "09:05"
 * 12h  → "9:05 AM"
 */
fun formatHourMinute(hour: Int, minute: Int, is24Hour: Boolean = is24HourClock()): String =
    if (is24Hour) "${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"
    else "${hour12(hour)}:${minute.toString().padStart(2, '0')} ${meridiem(hour)}"

/**
 * Label compact d'heure.
 * 24h  → "13h"
 * 12h  → "1 PM"
 */
fun formatHourLabel(hour: Int, is24Hour: Boolean): String =
    if (is24Hour) "${hour}h" else "${hour12(hour)} ${meridiem(hour)}"

/**
 * Maps 0 and 12 to 12: hour 0 gives "12 AM" and hour 13 gives "1 PM". Assumes hour is in 0..23.
 */
private fun hour12(hour: Int): Int = (hour % 12).takeIf { it != 0 } ?: 12
private fun meridiem(hour: Int): String = if (hour < 12) "AM" else "PM"
