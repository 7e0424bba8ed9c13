/*
 * Describes the JSON reply that Gson maps for a mobile check. The outer object carries the status
 * strings and up to five arrays, keyed "Data" to "Data4", and each array element becomes one of
 * the nested classes. Only the outer class has a no-argument constructor, so only its defaults
 * apply when a key is missing. Gson builds the nested classes that have constructor parameters
 * without running their constructors or init blocks. The explicit constructors only matter when
 * code builds these objects by hand.
 */
package com.belroren.Model

import com.google.gson.annotations.SerializedName

/**
 * Gson creates this class through its implicit no-argument constructor, so the list initializers
 * below run first. A key absent from the JSON therefore leaves its list empty rather than null.
 */
class CheckMobileModel {
    /**
     * One element of the "Data" array. Each property is bound to the JSON key named in its
     * annotation, and all but participent_id are strings even where the values look numeric or
     * like dates.
     */
    class Data {
        /**
         * The only non-string field here. The "= 0" initializer is overwritten by the constructor,
         * and Gson skips both when it builds the object.
         */
        @SerializedName("participent_id")
        var participent_id = 0

        /**
         * Because Gson bypasses the constructor for this class, any key missing from the JSON
         * leaves its String property null at runtime. This holds even though the declared type is
         * non-null, so every String field in Data can be null after parsing.
         */
        @SerializedName("name")
        var name: String

        @SerializedName("mobile")
        var mobile: String

        @SerializedName("emailid")
        var emailid: String

        @SerializedName("batchid")
        var batchid: String

        @SerializedName("imeino")
        var imeino: String

        @SerializedName("model")
        var model: String

        @SerializedName("brand")
        var brand: String

        @SerializedName("android")
        var android: String

        @SerializedName("otp")
        var otp: String

        @SerializedName("otp_ganratetime")
        var otp_ganratetime: String

        @SerializedName("otp_endtime")
        var otp_endtime: String

        @SerializedName("otpactive")
        var otpactive: String

        @SerializedName("efrom")
        var efrom: String

        @SerializedName("isactive")
        var isactive: String

        @SerializedName("edate")
        var edate: String

        @SerializedName("auth_key")
        var auth_key: String

        @SerializedName("end_date")
        var end_date: String

        @SerializedName("batchid1")
        var batchid1: String

        @SerializedName("batchname")
        var batchname: String

        @SerializedName("location")
        var location: String

        @SerializedName("startdate")
        var startdate: String

        @SerializedName("enddate")
        var enddate: String

        @SerializedName("efrom1")
        var efrom1: String

        @SerializedName("edate1")
        var edate1: String

        @SerializedName("isactive1")
        var isactive1: String

        @SerializedName("batchtype")
        var batchtype: String

        @SerializedName("profilepicture")
        var profilepicture: String

        @SerializedName("subcategoryid")
        var subcategoryid: String

        @SerializedName("callme")
        var callme: String

        @SerializedName("whatsapp")
        var whatsapp: String

        @SerializedName("direction")
        var direction: String

        @SerializedName("linkedin")
        var linkedin: String

        @SerializedName("designation")
        var designation: String

        @SerializedName("emailid1")
        var emailid1: String

        /**
         * Takes all 35 values in the same order as the property declarations and copies each one
         * across. Adding a property means extending this parameter list, the assignments below and
         * every caller that builds Data directly.
         */
        constructor(
            participent_id: Int,
            name: String,
            mobile: String,
            emailid: String,
            batchid: String,
            imeino: String,
            model: String,
            brand: String,
            android: String,
            otp: String,
            otp_ganratetime: String,
            otp_endtime: String,
            otpactive: String,
            efrom: String,
            isactive: String,
            edate: String,
            auth_key: String,
            end_date: String,
            batchid1: String,
            batchname: String,
            location: String,
            startdate: String,
            enddate: String,
            efrom1: String,
            edate1: String,
            isactive1: String,
            batchtype: String,
            profilepicture: String,
            subcategoryid: String,
            callme: String,
            whatsapp: String,
            direction: String,
            linkedin: String,
            designation: String,
            emailid1: String
        ) {
            // Every non-null property must be assigned in this body, or the class will not
            // compile. Keep this block in step with the declarations above.
            this.participent_id = participent_id
            this.name = name
            this.mobile = mobile
            this.emailid = emailid
            this.batchid = batchid
            this.imeino = imeino
            this.model = model
            this.brand = brand
            this.android = android
            this.otp = otp
            this.otp_ganratetime = otp_ganratetime
            this.otp_endtime = otp_endtime
            this.otpactive = otpactive
            this.efrom = efrom
            this.isactive = isactive
            this.edate = edate
            this.auth_key = auth_key
            this.end_date = end_date
            this.batchid1 = batchid1
            this.batchname = batchname
            this.location = location
            this.startdate = startdate
            this.enddate = enddate
            this.efrom1 = efrom1
            this.edate1 = edate1
            this.isactive1 = isactive1
            this.batchtype = batchtype
            this.profilepicture = profilepicture
            this.subcategoryid = subcategoryid
            this.callme = callme
            this.whatsapp = whatsapp
            this.direction = direction
            this.linkedin = linkedin
            this.designation = designation
            this.emailid1 = emailid1
        }
    }

    /**
     * Each list is replaced wholesale by Gson when its key is present. Elements keep the JSON
     * array order, and an empty array gives an empty list.
     */
    @SerializedName("Data")
    var dataList: List<Data> = ArrayList()

    @SerializedName("Data1")
    var dataList1: List<Data1> = ArrayList()

    @SerializedName("Data2")
    var dataList2: List<Data2> = ArrayList()

    @SerializedName("Data3")
    var dataList3: List<Data3> = ArrayList()

    /**
     * Data4 declares no properties, so this list only reports how many objects the "Data4" array
     * held. The content of those objects is dropped.
     */
    @SerializedName("Data4")
    var dataList4: List<Data4> = ArrayList()

    /**
     * These header values stay nullable strings and start as null. A reply that omits any of them
     * leaves it null, so readers must check before use.
     */
    @SerializedName("Success")
    var success: String? = null
    @SerializedName("Status")
    var status: String? = null
    @SerializedName("Message")
    var message: String? = null
    @SerializedName("Currentdate")
    var currentdate: String? = null
    @SerializedName("Userid")
    var userid: String? = null



    /**
     * One element of the "Data1" array. The constructor parameters are plain arguments, not
     * properties. The init block copies them into the annotated properties, which Gson fills
     * directly when parsing.
     */
    class Data1(
        urlid: Int,
        url: String,
        customerid: Int,
        authKey: String,
        createdon: String,
        longurl: String,
        tempid: Int
    ) {

        /**
         * The "= 0" on the Int properties is replaced by the init block for hand-built objects.
         * When Gson builds the object, a missing key leaves the JVM default, which is also 0.
         */
        @SerializedName("urlid")
        var urlid:Int = 0
        @SerializedName("url")
        var url: String
        @SerializedName("customerid")
        var customerid: Int = 0
        /**
         * The Kotlin name authKey differs from the JSON key "auth_key". Renaming the property is
         * safe only while the annotation keeps the key.
         */
        @SerializedName("auth_key")
        var authKey: String
        @SerializedName("createdon")
        var createdon: String
        @SerializedName("longurl")
        var longurl: String
        @SerializedName("tempid")
        var tempid: Int = 0

        init {
            this.urlid = urlid
            this.url = url
            this.customerid = customerid
            this.authKey = authKey
            this.createdon = createdon
            this.longurl = longurl
            this.tempid = tempid
        }
    }


    /**
     * One element of the "Data2" array, with 23 string fields passed in and copied by the init
     * block. Construction order matters: the property declarations must come before the init block
     * that assigns them.
     */
    class Data2(
        to_date: String,
        content_id: String,
        parent_id: String,
        sub_menu_id: String,
        heading_name: String,
        heading_description: String,
        content_type: String,
        file_type: String,
        content_status: String,
        demo_version: String,
        license_version: String,
        article_source: String,
        article_date: String,
        language: String,
        color: String,
        concat: String,
        publishdate: String,
        enddate: String,
        eventid: String,
        action: String,
        edate: String,
        batch_id: String,
        batch_name: String
    ) {
        @SerializedName("to_date")
        var to_date: String

        @SerializedName("content_id")
        var content_id: String

        @SerializedName("parent_id")
        var parent_id: String

        @SerializedName("sub_menu_id")
        var sub_menu_id: String

        @SerializedName("heading_name")
        var heading_name: String

        @SerializedName("heading_description")
        var heading_description: String

        @SerializedName("content_type")
        var content_type: String

        @SerializedName("file_type")
        var file_type: String

        @SerializedName("content_status")
        var content_status: String

        @SerializedName("demo_version")
        var demo_version: String

        @SerializedName("license_version")
        var license_version: String

        @SerializedName("article_source")
        var article_source: String

        @SerializedName("article_date")
        var article_date: String

        @SerializedName("language")
        var language: String

        @SerializedName("color")
        var color: String

        @SerializedName("concat")
        var concat: String

        @SerializedName("publishdate")
        var publishdate: String

        @SerializedName("enddate")
        var enddate: String

        @SerializedName("eventid")
        var eventid: String

        @SerializedName("action")
        var action: String

        @SerializedName("edate")
        var edate: String

        /**
         * The JSON key "batchid" maps to batch_id, and "batchname" below maps to batch_name.
         * Searching the JSON keys will not find these property names.
         */
        @SerializedName("batchid")
        var batch_id: String

        @SerializedName("batchname")
        var batch_name: String


        /**
         * The assignments differ from the declaration order, since content_status is set after
         * color. That is harmless because each assignment is independent, but every declared
         * property must still appear here once.
         */
        init {
            this.to_date = to_date
            this.content_id = content_id
            this.parent_id = parent_id
            this.sub_menu_id = sub_menu_id
            this.heading_name = heading_name
            this.heading_description = heading_description
            this.content_type = content_type
            this.file_type = file_type
            this.demo_version = demo_version
            this.license_version = license_version
            this.article_source = article_source
            this.article_date = article_date
            this.language = language
            this.color = color
            this.content_status = content_status
            this.concat = concat
            this.publishdate = publishdate
            this.enddate = enddate
            this.eventid = eventid
            this.action = action
            this.edate = edate
            this.batch_id = batch_id
            this.batch_name = batch_name
        }
    }

    /**
     * One element of the "Data3" array: four Int ids and three strings, copied in by the init
     * block just as in Data1.
     */
    class Data3(
        mapid: Int,
        categoryid: Int,
        contentid: Int,
        audioid: Int,
        msgid: String,
        imagepath: String,
        createdon: String
    ) {
        /**
         * The "= 0" initializer runs before the init block, which then overwrites it with the
         * argument. For a Gson-built object neither runs, and a missing key leaves 0.
         */
        @SerializedName("mapid")
        var mapid = 0

        @SerializedName("categoryid")
        var categoryid = 0

        @SerializedName("contentid")
        var contentid = 0

        @SerializedName("audioid")
        var audioid = 0

        @SerializedName("msgid")
        var msgid: String

        @SerializedName("imagepath")
        var imagepath: String

        @SerializedName("createdon")
        var createdon: String


        /**
         * These assignments run after the property initializers above. Moving this block above the
         * declarations would make Kotlin reject it.
         */
        init {
            this.mapid = mapid
            this.categoryid = categoryid
            this.contentid = contentid
            this.audioid = audioid
            this.msgid = msgid
            this.imagepath = imagepath
            this.createdon = createdon
        }
    }

    /**
     * Has an empty primary constructor and no properties. Gson can instantiate it normally, but it
     * ignores every key in each "Data4" element.
     */
    class Data4()

}
