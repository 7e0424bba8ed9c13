package com.belroren.RealmDB;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Each block runs when the upgrade steps past its number (old version below it, new version at or
 * above it), so an upgrade across several versions runs each of their blocks; every field added here
 * starts as null in existing rows.
 */
public class MyMigra implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema=realm.getSchema();

        if (oldVersion < 2 && newVersion >= 2) {

            RealmObjectSchema ContentData= schema.get("ContentData");
            ContentData.addField("batchid", String.class);
            ContentData.addField("batchname", String.class);


        }
        if (oldVersion < 3 && newVersion >= 3) {

            RealmObjectSchema CustomerDetail= schema.get("CustomerDetail");
            CustomerDetail.addField("subcategoryid",String.class);
            CustomerDetail.addField("callme",String.class);
            CustomerDetail.addField("whatsapp",String.class);
            CustomerDetail.addField("direction",String.class);
            CustomerDetail.addField("designation",String.class);
            CustomerDetail.addField("linkedin",String.class);

        }

        if (oldVersion < 4 && newVersion >= 4) {

            RealmObjectSchema ContentData= schema.get("ContentData");
            // Publish_Date is the field HindiFragment filters with lessThanOrEqualTo against its
            // cutoff date.
            ContentData.addField("Publish_Date", Date.class);


        }


        if (oldVersion < 1 && newVersion >= 1) {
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
