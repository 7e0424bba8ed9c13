/*
 * Adds a ContentDataMap table to the Realm schema during migration.
 */
package com.belroren.RealmDB

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

class MyMigration : RealmMigration{
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val shema = realm.schema

        // Only newVersion is checked, so any migration to version 1 creates the table and other
        // target versions change nothing.
        if (newVersion == 1L){
            // Int::class.java is the primitive int, so these columns are non-nullable, and mapid
            // is also indexed.
            shema.create("ContentDataMap")
                    .addField("mapid",Int::class.java,FieldAttribute.INDEXED)
                    .addField("categoryid",Int::class.java)
                    .addField("contentid",Int::class.java)
                    .addField("audioid",Int::class.java)
                    .addField("msgid",Int::class.java)
                    .addField("imagepath",String::class.java)
                    .addField("createdon",String::class.java)
        }
    }
}
