/*
 * Gson fills message from the response's "Message" key, else null.
 */
package com.belroren.Model

import com.google.gson.annotations.SerializedName

class OtpSend {
    @SerializedName("Message")
    var message: String? = null
}
