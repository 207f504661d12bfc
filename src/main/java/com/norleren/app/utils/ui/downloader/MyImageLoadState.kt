package com.norleren.app.utils.ui.downloader

/** Where an image load stands; FALLBACK is an error while another source is still left to try. */
enum class MyImageLoadState { EMPTY, LOADING, FALLBACK, ERROR, SUCCESS }
