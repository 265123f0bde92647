// Stand-in for Realm's io.realm.RealmList (the served Realm needs native code and a bytecode
// transformer). A list field of a Realm bean; the Realm stand-in copies it element by element.
package io.realm;

import java.util.ArrayList;

/**
 * The list type of Realm bean fields. Callers use it as a plain java.util.List (size, get,
 * addAll); Gson fills it through the no-argument constructor.
 */
public class RealmList<E> extends ArrayList<E> {
}
