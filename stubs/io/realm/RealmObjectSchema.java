// Stand-in for Realm's RealmObjectSchema: records the fields a migration adds to one class.
package io.realm;

import java.util.LinkedHashSet;
import java.util.Set;

public class RealmObjectSchema {
    private final String className;
    private final Set<String> fields = new LinkedHashSet<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (!fields.add(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        return this;
    }
}
