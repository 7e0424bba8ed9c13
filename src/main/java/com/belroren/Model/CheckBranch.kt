/*
 * Holds a Gson-decoded reply: a status envelope of code, success flag, message, user id and date,
 * plus a Data list of branch records mapped to Datum by key name.
 */
package com.belroren.Model

import com.google.gson.annotations.SerializedName

class CheckBranch {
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

    @SerializedName("Data")
    var data: List<Datum>? = null

    /**
     * Typed as List<Any>, so Gson fills it with generic values, such as maps for objects and
     * doubles for numbers.
     */
    @SerializedName("Data1")
    var data1: List<Any>? = null

    class Datum(@SerializedName("licbranchid")
                var licbranchid: Int,
                @SerializedName("branchname")
                var branchname: String,
                @SerializedName("branchcode")
                var branchcode: String,


                @SerializedName("contact")
                var contact: Long,
                @SerializedName("emailid")
                var emailid: String,

                @SerializedName("licdivisionentryid")
                var licdivisionentryid: Int,

                @SerializedName("dealer_id")
                var dealerId: Int,
                @SerializedName("employee_id")
                var employeeId: Int,
                @SerializedName("division")
                var division: String)


}
