/*
 * start picks one of three paths. A dial id with no stream downloads the face, a stream is copied
 * to a cache file, and with neither the watch is asked for the background size before a background
 * file is written. The stream path and continuePush hand the file to FlashHeaderWriter, whose
 * listener from flashStarter starts the flash push with the matching type. The field current,
 * guarded by this object's lock, marks the active push, and most steps check isControllerActive
 * first so that an ended push stops quietly. Success, failure and cancel all go through finish,
 * which frees the slot for the next start.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obvelio.fundo.Connection;
import com.obvelio.fundo.Request;
import com.obvelio.fundo.ResponseSink;
import com.obvelio.fundo.d.BluetoothView;
import com.obvelio.fundo.d.HeartRateDetailsContract;
import com.obvelio.fundo.model.BackgroundCompatInfo;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.IoUtils;
import com.valbelia.bluetooth.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Pushes one custom watch face (downloaded from the server or given as a stream) or one
 * background picture to the watch of a LeConnection: the file is prepared off the worker thread,
 * its flash header is patched (FlashHeaderWriter), then it goes out as flash data (type 1 face,
 * type 2 background). One push at a time; steps run on the connection's worker looper.
 */
public class ClockDialPushController2 {
    static final String TAG = "ClockDialPush";
    /**
     * Flash types handed to startFlashDataPush through flashStarter: 1 for a face file, 2 for a
     * background file.
     */
    private static final int FLASH_TYPE_DIAL = 1;
    private static final int FLASH_TYPE_BACKGROUND = 2;

    final LeConnection leConnection;
    private final Handler handler;
    /**
     * The push in progress, or null when idle. It is only read and written under this object's
     * lock and is compared by identity to tell stale callbacks from live ones.
     */
    private ClockDialPushController current;
    /**
     * Face id of the current push, 0 when start got none. pushDialData and the background geometry
     * read it.
     */
    private int currentDialId;

    /**
     * Given to FlashHeaderWriter. The listener from flashStarter ignores value and only starts the
     * flash push.
     */
    interface HeaderListener {
        void onHeaderWritten(ClockDialPushController controller, int value);
    }

    ClockDialPushController2(LeConnection connection, Looper looper) {
        this.leConnection = connection;
        // Every posted step runs on this one looper, so the steps run one after another.
        this.handler = new Handler(looper);
    }

    /**
     * Only one push may be active: a second call before the first finishes throws
     * IllegalStateException.
     */
    ClockDialPushController start(Integer dialId, final InputStream in, final boolean closeInput, final Bitmap background, final Bitmap preview,
                                  final boolean enableDial, final boolean enablePreview, ClockDialPushCallback callback, boolean autoStart,
                                  String appKey, String appSecret) throws IllegalStateException {
        final ClockDialPushController controller = new ClockDialPushController(this, callback, autoStart);
        // The slot is claimed under the lock before any work is scheduled, so two concurrent
        // starts cannot both pass the check, and a throw leaves no task behind.
        synchronized (this) {
            if (current != null) throw new IllegalStateException("already an other clock dial push task, please wait complete or cancel it.");
            current = controller;
            currentDialId = dialId == null ? 0 : dialId;
        }
        // Example: start(7, null, ...) downloads face 7, while start(7, stream, ...) pushes the
        // stream with id 7 in its header. start(null, stream, ...) pushes the stream with id 0,
        // and start(null, null, ...) pushes the background.
        if (dialId != null && in == null) {
            // Runs on the shared AsyncTask pool so the download stays off the worker looper.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new DialDownloadTask(this, dialId, appKey, appSecret, controller, enableDial, enablePreview, background, preview));
        } else if (in != null) {
            // Posted rather than called, so pushDialData starts on the worker looper like the
            // other steps.
            postTask(this, new Runnable() {
                @Override
                public void run() {
                    pushDialData(ClockDialPushController2.this, controller, in, closeInput, enableDial, enablePreview, background, preview);
                }
            });
        } else {
            requestBackgroundGeometry(controller, background);
        }
        return controller;
    }

    /**
     * Asks the watch for the background size, then writes the background file (DialFileWriter).
     */
    private void requestBackgroundGeometry(final ClockDialPushController controller, final Bitmap background) {
        // setConnection must come before execute. Request.send reads the connection and, if none
        // is set, reports an IOException to onFailure instead of sending anything.
        Request<BackgroundCompatInfo> request = Connection.of(this).getBackgroundCompatInfo();
        request.setConnection(leConnection);
        request.execute(new ResponseSink<BackgroundCompatInfo>() {
            @Override
            public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                // Posted, so failDial runs on the worker looper whatever thread the request
                // callback arrived on.
                postFail(controller, error);
            }

            @Override
            public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> packets) {
                postFail(controller, new UnsupportedOperationException("background not supported by the device"));
            }

            @Override
            public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> packets, BackgroundCompatInfo info) {
                // A null result means the answer could not be decoded, so the push fails instead
                // of building a file with no size.
                if (info == null) {
                    postFail(controller, new Exception("invalid background compat info from device"));
                    return;
                }
                // Width and height come from the watch. This path runs only when start got no
                // dialId, so the id here is 0.
                HeartRateDetailsContract geometry = new HeartRateDetailsContract(info.width, info.height, currentDialId);
                // BluetoothView(0) means the flash size is unknown. The file is written into the
                // app cache dir on the pool, away from the worker looper.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new DialFileWriter(ClockDialPushController2.this, background, geometry,
                        new BluetoothView(0), controller, leConnection.context().getCacheDir()));
            }
        });
    }

    /**
     * Hands a failure to the worker looper, where failDial ignores it if the push has already
     * ended.
     */
    private void postFail(final ClockDialPushController controller, final Throwable error) {
        postTask(this, new Runnable() {
            @Override
            public void run() {
                failDial(ClockDialPushController2.this, controller, error);
            }
        });
    }

    /**
     * The check and the cleanup run on the worker looper, so a push that already ended gets no
     * onCancelled. After finish frees the slot, the flash push's own onCancelled is ignored, so
     * the caller hears of the cancel only once.
     */
    void cancelPush(final ClockDialPushController controller) {
        postTask(this, new Runnable() {
            @Override
            public void run() {
                if (!isControllerActive(ClockDialPushController2.this, controller)) return;
                finish(controller);
                if (controller.callback != null) controller.callback.onCancelled(controller);
            }
        });
    }

    /**
     * The slot is freed only while it still holds this controller, so finishing a stale controller
     * cannot clear a newer push.
     */
    private void finish(ClockDialPushController controller) {
        controller.cleanup();
        synchronized (this) {
            if (current == controller) current = null;
        }
    }

    /**
     * A controller is active from start until finish. Any later call for it, or for an older
     * controller, sees false.
     */
    static boolean isControllerActive(ClockDialPushController2 owner, ClockDialPushController controller) {
        synchronized (owner) {
            return owner.current == controller;
        }
    }

    /**
     * Reports at most one error per push: the first call finishes the controller, and later
     * failures return at the active check.
     */
    static void failDial(ClockDialPushController2 owner, ClockDialPushController controller, Throwable error) {
        if (!isControllerActive(owner, controller)) return;
        Log.w(TAG, "push failed: " + error);
        owner.finish(controller);
        if (controller.callback != null) controller.callback.onError(controller, error);
    }

    static void postTask(ClockDialPushController2 owner, Runnable task) {
        owner.handler.post(task);
    }

    /**
     * Writes the face data to a cache file, patches its flash header with the face id, then pushes
     * it.
     */
    static void pushDialData(final ClockDialPushController2 owner, final ClockDialPushController controller, final InputStream in, final boolean closeInput,
                             boolean enableDial, boolean enablePreview, Bitmap background, Bitmap preview) {
        // Checked before the file work, so a push that ended while this task waited on the looper
        // does nothing.
        if (!isControllerActive(owner, controller)) return;
        final File dir = owner.leConnection.context().getCacheDir();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    // The controller's toString and the current milliseconds keep file names of
                    // different pushes apart. The file is kept on the controller, and startFlash
                    // later reads it from there.
                    controller.dialFile = new File(dir, "dialData" + controller + System.currentTimeMillis());
                    out = new FileOutputStream(controller.dialFile);
                    IoUtils.copy(in, out);
                    // Closed before the header step so the data is on disk when FlashHeaderWriter
                    // reads it. out is set to null once closed.
                    out.close();
                    out = null;
                    // Runs directly on this pool thread, and its listener starts the flash push
                    // with type 1.
                    new FlashHeaderWriter(owner, owner.currentDialId, controller, owner.flashStarter(FLASH_TYPE_DIAL)).run();
                } catch (final Throwable e) {
                    // Any failure, including one from the header step, is posted so that failDial
                    // runs on the worker looper.
                    postTask(owner, new Runnable() {
                        @Override
                        public void run() {
                            failDial(owner, controller, e);
                        }
                    });
                } finally {
                    IoUtils.closeQuietly(out);
                    // The input is closed here only when start was asked to close it; otherwise
                    // the caller still owns it.
                    if (closeInput) IoUtils.closeQuietly(in);
                }
            }
        });
    }

    /**
     * The background file is written: patch its flash header, then push it.
     */
    static void continuePush(final ClockDialPushController2 owner, ClockDialPushController controller, HeartRateDetailsContract info) {
        // Stops if the push ended while the file was being written; otherwise the header is
        // patched on the pool and the file is pushed with type 2.
        if (!isControllerActive(owner, controller)) return;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new FlashHeaderWriter(owner, info.dialId, controller, owner.flashStarter(FLASH_TYPE_BACKGROUND)));
    }

    /**
     * The flash type is fixed when the listener is made, and the header value it receives is not
     * used.
     */
    private HeaderListener flashStarter(final int flashType) {
        return new HeaderListener() {
            @Override
            public void onHeaderWritten(ClockDialPushController controller, int value) {
                startFlash(controller, flashType);
            }
        };
    }

    /**
     * Needs controller.dialFile already written and patched. Any throw while opening the file or
     * starting the push goes to failDial.
     */
    private void startFlash(final ClockDialPushController controller, int flashType) {
        try {
            // The returned controller is stored on the dial controller. onError sets it back to
            // null, and so do onSuccess and onCancelled while the push is active.
            controller.flashDataController = leConnection.startFlashDataPush(flashType, 1, new FileInputStream(controller.dialFile), true,
                    0L, null, null, new PushFlashDataCallback() {
                        @Override
                        public void onPrePush(PushFlashDataController c, long offset, long length) {
                            if (isControllerActive(ClockDialPushController2.this, controller) && controller.callback != null)
                                controller.callback.onPrePush(controller, offset, length);
                        }

                        @Override
                        public void onProgress(PushFlashDataController c, int packetPos, int packetsCount, long offset, long length) {
                            if (isControllerActive(ClockDialPushController2.this, controller) && controller.callback != null)
                                controller.callback.onProgress(controller, packetPos, packetsCount, offset, length);
                        }

                        @Override
                        public void onSuccess(PushFlashDataController c) {
                            // finish runs before the callback, so a new start made from inside
                            // onSuccess finds the slot free.
                            if (!isControllerActive(ClockDialPushController2.this, controller)) return;
                            controller.flashDataController = null;
                            finish(controller);
                            if (controller.callback != null) controller.callback.onSuccess(controller);
                        }

                        @Override
                        public void onError(PushFlashDataController c, Throwable err) {
                            // Cleared before failDial's active check because the flash push is
                            // over either way.
                            controller.flashDataController = null;
                            failDial(ClockDialPushController2.this, controller, err);
                        }

                        @Override
                        public void onCancelled(PushFlashDataController c) {
                            // Ignored once cancelPush has freed the slot, so the caller gets a
                            // single onCancelled.
                            if (!isControllerActive(ClockDialPushController2.this, controller)) return;
                            controller.flashDataController = null;
                            finish(controller);
                            if (controller.callback != null) controller.callback.onCancelled(controller);
                        }
                    }, true);
        } catch (Throwable e) {
            // Not posted like the other failure paths: failDial runs on the thread that tried to
            // start the flash push, and it still checks that the push is active.
            failDial(this, controller, e);
        }
    }
}
