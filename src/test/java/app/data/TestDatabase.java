package app.data;

import com.dradanor.osportplus.main.OsportApplication;

import java.lang.reflect.Field;

/**
 * Test helper: the app keeps its database session and DaoManager in static fields for the life of
 * the process, while Robolectric gives every test a new application with its own data directory.
 * Dropping them makes the next DaoManager.getInstance open the current test's database.
 */
public final class TestDatabase {

    private TestDatabase() {
    }

    public static void reset() throws Exception {
        clear(OsportApplication.class, "daoSession");
        clear(DaoManager.class, "instance");
        clear(DaoManager.class, "appContext");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
