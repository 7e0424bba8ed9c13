/*
 * Carries a Gson-decoded reply with a status envelope and a Data list whose entries pair a pincode
 * with its state and city names and ids.
 */
package com.belroren.Model

import com.google.gson.annotations.SerializedName

class CheckPin {

    @SerializedName("Status")
    var status: Int? = null

    @SerializedName("Success")
    var success: Boolean? = null

    @SerializedName("Message")
    var message: String? = null

    @SerializedName("Userid")
    var userid: Int? = null

    @SerializedName("Currentdate")
    var currentdate: String? = null

    /**
     * Stays null when the reply has no Data key, so callers must check before iterating.
     */
    @SerializedName("Data")
    var data: List<Datum>? = null

    @SerializedName("Data1")
    var data1: List<Any>? = null

    class Datum(
        @SerializedName("pincode")
        var pincode: Int,

        @SerializedName("state_name")
        var stateName: String,

        @SerializedName("state_id")
        var stateId: Int,

        @SerializedName("city_name")
        var cityName: String,

        @SerializedName("city_id")
        var cityId: Int
    )
}
