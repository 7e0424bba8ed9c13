package com.belroren.RealmDB;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Each block runs only when the target version equals its number; every field added here starts as
 * null in existing rows.
 */
public class MyMigra implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema=realm.getSchema();

        if (newVersion == 2) {

            RealmObjectSchema ContentData= schema.get("ContentData");
            ContentData.addField("batchid", String.class);
            ContentData.addField("batchname", String.class);


        }
        if (newVersion == 3) {

            RealmObjectSchema CustomerDetail= schema.get("CustomerDetail");
            CustomerDetail.addField("subcategoryid",String.class);
            CustomerDetail.addField("callme",String.class);
            CustomerDetail.addField("whatsapp",String.class);
            CustomerDetail.addField("direction",String.class);
            CustomerDetail.addField("designation",String.class);
            CustomerDetail.addField("linkedin",String.class);

        }

        if (newVersion == 4) {

            RealmObjectSchema ContentData= schema.get("ContentData");
            // Publish_Date is the field HindiFragment filters with lessThanOrEqualTo against its
            // cutoff date.
            ContentData.addField("Publish_Date", Date.class);


        }


        if (newVersion == 1) {
            // Version 1 creates the ContentDataMap class itself rather than adding fields to an
            // existing one.
            schema.create("ContentDataMap")
                    .addField("mapid", Integer.class)
                    .addField("categoryid", Integer.class)
                    .addField("contentid", Integer.class)
                    .addField("audioid", Integer.class)
                    .addField("msgid", String.class)
                    .addField("imagepath", String.class)
                    .addField("createdon", String.class)
            ;

        }

    }
}
