/*
 * Holds the endpoint addresses as compile-time constants in a companion object, which lets the Api
 * interface use them inside Retrofit annotations.
 */
package com.belroren.Network

class Urls {
    companion object {
        const val BASE_URL = "https://cards.example/api/"
        const val SendOtp = "https://cards.example/api/"
        const val Registration = "https://cards.example/api/"
        const val Verify_otp = "https://cards.example/api/CheckOtp/"
        /**
         * Ends in a slash and is the target of three Api methods. Its host differs from the branch
         * and pincode lookups below.
         */
        const val Digitlurl = "https://cards.example/api/digitelcard/"
        const val CHECK_MOBILE = "https://cards.example/api/checkmobileauto"
        const val BASE_URL_BRANCH = "https://branches.example/api/CheckBranch/checkbranch"
        const val BASE_URL_PIN = "https://branches.example/api/CheckPincode/CheckPincode"
        const val REGISTER = "https://cards.example/api/RegisteredAuto"
        const val OTP_CHECK = "https://cards.example/api/OtpAuto"
        const val checkversion = "https://cards.example/api/chkappver"
    }

}
