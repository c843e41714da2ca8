package com.brarorio;

import android.support.v4.content.FileProvider;

import com.brarorio.db.LocalDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * LocalDatabase keeps its first instance for the whole test JVM, while Robolectric gives each
 * test a new application and new storage: each test that uses the database starts it afresh.
 * So do two other static states that outlive a test: the FileProvider's folders (kept from the
 * first test's storage) and ButterKnife's tap filter (left shut when a test ends right after a
 * tap, so that the next test's first tap would be ignored).
 */
public final class TestDatabase {

    private TestDatabase() {
    }

    public static LocalDatabase fresh() {
        try {
            Field field = LocalDatabase.class.getDeclaredField("localDatabase");
            field.setAccessible(true);
            field.set(null, null);
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LocalDatabase.init(RuntimeEnvironment.getApplication());
        return LocalDatabase.getInstance();
    }
}
