// Stand-in for Realm's storage: the rows of one Realm file, held in memory while the process runs
// and written to the file (as JSON) on every commit.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class Store {
    private static final Map<String, Store> OPEN = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (j, t, c) -> new Date(j.getAsLong()))
            .create();

    private final File file;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final ReentrantLock writer = new ReentrantLock();
    private long schemaVersion;
    private String before;
    int changes;

    private Store(File file) {
        this.file = file;
    }

    // The file is read the first time the process opens it; a lower stored version runs the migration.
    static synchronized Store open(RealmConfiguration config) {
        Store store = OPEN.get(config.file.getAbsolutePath());
        if (store == null) {
            store = new Store(config.file);
            if (config.file.exists()) {
                try {
                    store.load(new String(Files.readAllBytes(config.file.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                if (store.schemaVersion > config.schemaVersion) {
                    throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                            + " is less than last set version " + store.schemaVersion + ".");
                }
                if (store.schemaVersion < config.schemaVersion && config.migration != null) {
                    // The migration gets a new, empty DynamicRealm. It holds none of the file's
                    // rows, and its schema changes are discarded, whereas in Realm the migration
                    // reads and edits the stored data. The rows stay as they were loaded.
                    config.migration.migrate(new DynamicRealm(), store.schemaVersion, config.schemaVersion);
                }
            }
            store.schemaVersion = config.schemaVersion;
            store.save();
            OPEN.put(config.file.getAbsolutePath(), store);
        }
        return store;
    }

    void begin() {
        if (writer.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writer.lock();
        before = dump();
    }

    void commit() {
        requireWrite();
        save();
        synchronized (this) {
            changes++;
        }
        writer.unlock();
    }

    void cancel() {
        requireWrite();
        if (!dump().equals(before)) {
            load(before);
        }
        writer.unlock();
    }

    boolean inTransaction() {
        return writer.isHeldByCurrentThread();
    }

    synchronized List<Object> rows(Class<?> cls) {
        return tables.computeIfAbsent(cls, k -> new ArrayList<>());
    }

    synchronized void add(Object row) {
        requireWrite();
        rows(row.getClass()).add(row);
        changes++;
    }

    // A row with the same primary key is replaced; without a primary key the copy is appended.
    @SuppressWarnings("unchecked")
    synchronized <E> E upsert(E object) {
        requireWrite();
        List<Object> rows = rows(object.getClass());
        Field key = primaryKey(object.getClass());
        E copy = (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
        changes++;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                return object;
            }
            if (key != null && Objects.equals(get(key, rows.get(i)), get(key, object))) {
                rows.set(i, copy);
                return copy;
            }
        }
        rows.add(copy);
        return copy;
    }

    synchronized void delete(Class<?> cls, List<?> gone) {
        requireWrite();
        Set<Object> set = Collections.newSetFromMap(new IdentityHashMap<>());
        set.addAll(gone);
        rows(cls).removeIf(set::contains);
        changes++;
    }

    static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private void requireWrite() {
        if (!writer.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private synchronized String dump() {
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        JsonObject all = new JsonObject();
        for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (Object row : table.getValue()) {
                rows.add(GSON.toJsonTree(row, table.getKey()));
            }
            all.add(table.getKey().getName(), rows);
        }
        root.add("tables", all);
        return root.toString();
    }

    private synchronized void load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        schemaVersion = root.get("schemaVersion").getAsLong();
        tables.clear();
        for (Map.Entry<String, JsonElement> table : root.getAsJsonObject("tables").entrySet()) {
            Class<?> cls;
            try {
                cls = Class.forName(table.getKey(), true, Store.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            List<Object> rows = new ArrayList<>();
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                rows.add(GSON.fromJson(row, cls));
            }
            tables.put(cls, rows);
        }
        changes++;
    }

    private void save() {
        try {
            Files.write(file.toPath(), dump().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
