package com.brarorio;

import com.brarorio.db.LocalDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * LocalDatabase keeps its first instance for the whole test JVM, while Robolectric gives each
 * test a new application and new storage: each test that uses the database starts it afresh.
 */
public final class TestDatabase {

    private TestDatabase() {
    }

    public static LocalDatabase fresh() {
        try {
            Field field = LocalDatabase.class.getDeclaredField("localDatabase");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LocalDatabase.init(RuntimeEnvironment.getApplication());
        return LocalDatabase.getInstance();
    }
}
