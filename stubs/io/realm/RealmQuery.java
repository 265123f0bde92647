// Stand-in for io.realm.RealmQuery (the served Realm needs native code and a bytecode
// transformer). A query on the in-memory default Realm of the io.realm.Realm stand-in.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Conditions on the stored objects of one bean class, all of which must hold. The stored objects
 * are read when a find method runs.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        Field field = Realm.field(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + clazz.getSimpleName());
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    /**
     * @return a copy of the first stored object that meets every condition, or null
     */
    @SuppressWarnings("unchecked")
    public E findFirst() {
        for (RealmObject row : Realm.rows(clazz)) {
            if (matches(row)) {
                return (E) Realm.copy(row);
            }
        }
        return null;
    }

    private boolean matches(RealmObject row) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = Realm.read(fields.get(i), row);
            Object expected = values.get(i);
            if (expected == null ? actual != null : !expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }
}
