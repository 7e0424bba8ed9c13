/*
 * Gson maps the Success, Data and Data1 keys; a key left out keeps its empty list.
 */
package com.belroren.Model

import com.google.gson.annotations.SerializedName

class RegistrationPojo {
    @SerializedName("Success")
    var success: String? = null

    @SerializedName("Data")
    var dataList: List<CheckMobileModel.Data> = ArrayList()

    @SerializedName("Data1")
    var dataList1: List<CheckMobileModel.Data1> = ArrayList()
}
