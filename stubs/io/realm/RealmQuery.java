// Stand-in for Realm's RealmQuery: conditions on a model's fields (by field name), joined by AND,
// with or() starting an alternative; the results are sorted if sort() was called.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    final Store store;
    final Class<E> clazz;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        alternatives.add(new ArrayList<>());
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        // Only plain fields declared on the class or its superclasses are found, so a dotted link
        // path, which Realm accepts, throws here.
        Field field = Store.field(clazz, fieldName);
        alternatives.get(alternatives.size() - 1).add(row -> test.test(Store.get(field, row)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return condition(fieldName, v -> v != null && ((Date) v).compareTo(value) <= 0);
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return condition(fieldName, v -> "".equals(v));
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = Store.field(clazz, fieldName);
        Comparator<Object> ascending = Comparator.comparing(row -> (Comparable) Store.get(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, true);
    }

    // As in Realm, the results stay empty until the query has run on a later turn of the main looper.
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(this, false);
        new Handler(Looper.getMainLooper()).post(results::load);
        return results;
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    List<E> run() {
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (Object row : store.rows(clazz)) {
                if (alternatives.stream().anyMatch(all -> all.stream().allMatch(test -> test.test(row)))) {
                    found.add(clazz.cast(row));
                }
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }
}
