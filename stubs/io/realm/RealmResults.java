// Stand-in for Realm's RealmResults: the live rows a query matches, queried again after the Realm
// changes; iteration walks the rows as they were when it began.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private boolean loaded;
    private List<E> rows = Collections.emptyList();
    private int seen = -1;

    RealmResults(RealmQuery<E> query, boolean loaded) {
        this.query = query;
        this.loaded = loaded;
    }

    void load() {
        loaded = true;
    }

    private List<E> rows() {
        if (loaded) {
            synchronized (query.store) {
                if (seen != query.store.changes) {
                    seen = query.store.changes;
                    rows = query.run();
                }
            }
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean deleteAllFromRealm() {
        List<E> gone = rows();
        query.store.delete(query.clazz, gone);
        return !gone.isEmpty();
    }
}
