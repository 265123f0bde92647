// Stand-in for Realm's io.realm.annotations.PrimaryKey (the served Realm needs native code and a
// bytecode transformer). Marks the field by which the Realm stand-in updates a stored object.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The primary key field of a Realm bean: copyToRealmOrUpdate replaces the stored object whose
 * key equals the new one's. Kept at run time, since the in-memory Realm reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
