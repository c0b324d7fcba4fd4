package app.common.core.log;

import util.log.AppLog;

/**
 * util.log.AppLog under the name SportSummaryAdapter uses.
 */
public class AppLogHolder extends AppLog {
}
