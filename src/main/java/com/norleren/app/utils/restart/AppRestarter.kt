/*
 * Empty class whose class reference locates the running code's origin.
 */
package com.norleren.app.utils.restart

internal class AppRestarter
