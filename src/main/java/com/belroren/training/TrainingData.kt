/*
 * Plain holder for one training item's description, file path and name.
 */
package com.belroren.training

class TrainingData(
    var heading_desc: String?,
    var imgPath: String?,
    var heading_name: String?

)
