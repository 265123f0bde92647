// Stand-in for Realm's io.realm.RealmObject (the served Realm needs native code and a bytecode
// transformer). Base class of the beans the in-memory Realm stand-in (io.realm.Realm) stores.
package io.realm;

/**
 * Base class of a Realm bean. The beans here call none of its members; it marks the classes whose
 * objects Realm stores and copies.
 */
public abstract class RealmObject {
}
