// Stand-in for Realm's Sort: the order RealmQuery.sort puts results in.
package io.realm;

public enum Sort {
    DESCENDING
}
