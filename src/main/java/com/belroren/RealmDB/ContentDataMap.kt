/*
 * Realm record linking category, content and audio ids to a message id; it declares no primary
 * key.
 */
package com.belroren.RealmDB

import io.realm.RealmObject

open class ContentDataMap(
    var mapid: Int?=0,
    var categoryid: Int?=0,
    var contentid: Int?=0,
    var audioid : Int?=0,
    var msgid: String?="",
    var imagepath: String?="",
    var createdon : String?=""
) : RealmObject()
