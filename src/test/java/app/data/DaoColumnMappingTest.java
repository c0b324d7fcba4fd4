/*
 * Round-trip tests for several greenDAO DAOs taken from DaoManager and the DaoSession.
 * assertRoundTrip fills each settable field of an entity with a value from a running counter,
 * inserts the entity into a database reset before each test, and detaches cached entities. It then
 * reloads the row and compares every getter, so a column read into the wrong constructor argument
 * shows up as a named getter mismatch.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dradanor.osportplus.main.OsportApplication;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import app.ble.sport.BloodPressureRecord;
import app.ble.sport.FitCloudRemind;
import app.ble.sport.HR2503Entity;
import app.ble.sport.SleepRecord;
import app.ble.sport.UserProfile;

/**
 * DAOs whose readEntity feeds an entity constructor in another order than the table's columns:
 * a row written and read back must give every accessor the value it was set to.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoColumnMappingTest {
    private DaoManager manager;

    @Before
    public void setUp() throws Exception {
        TestDatabase.reset();
        manager = DaoManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sleepDao() throws Exception {
        assertRoundTrip(manager.getSleepDao(), new BloodPressureRecord());
    }

    @Test
    public void hr2503Dao() throws Exception {
        assertRoundTrip(manager.getHr2503Dao(), new HR2503Entity());
    }

    @Test
    public void sleepCDao() throws Exception {
        assertRoundTrip(manager.getSleepCDao(), new UserProfile());
    }

    @Test
    public void alphaHeartRateDao() throws Exception {
        assertRoundTrip(manager.getAlphaHeartRateDao(), new SleepRecord());
    }

    @Test
    public void fitCloudRemindDao() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertRoundTrip(OsportApplication.getDaoSession(context).getFitCloudRemindDao(), new FitCloudRemind());
    }

    /** Sets every field through its setters to a distinct value, stores the row, and compares every getter after a fresh read. */
    private static <T> void assertRoundTrip(AbstractDao<T, Long> dao, T entity) throws Exception {
        // The counter advances for every one-argument setter, even for types left unset, so each
        // field gets a different number.
        int n = 1;
        // Sorting by Method.toString makes the numbering the same on every run, since getMethods
        // returns methods in no fixed order.
        for (Method setter : sorted(entity.getClass().getMethods())) {
            if (!setter.getName().startsWith("set") || setter.getParameterCount() != 1) {
                continue;
            }
            Class<?> type = setter.getParameterTypes()[0];
            // For example, if the third sorted setter takes Integer it receives 3, a Long setter
            // receives 3L and a String setter receives "v3"; a Boolean gets true for even
            // counters, and other types stay unset.
            Object value = type == Integer.class ? (Object) n : type == Long.class ? (Object) (long) n
                    : type == String.class ? "v" + n : type == Boolean.class ? (Object) (n % 2 == 0) : null;
            if (value != null) {
                setter.invoke(entity, value);
            }
            n++;
        }
        dao.insert(entity);
        // Without detachAll the identity scope could return the same cached object, and the
        // comparison would pass without reading the row.
        dao.detachAll();
        // Index 0 is the only row, since setUp resets the database and one entity is inserted.
        T loaded = dao.loadAll().get(0);
        for (Method getter : sorted(entity.getClass().getMethods())) {
            if (getter.getName().startsWith("get") && getter.getParameterCount() == 0
                    && getter.getDeclaringClass() != Object.class) {
                assertEquals(getter.getName(), getter.invoke(entity), getter.invoke(loaded));
            }
        }
    }

    private static Method[] sorted(Method[] methods) {
        // Sorts the array in place and returns that same array.
        Arrays.sort(methods, Comparator.comparing(Method::toString));
        return methods;
    }
}
