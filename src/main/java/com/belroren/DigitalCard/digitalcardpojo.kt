package com.belroren.DigitalCard

/**
 * An immutable pair of a url string and a text string.
 */
data class digitalcardpojo(
    val url: String,
    val text: String
)
