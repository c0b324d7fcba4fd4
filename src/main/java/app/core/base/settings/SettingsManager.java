package app.core.base.settings;

/**
 * app.core.common.settings.SettingsManager under the package some callers import.
 */
public class SettingsManager extends app.core.common.settings.SettingsManager {
}
