// Stand-in for Realm's Realm: one thread's handle on a Realm file, reading rows through queries and
// changing them inside write transactions.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static Context context;
    private static RealmConfiguration defaultConfiguration;
    // As in Realm, a thread gets the same instance for the same file until every getInstance is closed.
    private static final ThreadLocal<Map<Store, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private final Store store;
    private int references;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Realm realm = OPEN.get().computeIfAbsent(Store.open(configuration), Realm::new);
        realm.references++;
        return realm;
    }

    public void close() {
        if (references > 0 && --references == 0) {
            OPEN.get().remove(store);
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    // An exception thrown by the transaction cancels its changes and is passed on.
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (store.inTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        store.commit();
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    /**
     * Realm throws here if the class has a primary key, and otherwise returns a managed proxy.
     * This stub stores the new instance itself, so later writes to its fields change the stored
     * row without a transaction or check.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E row;
        try {
            row = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
        store.add(row);
        return row;
    }

    /**
     * Realm throws IllegalArgumentException for a class with no primary key, but this stub appends
     * a copy instead.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.upsert(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store.upsert(object));
        }
        return stored;
    }

    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
