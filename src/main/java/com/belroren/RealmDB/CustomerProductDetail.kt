/*
 * Persists one Realm row that ties a licence status, licence key, customer, device and product
 * code to a product status, download, start and end dates and an active flag, with every value
 * stored as a nullable String.
 */
package com.belroren.RealmDB

import io.realm.RealmObject

//entity
open class CustomerProductDetail(_license_status_id :String?="",
                                  _licensekey_id : String?="",
                                  _cust_id : String?="",
                                  _device_id : String?="",
                                   _produce_code: String?="",
                                   _product_status: String?="",
                                   _download_date: String?="",
                                   _start_date: String?="",
                                   _end_date: String?="",
                                  _isactive: String?=""): RealmObject() {



    /**
     * Every constructor parameter defaults to an empty string, so Kotlin also generates the
     * no-argument constructor Realm needs to build instances when it reads rows. The class is open
     * so that Realm can subclass it.
     */
    var license_status_id : String?

    var licensekey_id : String?

    var cust_id : String?

    var device_id : String?

    var produce_code: String?

    var product_status: String?
    var download_date: String?
    var start_date: String?
    var end_date: String?
    var isactive: String?

    init {
        this.license_status_id= _license_status_id
        this.licensekey_id=_licensekey_id
        this.cust_id=_cust_id
        this.device_id=_device_id
        this.produce_code = _produce_code
        this.product_status = _product_status
        this.download_date = _download_date
        this.start_date = _start_date
        this.end_date = _end_date
        this.isactive = _isactive
    }
}
