/*
 * Routes log lines from the static level methods or log() through one dispatcher, which writes
 * each line to the Android console, to a rolling log file, to any extra output files and to
 * registered ILogger listeners. Until getInstance has built the singleton, the static methods go
 * straight to android.util.Log instead. File output starts only after setFileEnabled(true), which
 * opens a file headed by device and app details. A write after the rollover time opens a fresh
 * file, and each new file starts a background pass that zips recent logs and deletes stale ones.
 * fileLock guards the current file, its writer and the rollover time, while extra writers and
 * listeners are copied out of their maps under each map's own lock before use.
 */
package com.valbelia.bluetooth.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import com.valbelia.bluetooth.callback.ILogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Static logging utility class singleton that is similar to {@link android.util.Log}. Log contents go to
 * the console, to log files and to listeners of type {@link com.valbelia.bluetooth.callback.ILogger}.
 * <p>
 * Use {@link #getInstance(android.content.Context)} to create the singleton instance. Then use the
 * <code>v</code>, <code>d</code>, <code>i</code>, <code>w</code> and <code>e</code> methods same as {@link android.util.Log}.
 *
 * @see android.util.Log
 */
public class Log {
    /**
     * @see android.util.Log#VERBOSE
     */
    public static final int VERBOSE = android.util.Log.VERBOSE;
    /**
     * @see android.util.Log#DEBUG
     */
    public static final int DEBUG = android.util.Log.DEBUG;
    /**
     * @see android.util.Log#INFO
     */
    public static final int INFO = android.util.Log.INFO;
    /**
     * @see android.util.Log#WARN
     */
    public static final int WARN = android.util.Log.WARN;
    /**
     * @see android.util.Log#ERROR
     */
    public static final int ERROR = android.util.Log.ERROR;
    /**
     * @see android.util.Log#ASSERT
     */
    public static final int ASSERT = android.util.Log.ASSERT;

    /**
     * Tag for this class's own warnings, such as a failed zip or a file that cannot be opened.
     */
    private static final String TAG=Log.class.getSimpleName();
    /**
     * Used as the Android tag for every console line and printed in every file line; the same text
     * without its first and last characters names the log subdirectory.
     */
    private static final String SDK_TAG = "[FunDoSDK]";
    /**
     * Static and shared, but only used inside openLogFile, which runs with fileLock held.
     */
    private static final SimpleDateFormat FILE_NAME_FORMAT=new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; the
     * static level methods test it to choose between this logger and android.util.Log.
     */
    private static volatile Log INSTANCE=null;

    /**
     * SimpleDateFormat is not thread safe, so write() formats under a lock on this object.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Read by write() without a lock; turning it off stops only console output, not files or
     * listeners.
     */
    private boolean consoleEnabled = true;
    private final Object fileLock = new Object();
    /**
     * currentFile and currentWriter are cleared together when openLogFile starts and set together
     * only when it succeeds; rolloverTime is the epoch millis at which the next write opens a new
     * file. All three are guarded by fileLock.
     */
    private File currentFile;
    private OutputStreamWriter currentWriter;
    private long rolloverTime;
    /**
     * Extra outputs from addOutputFile, one writer per file; write() copies the values under a
     * lock on this map and writes to the copy.
     */
    private final ConcurrentHashMap<File, OutputStreamWriter> extraWriters = new ConcurrentHashMap<>();
    /**
     * Keyed by the caller's ILogger, so each logger is wrapped once and can be removed with the
     * same reference.
     */
    private final ConcurrentHashMap<ILogger, LogListener> listeners = new ConcurrentHashMap<>();
    /**
     * Every log() call ends here; one line goes out to the console, then to files, then to
     * listeners, in that order.
     */
    private final LogListener dispatcher = new LogListener() {
        // Maps an Android priority to the one-letter code used in file lines; any value outside
        // VERBOSE to ASSERT becomes "?".
        private String levelTag(int priority) {
            switch (priority) {
                case VERBOSE:
                    return "V";
                case DEBUG:
                    return "D";
                case INFO:
                    return "I";
                case WARN:
                    return "W";
                case ERROR:
                    return "E";
                case ASSERT:
                    return "A";
                default:
                    return "?";
            }
        }

        @Override
        public void write(int level, String tag, String line) {
            // Taken once so that the rollover check and the printed time use the same instant.
            Date now = new Date();
            if (consoleEnabled) {
                // The caller's tag travels inside the message, because the Android tag is always
                // SDK_TAG.
                android.util.Log.println(level, SDK_TAG, tag+": "+line);
            }
            List<OutputStreamWriter> fileOutputWriterList = new ArrayList<>();
            synchronized (fileLock) {
                if (currentWriter != null) {
                    // Rollover is checked only while a writer is open, so a null writer (files
                    // off) is never reopened here. If openLogFile fails, currentWriter stays null
                    // and this line reaches only the extra files.
                    if (now.getTime() >= rolloverTime) {
                        openLogFile();
                    }
                }
                if (currentWriter != null) {
                    fileOutputWriterList.add(currentWriter);
                }
            }
            synchronized (extraWriters) {
                fileOutputWriterList.addAll(extraWriters.values());
            }
            if (!fileOutputWriterList.isEmpty()) {
                String time;
                synchronized (timeFormat) {
                    time = timeFormat.format(now);
                }
                // File line layout, for example "<time> <pid>-<tid> D/[FunDoSDK]: Scanner: found
                // 3" followed by CRLF.
                StringBuilder sb=new StringBuilder();
                sb.append(time)
                        .append(" ")
                        .append(pid)
                        .append("-")
                        .append(Process.myTid())
                        .append(" ")
                        .append(levelTag(level))
                        .append("/")
                        .append(SDK_TAG)
                        .append(": ")
                        .append(tag)
                        .append(": ")
                        .append(line)
                        .append("\r\n");
                String lineWrite=sb.toString();
                // Writes run outside all locks on the copied list; each writer is flushed per line
                // so that a reader of the file, such as zipCurrentLog, sees every line written so
                // far. A writer that throws is skipped and the rest still get the line.
                for (OutputStreamWriter writer : fileOutputWriterList) {
                    try {
                        writer.write(lineWrite);
                        writer.flush();
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Listeners receive the raw tag and text, not the formatted file line; they are called
            // outside the lock, so a slow listener does not block addListener or removeListener.
            List<LogListener> listeners;
            synchronized (Log.this.listeners) {
                listeners = new ArrayList<>(Log.this.listeners.values());
            }
            for (LogListener listener : listeners) {
                listener.write(level, tag, line);
            }
        }
    };

    private final Context appContext;
    private final String packageName;
    private final int pid;
    private final File logDir;
    private final Map<String, String> deviceInfo;

    /**
     * Get log singleton instance.
     *
     * @param context used to open dir to store it. You may use Application context.
     */
    public static Log getInstance(Context context) {
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists,
        // and the second test stops two threads that both saw null from building two instances.
        if (INSTANCE == null){
            synchronized (Log.class){
                if (INSTANCE == null){
                    INSTANCE = new Log(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Files are not opened here; call setFileEnabled(true) to start file output. The constructor
     * is public, so extra instances can exist, but the static methods only reach the one built by
     * getInstance.
     */
    public Log(Context context) {
        this.appContext = context.getApplicationContext();
        this.packageName = appContext.getPackageName();
        this.pid=Process.myPid();
        // This runs before getInstance assigns INSTANCE, so warnings raised during collection go
        // straight to android.util.Log.
        this.deviceInfo = collectDeviceInfo(appContext);
        // Resolves to logs/FunDoSDK under the app's external files directory; getExternalFilesDir
        // can return null, and then openLogFile returns false and file output stays off.
        this.logDir=appContext.getExternalFilesDir("logs/"+SDK_TAG.substring(1, SDK_TAG.length()-1));
        if (logDir!=null && !logDir.exists()){
            logDir.mkdirs();
        }
    }

    /**
     * Runs on a background thread after each new log file. Sorts the other SDK log files newest
     * first, zips each .log modified within the last seven days, deletes every .log.copy.zip, and
     * deletes older files once more than seven recent files were counted. For example, with nine
     * recent files count is 9 when the first old file is reached, so it is deleted; with three
     * recent files it survives.
     */
    private void cleanupLogFiles(final File fileToExclude, final long currentMillis) {
        // Matches only this SDK's file names and excludes the file just opened, so the live log is
        // never zipped or deleted while it is being written.
        File[] files = fileToExclude.getParentFile().listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                return name.startsWith("FunDoSDK_")
                        && !pathname.equals(fileToExclude)
                        && (name.endsWith(".log") || name.endsWith(".log.zip") || name.endsWith(".log.copy.zip"));
            }
        });
        // Nothing to do when the directory holds no other SDK log files.
        if (files.length==0){
            return;
        }
        // rhs is compared against lhs, so the order is newest first and every file inside the
        // cutoff is visited before any older one, which makes count final by the time older files
        // are checked.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long a = rhs.lastModified();
                long b = lhs.lastModified();
                if (a < b){
                    return -1;
                }else if (a == b){
                    return 0;
                }else {
                    return 1;
                }
            }
        });
        final long keepInMillis = 7*24*60*60*1000;// files of the last 7 days are kept and zipped
        long cutoff = currentMillis- keepInMillis;// 7 days
        long count = 0;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Copies made by zipCurrentLog skip this block and fall through to delete, so they
            // last only until the next new log file.
            if (!file.getName().endsWith(".log.copy.zip")) {
                if (file.lastModified() >= cutoff) {
                    count++;
                    // Both .log and .log.zip count as recent, but only a plain .log is compressed;
                    // the zip gets the original's timestamp so later passes still see its real
                    // age.
                    if (file.getName().endsWith(".log")) {
                        long lastModified = file.lastModified();
                        try {
                            File zipFile = zipFile2(file);
                            zipFile.setLastModified(lastModified);
                            file.delete();
                        } catch (Throwable e) {
                            w(TAG, "zipFile("+file+") error", e);
                        }
                    }
                    continue;
                }
                // older files are kept while no more than 7 recent files exist
                if (count <= 7) {
                    continue;
                }
            }
            file.delete();
        }
    }

    private File zipFile2(File file) throws Throwable{
        File zipFile=new File(file.getAbsolutePath()+".zip");
        ZipOutputStream zipOutputStream=null;
        FileInputStream fileInputStream=null;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            ZipEntry zipEntry = new ZipEntry(file.getName());
            zipEntry.setTime(file.lastModified());
            zipEntry.setSize(file.length());
            zipOutputStream.putNextEntry(zipEntry);
            fileInputStream = new FileInputStream(file);
            BluetoothServicePresenter.copy(fileInputStream, zipOutputStream);
            zipOutputStream.closeEntry();
        }catch (Throwable e){
            zipFile.delete();
            throw e;
        }finally {
            BluetoothServicePresenter.closeQuietly(zipOutputStream);
            BluetoothServicePresenter.closeQuietly((Closeable) fileInputStream);
        }
        return zipFile;
    }

    /**
     * Must run with fileLock held; write() and setFileEnabled both hold it when calling. The
     * current writer is closed first, so a failed open leaves file output off and returns false.
     */
    private boolean openLogFile() {
        if (this.logDir==null){
            return false;
        }
        BluetoothServicePresenter.closeQuietly(this.currentWriter);
        this.currentWriter = null;
        this.currentFile = null;

        Calendar now = Calendar.getInstance();
        OutputStreamWriter newWriter = null;
        // Name pattern FunDoSDK_<package>_<yyyyMMddHHmmss>.log, which carries the prefix and
        // suffix that cleanupLogFiles matches.
        final File logFile = new File(logDir, "FunDoSDK_"+packageName+"_"+FILE_NAME_FORMAT.format(now.getTime())+".log");
        if (!logFile.getParentFile().exists()){
            logFile.getParentFile().mkdirs();
        }
        // Rollover is the next local midnight, pushed one more day if it is under 12 hours away.
        // Opened at 15:00, midnight is 9 hours off, so rollover comes 33 hours later; opened at
        // 08:00, midnight is 16 hours off and is used. Each file thus covers roughly 12 to 36
        // hours.
        Calendar calendar = (Calendar) now.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        if (calendar.getTimeInMillis() - now.getTimeInMillis() < 12 * 60 * 60 * 1000) { // less 12 hours, skip to next day
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        this.rolloverTime = calendar.getTimeInMillis();
        try {
            newWriter = new OutputStreamWriter(new FileOutputStream(logFile));
            // Header: one "key: value" line per collectDeviceInfo entry, in insertion order, with
            // null printed as "null", then blank lines that separate it from the log lines.
            for (Map.Entry<String, String> info : this.deviceInfo.entrySet()) {
                String key = info.getKey();
                String value = info.getValue();
                newWriter.write(key);
                newWriter.write(": ");
                if (value==null) {
                    value="null";
                }
                newWriter.write(value);
                newWriter.write("\r\n");
            }

            newWriter.write("\r\n\r\n\r\n");
            // State is set only after the header has been written, so a failed open leaves both
            // fields null.
            this.currentFile = logFile;
            this.currentWriter = newWriter;
        } catch (Throwable e) {
            w(TAG, "Can not write log to file " + logFile, e);
            BluetoothServicePresenter.closeQuietly(newWriter);
            logFile.delete();
            return false;
        }
        // Zipping and deleting run on their own thread so that the write which triggered rollover
        // does not wait for them; any error there is swallowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    cleanupLogFiles(logFile, now.getTimeInMillis());
                }catch (Throwable ignored){
                }
            }
        }).start();
        return true;
    }

    /**
     * Writes the message with the ERROR level if log is initialized, then passes it to
     * {@link android.util.Log#wtf(String, String, Throwable)}.
     *
     * @param tag     Used to identify the source of a log message.
     * @param message Additional non-error message given during the call.
     * @param ex  Supplied exception: may be null.
     */
    public static void wtf(String tag, String message, Throwable ex) {
        // Unlike the other level methods, wtf also always calls android.util.Log.wtf, so when an
        // instance exists and console output is on, the message reaches the console twice.
        if (INSTANCE != null){
            INSTANCE.log(ERROR, tag, message, ex);
        }
        android.util.Log.wtf(tag, message, ex);
    }

    public static void wtf(String tag, String message) {
        if (INSTANCE != null){
            INSTANCE.log(ERROR, tag, message, null);
        }
        android.util.Log.wtf(tag, message);
    }

    public static void wtf(String tag, Throwable ex) {
        if (INSTANCE != null){
            INSTANCE.log(ERROR, tag, ex.getMessage(), ex);
        }
        android.util.Log.wtf(tag, ex);
    }

    /**
     * Checks to see whether or not the standard log system logs the specified level.
     *
     * @param tag      Used to identify the source of a log message.
     * @param priority The priority/type of this log message.
     * @see android.util.Log#isLoggable(String, int)
     */
    public static boolean isLoggable(String tag, int priority) {
        return android.util.Log.isLoggable(tag, priority);
    }

    /**
     * Common log, if log has been initialized then use that, else use {@link android.util.Log}.
     *
     * @see android.util.Log#println(int, String, String)
     */
    public static void println(int priority, String category, String msg) {
        // With an instance, category becomes the per-line tag inside SDK_TAG output; without one
        // it is used as the Android tag itself.
        if (INSTANCE != null) {
            INSTANCE.log(priority, category, msg);
        } else {
            android.util.Log.println(priority, category, msg);
        }
    }

    public static void d(String tag, String message, Throwable ex) {
        if (INSTANCE != null) {
            INSTANCE.log(DEBUG, tag, message, ex);
        } else {
            android.util.Log.d(tag, message, ex);
        }
    }

    public static void d(String tag, String message) {
        if (INSTANCE != null) {
            INSTANCE.log(DEBUG, tag, message, null);
        } else {
            android.util.Log.d(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable ex) {
        if (INSTANCE != null) {
            INSTANCE.log(ERROR, tag, message, ex);
        } else {
            android.util.Log.e(tag, message, ex);
        }
    }

    public static void e(String tag, String message) {
        if (INSTANCE != null) {
            INSTANCE.log(ERROR, tag, message, null);
        } else {
            android.util.Log.e(tag, message);
        }
    }

    public static void i(String tag, String message, Throwable ex) {
        if (INSTANCE != null) {
            INSTANCE.log(INFO, tag, message, ex);
        } else {
            android.util.Log.i(tag, message, ex);
        }
    }

    public static void i(String tag, String message) {
        if (INSTANCE != null) {
            INSTANCE.log(INFO, tag, message);
        } else {
            android.util.Log.i(tag, message);
        }
    }

    public static void v(String tag, String message, Throwable ex) {
        if (INSTANCE != null) {
            INSTANCE.log(VERBOSE, tag, message, ex);
        } else {
            android.util.Log.v(tag, message, ex);
        }
    }

    public static void v(String tag, String message) {
        if (INSTANCE != null) {
            INSTANCE.log(VERBOSE, tag, message);
        } else {
            android.util.Log.v(tag, message);
        }
    }

    public static void w(String tag, String message, Throwable ex) {
        if (INSTANCE != null) {
            INSTANCE.log(WARN, tag, message, ex);
        } else {
            android.util.Log.w(tag, message, ex);
        }
    }

    public static void w(String tag, String message) {
        if (INSTANCE != null) {
            INSTANCE.log(WARN, tag, message, null);
        } else {
            android.util.Log.w(tag, message);
        }
    }

    public static void w(String tag, Throwable ex) {
        if (INSTANCE != null) {
            // An empty message means the dispatched text is just a CRLF followed by the stack
            // trace.
            INSTANCE.log(WARN, tag, "", ex);
        } else {
            android.util.Log.w(tag, ex);
        }
    }

    /**
     * Get log files store directory.
     *
     * @return may be null
     */
    public File getLogDir() {
        return logDir;
    }

    /**
     * Log a line to all output.
     *
     * @see #v(String, String)
     * @see #d(String, String)
     * @see #i(String, String)
     * @see #w(String, String)
     * @see #e(String, String)
     * @see #wtf(String, String)
     */
    public void log(int priority, String tag, String msg) {
        this.log(priority, tag, msg, null);
    }

    /**
     * Log a line to all output.
     *
     * @see #log(int, String, String)
     * @see #v(String, String)
     * @see #d(String, String)
     * @see #i(String, String)
     * @see #w(String, String)
     * @see #e(String, String)
     * @see #wtf(String, String)
     */
    public void log(int priority, String tag, String msg, Throwable tr) {
        // A throwable is folded into the message as CRLF plus its full stack trace, so files and
        // listeners get one multi-line entry.
        if (tr==null){
            this.dispatcher.write(priority, tag, msg);
        }else {
            this.dispatcher.write(priority, tag, msg + "\r\n"+android.util.Log.getStackTraceString(tr));
        }
    }

    /**
     * Zip current log file if it is enabled.
     * This method create a thread to do I/O staff.
     *
     * @param callback called in I/O thread
     */
    public void zipCurrentLog(final androidx.core.util.Consumer<File> callback, final androidx.core.util.Consumer<Throwable> errorCallback) {
        Throwable ex = null;
        InputStream inputStream=null;
        final File zipFile;
        final File fromFile;
        // The source stream is opened under fileLock so a rollover cannot swap currentFile between
        // reading it and opening it. If files are off or the open fails, errorCallback runs on the
        // calling thread with null or the caught exception.
        synchronized (fileLock) {
            if (this.currentFile != null) {
                try {
                    inputStream = new FileInputStream(this.currentFile);
                } catch (Throwable e) {
                    ex = e;
                }
                fromFile = this.currentFile;
                // Named <log>.copy.zip, the suffix cleanupLogFiles deletes, so the copy lasts only
                // until the next new log file.
                zipFile = new File(currentFile.getAbsolutePath()+".copy.zip");
            }else {
                inputStream=null;
                fromFile=null;
                zipFile=null;
            }
        }
        if (inputStream == null) {
            if (errorCallback != null) {
                errorCallback.accept(ex);
            }
        } else {
            final InputStream source = inputStream;
            new Thread() {
                @Override
                public void run() {
                    ZipOutputStream os = null;
                    // On failure the partial zip is deleted and only errorCallback runs; callback
                    // runs, on this thread, only after the streams are closed in finally.
                    try {
                        os = new ZipOutputStream(new FileOutputStream(zipFile));
                        ZipEntry entry = new ZipEntry(fromFile.getName());
                        os.putNextEntry(entry);
                        entry.setSize(BluetoothServicePresenter.copy(source, os, false));
                        entry.setTime(System.currentTimeMillis());
                        os.closeEntry();
                    } catch (Throwable e) {
                        zipFile.delete();
                        if (errorCallback != null) {
                            errorCallback.accept(e);
                        }
                        return;
                    }finally {
                        BluetoothServicePresenter.closeQuietly(os);
                        BluetoothServicePresenter.closeQuietly((Closeable) source);
                    }
                    if (callback != null) {
                        callback.accept(zipFile);
                    }
                }
            }.start();
        }
    }

    /**
     * Set whether output to console or not. Default is <code>true</code>
     */
    public void setConsoleEnabled(boolean enabled) {
        this.consoleEnabled = enabled;
    }

    /**
     * Add a {@link com.valbelia.bluetooth.callback.ILogger} that log to it
     *
     * @return false if logger is null, else true.
     * @see #removeListener(com.valbelia.bluetooth.callback.ILogger)
     */
    public boolean addListener(ILogger logger) {
        if (logger != null) {
            synchronized (listeners) {
                if (!listeners.containsKey(logger)) {
                    // The wrapper hands the logger the level plus "tag: text" as one string; a
                    // logger that is already present keeps its first wrapper, and the call still
                    // returns true.
                    LogListener listener = new LogListener() {
                        @Override
                        public void write(int level, String tag, String item) {
                            logger.log(level, tag+": "+item);
                        }
                    };
                    this.listeners.put(logger, listener);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Add a output file that log will be output to it. If file already exists then it is overwritten.
     *
     * @param file the file to which log will be output
     * @return false if file is null, else true.
     * @see #removeOutputFile(java.io.File)
     */
    public boolean addOutputFile(File file) throws IOException {
        if (file == null) {
            return false;
        }
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        synchronized (extraWriters) {
            // The FileOutputStream truncates an existing file; adding the same file again keeps
            // the first writer and does not truncate a second time.
            if (!extraWriters.containsKey(file)) {
                OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(file));
                extraWriters.put(file, fw);
            }
            return true;
        }
    }

    /**
     * Get current log file.
     */
    public File getCurrentFile() {
        synchronized (fileLock) {
            return currentFile;
        }
    }

    /**
     * init by construction function this.deviceInfo = collectDeviceInfo(appContext);
     */
    @SuppressWarnings("deprecation")
    public Map<String, String> collectDeviceInfo(Context ctx) {
        // LinkedHashMap keeps insertion order, which becomes the order of header lines in each log
        // file: the named keys come first, then the remaining Build fields.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("packageName", ctx.getPackageName());
        // Looked up by name through Utils.getResourceId, which also tries the lowercase name.
        info.put("appName", ctx.getString(Utils.getResourceId(ctx, "string", "app_name")));

        Locale currentLocale;
        // From API 24 the primary locale is the first entry in the configuration's list; older
        // releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = ctx.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentLocale = ctx.getResources().getConfiguration().locale;
        }
        info.put("language", currentLocale.getLanguage()+"_"+currentLocale.getCountry());

        PackageInfo pi;
        // If package info cannot be read, the warning is logged and versionCode and versionName
        // are recorded as empty strings.
        try {
            pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            w(TAG, "getPackageInfo", e);
            pi = null;
        }
        String packageVersionCode;
        if (pi == null) {
            packageVersionCode = "";
        } else {
            // API 28 and later report the full long version code; earlier releases only the int
            // field.
            if (Build.VERSION.SDK_INT >= 28) {
                packageVersionCode = Long.toString(pi.getLongVersionCode());
            } else {
                packageVersionCode = Integer.toString(pi.versionCode);
            }
        }
        String packageVersionName=pi !=null?pi.versionName:"";
        info.put("versionCode", packageVersionCode);
        info.put("versionName", packageVersionName);
        info.put("FunDoSDK_versionCode", Integer.toString(34));
        info.put("FunDoSDK_versionName", "1.8.14");
        info.put("VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL);
        info.put("VERSION.RELEASE", Build.VERSION.RELEASE);
        info.put("VERSION.BASE_OS", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Build.VERSION.BASE_OS : "");
        info.put("VERSION.SECURITY_PATCH", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Build.VERSION.SECURITY_PATCH : "");
        info.put("VERSION.SDK_INT", Integer.toString(Build.VERSION.SDK_INT));
        info.put("VERSION.PREVIEW_SDK_INT", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? Integer.toString(Build.VERSION.PREVIEW_SDK_INT) : "");
        info.put("VERSION.CODENAME", Build.VERSION.CODENAME);
        info.put("ID", Build.ID);
        info.put("DISPLAY", Build.DISPLAY);
        info.put("PRODUCT", Build.PRODUCT);
        info.put("DEVICE", Build.DEVICE);
        info.put("BOARD", Build.BOARD);
        info.put("MANUFACTURER", Build.MANUFACTURER);
        info.put("BRAND", Build.BRAND);
        info.put("MODEL", Build.MODEL);
        info.put("BOOTLOADER", Build.BOOTLOADER);
        info.put("RADIO", Build.getRadioVersion());
        info.put("HARDWARE", Build.HARDWARE);
        if (Build.VERSION.SDK_INT >= 21) {
            info.put("SUPPORTED_ABIS", Arrays.toString(Build.SUPPORTED_ABIS));
            info.put("SUPPORTED_32_BIT_ABIS", Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
            info.put("SUPPORTED_64_BIT_ABIS", Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
        }
        info.put("TYPE", Build.TYPE);
        info.put("TAGS", Build.TAGS);
        info.put("FINGERPRINT", Build.FINGERPRINT);
        info.put("TIME", Long.toString(Build.TIME)); // build time
        info.put("USER", Build.USER);
        info.put("HOST", Build.HOST);

        // Reflection picks up every other static field declared on Build; keys set above are
        // skipped so their values are not overwritten. Arrays print as "[a, b]", and a field that
        // cannot be read is logged and left out.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String name = field.getName();
                if (!info.containsKey(name)) {
                    Object value = field.get(null);
                    String svalue = value != null && value.getClass().isArray() ? Arrays.toString((Object[]) value) : (value != null ? value.toString() : "null");
                    info.put(name, svalue);
                }
            } catch (Exception e) {
                w(TAG, "collectPhoneInfo: collect field: " + field, e);
            }
        }

        // Each entry is also logged at verbose level directly through android.util.Log, bypassing
        // the dispatcher.
        for (Map.Entry<String, String> entry : info.entrySet()) {
            android.util.Log.v(TAG, "collectPhoneInfo: " + entry.getKey() + ": " + entry.getValue());
        }
        return info;
    }

    /**
     * Remove a {@link com.valbelia.bluetooth.callback.ILogger} added
     *
     * @return true when logger not exists, or removed
     * @see #addListener(com.valbelia.bluetooth.callback.ILogger)
     */
    public boolean removeListener(ILogger logger) {
        if (logger == null) {
            return true;
        }
        synchronized (listeners) {
            listeners.remove(logger);
            return true;
        }
    }

    /**
     * Remove logging output file
     *
     * @return always true
     * @see #addOutputFile(java.io.File)
     */
    public boolean removeOutputFile(File file) {
        if (file == null) {
            return true;
        }
        synchronized (extraWriters) {
            OutputStreamWriter fw = extraWriters.remove(file);
            BluetoothServicePresenter.closeQuietly(fw);
            return true;
        }
    }

    /**
     * Enable or disable file output of log.
     */
    public boolean setFileEnabled(boolean enabled) {
        synchronized (fileLock) {
            if (enabled) {
                // Enabling reuses an open writer, otherwise opens a new file and returns false
                // when there is no log directory or the open fails. Disabling closes the writer,
                // after which write() skips both file output and the rollover check.
                return currentWriter != null || this.openLogFile();
            } else {
                if (currentWriter != null) {
                    BluetoothServicePresenter.closeQuietly(currentWriter);
                    currentWriter = null;
                }
                return true;
            }
        }
    }

    public void closeOutputFiles() {
        List<File> files = new ArrayList<>();
        synchronized (extraWriters) {
            for (File file : extraWriters.keySet()) {
                // Compared by reference, so only the exact File object held as currentFile is
                // spared; every other extra output is closed and removed through removeOutputFile.
                if (file != currentFile) {
                    files.add(file);
                }
            }
        }
        for (File file : files) {
            this.removeOutputFile(file);
        }
    }

    /**
     * Remove all listeners added.
     */
    public void removeAllListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Listener interface that receive log line.
     *
     */
    public interface LogListener {
        void write(int level, String tag, String line);
    }
}
