/*
 * Serializable holder of two nullable strings, a type and a name, set directly or through the
 * two-argument constructor.
 */
package com.belroren.ScanCard

import java.io.Serializable

class MakeCardModel : Serializable {
    var textType: String? = null
    var textName: String? = null

    constructor() {}
    constructor(textType: String?, textName: String?) {
        this.textType = textType
        this.textName = textName
    }
}
