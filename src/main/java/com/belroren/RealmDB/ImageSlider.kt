/*
 * Keeps one Realm row of five slider strings plus publish_bimagya and end_bimagya values. Every
 * value is nullable and defaults to an empty string.
 */
package com.belroren.RealmDB

import io.realm.RealmObject

//entity
open class ImageSlider(_slider1: String?="",
                       _slider2: String?="",
                       _slider3: String?="",
                       _slider4: String?="",
                       _slider5: String?="",
                       _publish_bimagya: String?="",
                       _end_bimagya: String?="")
    : RealmObject() {

    /**
     * Because every parameter has a default, Kotlin generates the no-argument constructor that
     * Realm uses when it materialises rows.
     */
    var slider1: String?
    var slider2: String?
    var slider3: String?
    var slider4: String?
    var slider5: String?
    var publish_bimagya: String?
    var end_bimagya: String?

    init {
        this.slider1=_slider1
        this.slider2=_slider2
        this.slider3=_slider3
        this.slider4=_slider4
        this.slider5=_slider5
        this.publish_bimagya=_publish_bimagya
        this.end_bimagya=_end_bimagya
    }
}
