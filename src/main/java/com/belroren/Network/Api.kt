/*
 * Declares the Retrofit service for the app's server calls: sending and checking an OTP, mobile,
 * branch and pincode lookups, registration, profile image upload, content listing and deletion,
 * and the app version check. Each method returns a Call that does nothing until the caller runs
 * execute or enqueue on it. An annotation holding a full URL sends the request to that address. A
 * relative path is resolved against the base URL of the Retrofit instance that builds this
 * interface.
 */
package com.belroren.Network

import com.belroren.Gallery.Gallery_model
import com.belroren.Model.CheckBranch
import com.belroren.Model.CheckMobileModel
import com.belroren.Model.CheckPin
import com.belroren.Model.GetAppVersion
import com.belroren.Model.OtpSend
import com.belroren.Model.RegistrationPojo
import com.belroren.Testimonial.Deletecontent_model
import com.belroren.Testimonial.RequestImage
import com.belroren.Testimonial.Testimonial_model

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Api {


    /**
     * Shares its absolute URL with Verify_otp and checkMobile, so the server can tell these
     * requests apart only by HTTP method and by which query parameters arrive; any null argument
     * is dropped from the query.
     */
    @POST(Urls.Digitlurl)
    fun SendingOtp(
        @Query("personalcontact") personalContact: String?,
        @Query("email") emailid: String?,
        @Query("imeino") imeino: String?,
        @Query("bg_device_brand") bg_device_brand: String?,
        @Query("bg_device_model") bg_device_model: String?,
        @Query("android_ver") android: String?,
        @Query("participent_id") participent_id: Int?
    ): Call<OtpSend>


    /**
     * The response type is Any, so its shape is whatever the configured converter produces.
     */
    @POST(Urls.Digitlurl)
    fun Verify_otp(
        @Query("otp") otp: String,
        @Query("personalcontact") mobno: String?,
        @Query("imeino") imeino: String?,
        @Query("participent_id") participent_id: Int?
    ): Call<Any>

    @GET(Urls.BASE_URL_BRANCH)
    fun getBranchData(
        @Query("licbranchcode") licbranchcode: String?
    ): Call<CheckBranch>


    @GET(Urls.Digitlurl)
    fun checkMobile(
        @Query("personalcontact") personalContact: String?,
        @Query("imeino") imeino: String?,
        @Query("bg_device_brand") bg_device_brand: String?,
        @Query("bg_device_model") bg_device_model: String?,
        @Query("android_ver") android_ver: String?,
        @Query("edate") edate: String?): Call<CheckMobileModel>



    @GET(Urls.BASE_URL_PIN)
    fun getPinData(
        @Query("pincode") pincode: String?
    ): Call<CheckPin>



    /**
     * All eighteen values go out as query parameters, and there is no body. Retrofit leaves a null
     * one out of the query.
     */
    @POST(Urls.REGISTER)
    fun registerData(
        @Query("customerid") customerid: String?,
        @Query("customername") customername: String,
        @Query("personalcontact") personalcontact: String,
        @Query("emailid") emailid: String,
        @Query("pincode") pincode: String,
        @Query("birthdate") birthdate: String,
        @Query("licbranchcode") licbranchcode: String?,
        @Query("designation") designation: String,
        @Query("stateid") stateid: String,
        @Query("cityid") cityid: String,
        @Query("branchid") branchid: String?,
        @Query("divisionid") divisionid: String?,
        @Query("imeino") imeino: String?,
        @Query("bg_device_brand") bg_device_brand: String?,
        @Query("bg_device_model") bg_device_model: String?,
        @Query("android_ver") android_ver: String?,
        @Query("device_mac") device_mac: String?,
        @Query("product_code") product_code: String?

    ): Call<RegistrationPojo>


    /**
     * Sends a multipart body holding the file part and a text part named Content; postImage below
     * differs only in naming that part Content1.
     */
    @Multipart
    @POST("https://cards.example/api/AutoCustomerProfile")
    fun postImage1(@Part file: MultipartBody.Part?, @Part("Content") content: RequestBody): Call<RequestImage>

    @Multipart
    @POST("https://cards.example/api/AutoCustomerProfile")
    fun postImage(@Part file: MultipartBody.Part?, @Part("Content1") content: RequestBody): Call<RequestImage>


    /**
     * The relative path already carries isfor=Agent, and Retrofit appends auth_key and type after
     * it, so the final query has all three parameters.
     */
    @GET("digi_contentlist?isfor=Agent")
    fun gettesttimonial(
        @Query("auth_key") auth_key: String?,
        @Query("type") type: String): Call<Testimonial_model>


    /**
     * Uses the same path and parameters as gettesttimonial and differs only in parsing the reply
     * as Gallery_model.
     */
    @GET("digi_contentlist?isfor=Agent")
    fun getGallery(@Query("auth_key") auth_key:String?,@Query("type") type:String):Call<Gallery_model>



    /**
     * Although this is a POST, id, auth_key and type all travel in the query string and the
     * request has no body.
     */
    @POST("AutoCustomerProfile/deletecontent")
    fun deleteContent(

        @Query("id")id: String?,
        @Query("auth_key") auth_key:String?,
        @Query("type") type:String

    ): Call<Deletecontent_model>

    /**
     * productid is a non-null Int, so it is always present in the query.
     */
    @GET(Urls.checkversion)
    fun getAppversion(
        @Query("productid") productid: Int ):Call<GetAppVersion>

}
