package core.app.common.settings;

/**
 * app.core.common.settings.SettingsManager under the package some callers import.
 */
public class SettingsManager extends app.core.common.settings.SettingsManager {
}
