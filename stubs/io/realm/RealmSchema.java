// Stand-in for Realm's RealmSchema: the classes a migration looks up or creates, by name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    // Every model class has a table in the file, so any class name the migration asks for is found.
    public RealmObjectSchema get(String className) {
        return classes.computeIfAbsent(className, RealmObjectSchema::new);
    }

    public RealmObjectSchema create(String className) {
        return classes.computeIfAbsent(className, RealmObjectSchema::new);
    }
}
