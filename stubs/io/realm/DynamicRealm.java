// Stand-in for Realm's DynamicRealm: the Realm a migration sees, giving access to its schema.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
