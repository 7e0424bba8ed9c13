/*
 * Realm-persisted content record keyed by content_id; nearly every field is a nullable string,
 * while Publish_Date is the only Date field.
 */
package com.belroren.RealmDB

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Open, with a default for every parameter, so Kotlin emits the no-argument constructor Realm
 * needs; a second object with the same content_id either replaces or clashes with the first,
 * depending on the insert call used.
 */
open class ContentData(
    var to_date: String?="",
    @PrimaryKey var content_id: String?="",
    var parent_id: String?="",
    var sub_menu_id: String?="",
    var heading_name: String?="",
    var heading_description: String?="",
    var content_type: String?="",
    var file_type: String?="",
    var content_status: String?="",
    var demo_version: String?="",
    var license_version: String?="",
    var article_source: String?="",
    var article_date: String?="",
    var language: String?="",
    var color: String?="",
    var concat: String?="",
    var publishdate: String?="",
    var enddate: String?="",
    var eventid: String?="",
    var action: String?="",
    var edate: String?="",
    var imagePath: String?="",
    var batchid: String?="",
    var batchname: String?="",
    var Publish_Date: Date? = null
) : RealmObject()
