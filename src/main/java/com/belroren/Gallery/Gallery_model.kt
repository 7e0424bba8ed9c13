/*
 * Holds a gallery list reply as Gson fills it from JSON, mapping capitalised keys such as Success
 * and Data onto the fields. Each Data item is one entry, with all of its values as strings.
 */
package com.belroren.Gallery

import com.google.gson.annotations.SerializedName

class Gallery_model {
    @SerializedName("Success")
    var success: String? = null

    @SerializedName("Currentdate")
    var currentdate: String? = null

    @SerializedName("Status")
    var status: String? = null

    @SerializedName("Userid")
    var userid: String? = null

    @SerializedName("Message")
    var message: String? = null

    /**
     * Starts empty, so a reply that omits Data still gives a list instead of null.
     */
    @SerializedName("Data")
    var dataList: List<Data> = ArrayList<Data>()
    class Data(
    @SerializedName("galleryid")
    var galleryid: String,

    @SerializedName("imagedesc")
    var imagedesc: String,

    @SerializedName("gender")
    var gender: String,

    @SerializedName("imageurl")
    var imageurl: String,

    @SerializedName("customerid")
    var customerid: String,


    @SerializedName("edate")
    var edate: String,

    @SerializedName("isdelete")
    var isdelete: String)
}
