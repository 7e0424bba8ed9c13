package com.belroren.RealmDB

import io.realm.RealmObject

//entity
open class CustomerDeviceDetail : RealmObject()
