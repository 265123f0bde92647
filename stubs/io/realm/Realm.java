// Stand-in for io.realm.Realm (the served Realm needs native code and a bytecode transformer).
// An in-memory default Realm: objects are stored as copies, written in transactions, updated by
// primary key and found again by field equality.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The default Realm, kept in memory for the life of the process. Every instance works on the same
 * tables; a write made inside a transaction becomes visible when the transaction is committed.
 * <p>
 * Objects are stored as copies, as Realm does: a field is copied when Realm can hold its type
 * (primitives and their boxes, String, Date, byte[], Realm beans and RealmLists of these).
 * A field of any other type can only be in a Realm bean when it is ignored by Realm, so it is
 * not stored and a stored copy has its default there.
 */
public class Realm {

    /** Stored objects of the default Realm, by bean class, in the order they were first written. */
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();

    /** Copies written in the open transaction of this instance; null when there is none. */
    private List<RealmObject> pendingWrites;

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
        if (pendingWrites != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        pendingWrites = new ArrayList<>();
    }

    /**
     * Stores a copy of the object; on commit it replaces the stored object of its class that has
     * the same primary key, or is added when there is none.
     *
     * @return a copy of what will be stored
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (pendingWrites == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
        if (primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        E copy = copy(object);
        pendingWrites.add(copy);
        return copy(copy);
    }

    public void commitTransaction() {
        if (pendingWrites == null) {
            throw new IllegalStateException("The Realm is not in a write transaction");
        }
        synchronized (TABLES) {
            for (RealmObject object : pendingWrites) {
                upsert(object);
            }
        }
        pendingWrites = null;
    }

    public boolean isInTransaction() {
        return pendingWrites != null;
    }

    /** Drops the writes of the open transaction. */
    public void cancelTransaction() {
        if (pendingWrites == null) {
            throw new IllegalStateException("The Realm is not in a write transaction");
        }
        pendingWrites = null;
    }

    /** An instance holds nothing but its open transaction, which is dropped. */
    public void close() {
        pendingWrites = null;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Replaces the stored object with the same primary key, or adds the object. */
    private static void upsert(RealmObject object) {
        List<RealmObject> table = TABLES.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            TABLES.put(object.getClass(), table);
        }
        Field key = primaryKeyField(object.getClass());
        Object keyValue = read(key, object);
        for (int i = 0; i < table.size(); i++) {
            Object storedKey = read(key, table.get(i));
            if (keyValue == null ? storedKey == null : keyValue.equals(storedKey)) {
                table.set(i, object);
                return;
            }
        }
        table.add(object);
    }

    /** A snapshot of the stored objects of a class, as they are now. */
    static List<RealmObject> rows(Class<?> clazz) {
        synchronized (TABLES) {
            List<RealmObject> table = TABLES.get(clazz);
            return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
        }
    }

    /** The field of that name in the bean class or its bean superclasses, or null. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new object of the same class holding copies of the fields Realm stores. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int modifiers = f.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || !isStoredType(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(copy, copyValue(f.get(object)));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    private static boolean isStoredType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Date.class || type == byte[].class
                || type == Boolean.class || type == Byte.class || type == Short.class || type == Integer.class
                || type == Long.class || type == Float.class || type == Double.class
                || RealmObject.class.isAssignableFrom(type) || type == RealmList.class;
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        if (value instanceof RealmObject) {
            return copy((RealmObject) value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<Object>) value) {
                list.add(copyValue(element));
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }
}
