/*
 * Receives a Gson-decoded reply whose Data list holds version records, each with ids, a version
 * string and a creation date, alongside a status envelope and three untyped lists.
 */
package com.belroren.Model

import com.google.gson.annotations.SerializedName

class GetAppVersion {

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
     * Starts as an empty list, so a reply without this key leaves an empty list instead of the
     * null the sibling models get.
     */
    @SerializedName("Data")
    var data: List<Datum> = ArrayList<Datum>()

    @SerializedName("Data1")
    var data1: List<Any> = ArrayList<Any>()

    @SerializedName("Data2")
    var data2: List<Any> = ArrayList<Any>()

    @SerializedName("Data3")
    var data3: List<Any> = ArrayList<Any>()

    inner class Datum(
        @SerializedName("verid")
        var verid: Int,

        @SerializedName("productid")
        var productid: Int,

        @SerializedName("ver")
        var ver: String,

        @SerializedName("createdon")
        var createdon: String
    )
}
