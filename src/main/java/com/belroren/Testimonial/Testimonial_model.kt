/*
 * Gson mapping of the testimonial list response: status strings at the top level plus a list of
 * entries.
 */
package com.belroren.Testimonial

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Testimonial_model {
    @SerializedName("Currentdate")
    var currentdate: String? = null

    @SerializedName("Data")
    var dataList: List<Data> = ArrayList()

    @SerializedName("Message")
    var message: String? =null

    @SerializedName("Status")
    var status: String? =null

    @SerializedName("Success")
    var success: String? =null

    @SerializedName("Userid")
    var userid: String? =null

    /**
     * Annotations target the backing fields, which Gson reads. Gson can build this class without
     * calling its constructor, so a key missing from the JSON can leave a null in a non-null
     * property.
     */
    class Data(@field:SerializedName("testimonialid")
               var testimonialid: String, @field:SerializedName("name")
               var name: String, @field:SerializedName("imageurl")
               var imageurl: String, @field:SerializedName("testimonialdes")
               var testimonialdes: String, @field:SerializedName("customerid")
               var customerid: String, @field:SerializedName("isdelete")
               var isdelete: String
    )
}
