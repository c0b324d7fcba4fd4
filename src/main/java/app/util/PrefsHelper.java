package app.util;

/**
 * SharedPrefs under the name most screens use.
 */
public class PrefsHelper extends SharedPrefs {
}
