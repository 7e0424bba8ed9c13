/*
 * Gson fills status and message from JSON keys Status and Message; missing keys stay null.
 */
package com.belroren.Testimonial

import com.google.gson.annotations.SerializedName

class Deletecontent_model {
    @SerializedName("Status")
    var status: String? = null

    @SerializedName("Message")
    var message: String? = null
}
