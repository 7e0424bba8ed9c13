/*
 * Persists a digital card link in Realm: short and long URL, auth key, creation text and three
 * nullable integer ids.
 */
package com.belroren.RealmDB

import io.realm.RealmObject

//entity
open class DigitalCard (_url:String?="", _longurl : String?="", _auth_key : String?="",_createdon : String?="",_urlid : Int?=null,_tempid : Int?=null,_customerid : Int?=null): RealmObject()
{

    var url: String?
    var longurl: String?
    var auth_key: String?
    var createdon: String?

    var urlid: Int?

    var tempid: Int?

    var customerid: Int?

    init {
        this.url=_url
        this.longurl=_longurl
        this.auth_key=_auth_key
        this.createdon = _createdon
        // The ids default to null, not 0, so an unset id stays distinct from id 0.
        this.urlid = _urlid
        this.tempid = _tempid
        this.customerid = _customerid
    }
}
