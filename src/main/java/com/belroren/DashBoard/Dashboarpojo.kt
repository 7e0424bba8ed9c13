/*
 * Holds one tile: a drawable resource id and its label.
 */
package com.belroren.DashBoard

class Dashboarpojo (imgResId: Int, var codeName: String){
    var imgResId: Int? = imgResId
}
