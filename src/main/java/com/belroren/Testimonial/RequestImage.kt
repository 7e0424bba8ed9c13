/*
 * Holds a server reply that Gson fills from the JSON keys Success and Message as two strings.
 */
package com.belroren.Testimonial

import com.google.gson.annotations.SerializedName

class RequestImage {
    @SerializedName("Success")
    var success: String

    @SerializedName("Message")
    var message: String


    constructor(success: String, message: String) {
        this.success = success
        this.message = message
    }
}
