/*
 * Sends a caller's data stream to the connected device over the session, one task at a time. A
 * pool thread first copies the input into a cache file. The code then negotiates offset,
 * compression and window with require-write-flash requests, which may repeat and may be followed
 * by compressing the file. The file is then sent as numbered packs through a sliding window that
 * advances on cumulative acknowledgements and rewinds to the first unacknowledged pack after a
 * failure or timeout. Most steps are moved onto the task looper, and completion, failure and
 * cancellation release the task and clear the shared transfer fields and pack lists.
 */
package com.valbelia.bluetooth.conn;

import android.os.Looper;
import android.os.SystemClock;

import com.obvelio.fundo.Connection;
import com.obvelio.fundo.Request;
import com.obvelio.fundo.RequestBuilder;
import com.obvelio.fundo.ResponseSink;
import com.obvelio.fundo.data.RequireWriteResponse;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.MainThreadHandler;
import com.valbelia.bluetooth.WeakHandler2;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.FunDo.CmdPacket20;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.BinaryUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

/**
 * Holds at most one active task in currentTask, and every asynchronous entry point checks a task
 * against it before touching the shared transfer fields below.
 */
public class FlashPusher {
    static final String LOG_TAG = "f";

    /**
     * Window width used when the caller turns windowing on, gives no size of its own and the
     * device reports none.
     */
    private static final int DEFAULT_WINDOW = 6;
    /**
     * Lower bound for an acknowledgement timeout derived from measured round trips.
     */
    private static final long MIN_TIMEOUT_MS = 500L;
    /**
     * Acknowledgement timeout when the task gives no windowTimeout, and the floor of the timeout
     * armed for the final pack.
     */
    private static final long DEFAULT_TIMEOUT_MS = 3000L;
    /**
     * Ceiling of the timeout armed while waiting for the final pack.
     */
    private static final long MAX_TIMEOUT_MS = 10000L;
    /**
     * Smallest pack payload; startTransmit raises it to the session MTU minus 21 when that is
     * larger.
     */
    private static final int DEFAULT_PACK_SIZE = 155;

    /**
     * Connection through which packs are enqueued and cancelled; it also supplies the cache
     * directory and the MTU.
     */
    private final LeConnection session;

    /**
     * Set in startPreparing and cleared by completeTask, failTask and cancelTask, so only a task
     * that is still in this field passes ensureActive.
     */
    private PushFlashDataController currentTask;

    /**
     * Posts callbacks for tasks that asked for callInCallerThread.
     */
    private final WeakHandler2 callbackHandler = new MainThreadHandler(this);
    /**
     * Runs on the looper given to the constructor and carries the transfer itself: preparation
     * hand-offs, acknowledgement timeouts and delayed resends.
     */
    private final WeakHandler2 taskHandler;

    FlashPusher(LeConnection session, Looper looper) {
        this.session = session;
        taskHandler = new WeakHandler2(looper, this);
    }

    /**
     * A task that is not the current one is stale, and with cleanupIfInactive it is cleaned up at
     * that point so its files and channel are released even though no callback follows.
     */
    private boolean isActive(PushFlashDataController task, boolean cleanupIfInactive) {
        if (task != currentTask) {
            if (cleanupIfInactive)
                task.cleanup();
            return false;
        }
        return true;
    }

    /**
     * @return false：没有使用当前task，其他情况 true
     */
    private boolean ensureActive(final PushFlashDataController task) {
        // Called at the top of every asynchronous step, so a callback that arrives for a finished
        // or replaced task ends here and also triggers that task's cleanup.
        return isActive(task, true);
    }

    private void postToHandler(Runnable r) {
        if (r != null)
            callbackHandler.post(r);
    }

    /**
     * Runs the runnable inline only when no delay is asked and the caller is already on the
     * callback looper; otherwise it is posted.
     */
    private void postToHandlerDelayed(final Runnable r, long delay) {
        if (r != null) {
            if (delay <= 0 && Looper.myLooper() == callbackHandler.getLooper())
                r.run();
            else
                callbackHandler.postDelayed(r, delay);
        }
    }

    private void removeFromHandler(Runnable r) {
        if (r != null)
            callbackHandler.removeCallbacks(r);
    }

    private void postToTaskHandler(final Runnable r) {
        if (r != null)
            taskHandler.post(r);
    }

    private void postToTaskHandlerDelayed(final Runnable r, long delay) {
        if (r != null)
            taskHandler.postDelayed(r, delay);
    }

    /**
     * With no delay on the task looper the runnable runs before this call returns, so a zero-delay
     * resend happens inside the failure handling that scheduled it.
     */
    private void postTaskDelayedOrRun(final Runnable r, long delay) {
        if (r != null) {
            if (delay <= 0 && Looper.myLooper() == taskHandler.getLooper())
                r.run();
            else
                taskHandler.postDelayed(r, delay);
        }
    }

    private void removeFromTaskHandler(Runnable r) {
        if (r != null)
            taskHandler.removeCallbacks(r);
    }

    /**
     * Lets pool threads and connection callbacks hand work to the task looper, while calls already
     * on it run inline without a queue hop.
     */
    private void runOnTaskThread(final Runnable r) {
        if (r != null) {
            if (Looper.myLooper() != taskHandler.getLooper())
                taskHandler.post(r);
            else
                r.run();
        }
    }

    /**
     * Cleanup runs first whatever the state; the rest runs only for the current task. currentTask
     * is cleared before onSuccess is posted, so a callback that starts a new push does not find
     * this task still busy.
     */
    private void completeTask(final PushFlashDataController task) {
        task.cleanup();
        if (!isActive(task, false))
            return;

        cancelTimeoutTask();
        // All three lists are emptied here, unlike on failure, where in-flight packs are moved to
        // pendingPacks.
        sentPacks.clear();
        pendingPacks.clear();
        inFlightPacks.clear();

        currentTask = null;

        Log.v(LOG_TAG, "onSuccess");
        if (task.callback != null) {
            // callInCallerThread chooses where callbacks run: the main-thread handler when set, otherwise the
            // task looper.
            if (task.callInCallerThread) {
                postToCallback(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onSuccess(task);
                    }
                });
            } else {
                postToTaskHandler(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onSuccess(task);
                    }
                });
            }
        }
    }

    /**
     * Moves in-flight packs into pendingPacks through clearInFlight(false), so responses that
     * still arrive for them are absorbed by onPackResponse and not taken for a later transfer.
     */
    private void failTask(final PushFlashDataController task, final Throwable err) {
        task.cleanup();
        if (!isActive(task, false))
            return;
        Log.w(LOG_TAG, "onError: " + Utils.getCauseChain(err));
        cancelTimeoutTask();
        clearInFlight(false);

        currentTask = null;
        if (task.callback != null) {
            if (task.callInCallerThread) {
                postToCallback(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onError(task, err);
                    }
                });
            } else {
                postToTaskHandler(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onError(task, err);
                    }
                });
            }
        }
    }

    /**
     * Same teardown as failTask, reported through onCancelled; for a task that is no longer
     * current it only cleans up.
     */
    private void cancelTask(final PushFlashDataController task) {
        task.cleanup();
        if (!isActive(task, false))
            return;

        cancelTimeoutTask();
        clearInFlight(false);

        currentTask = null;
        if (task.callback != null) {
            if (task.callInCallerThread) {
                postToCallback(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onCancelled(task);
                    }
                });
            } else {
                postToTaskHandler(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onCancelled(task);
                    }
                });
            }
        }
    }

    /**
     * Thin entry used by cancel once it runs on the task looper.
     */
    private void cancelPush(final PushFlashDataController task) {
        cancelTask(task);
    }

    /**
     * Posts even when already on the main looper, so a callback never runs inside the
     * state-machine step that produced it.
     */
    private void postToCallback(Runnable r) {
        if (r != null)
            callbackHandler.post(r);
    }

    private void postToCallbackDelayed(final Runnable r, long delay) {
        if (r != null) {
            callbackHandler.postDelayed(r, delay);
        }
    }

    /**
     * The final parameters are captured by the posted runnable, so the callback gets the values
     * from the moment of the call.
     */
    private void notifyProgress(final PushFlashDataController task, final int packTotal, final int packIdx,
                                final long sizeTotal, final long sizeIdx) {
        if (!ensureActive(task))
            return;

        if (task.callback != null) {
            if (task.callInCallerThread) {
                postToCallback(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onProgress(task, packTotal, packIdx, sizeTotal, sizeIdx);
                    }
                });
            } else {
                postToTaskHandler(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onProgress(task, packTotal, packIdx, sizeTotal, sizeIdx);
                    }
                });
            }
        }
    }

    /**
     * Gives the caller the size of the original data and the size actually transmitted, which
     * differ when a compressed file is sent.
     */
    private void notifyPrePush(final PushFlashDataController task, final long sizeOrigin, final long sizePush) {
        if (!ensureActive(task))
            return;

        Log.v(LOG_TAG, "onPrePush(sizeOrigin=" + sizeOrigin + " sizePush=" + sizePush + ")");
        if (task.callback != null) {
            if (task.callInCallerThread) {
                postToCallback(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onPrePush(task, sizeOrigin, sizePush);
                    }
                });
            } else {
                postToTaskHandler(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onPrePush(task, sizeOrigin, sizePush);
                    }
                });
            }
        }
    }

    /**
     * One enqueued pack request. seq comes from the built packet and is what responses are matched
     * on; sendTimeMs stays 0 until onRetried stamps it, and it serves both as the round-trip start
     * and as the mark for which requests are cancelled from the session.
     */
    static class SentPacket {
        PacketRequest request;
        private long sendTimeMs;
        private int seq;     // 请求包的序号
        private int packTotal;
        private int packIdx;

        private SentPacket(PacketRequest request, int packTotal, int packIdx) {
            this.request = request;
            this.seq = ((FunDoPkt) request.getPacket()).getSequence();
            this.packTotal = packTotal;
            this.packIdx = packIdx;
        }
    }

    /**
     * pendingPacks holds packs dropped by a failure, whose late responses are absorbed;
     * inFlightPacks counts against the window; sentPacks is searched by seq for each response.
     */
    private final LinkedList<SentPacket> pendingPacks = new LinkedList<>(); // 原始顺序
    private final LinkedList<SentPacket> inFlightPacks = new LinkedList<>(); // 根据packIdx递增排序
    private final LinkedList<SentPacket> sentPacks = new LinkedList<>(); // 已发送的包根据发包顺序排序

    /**
     * A posted instance that has since been replaced or cancelled finds it is no longer
     * timeoutTask and does nothing.
     */
    private class AckTimeoutTask implements Runnable {
        private PushFlashDataController controller;

        private AckTimeoutTask(PushFlashDataController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            if (this != timeoutTask)
                return;

            onAckTimeout(controller);
        }
    }

    /**
     * Removes the pending post and forgets the instance, so a later schedule creates a new one.
     */
    private void cancelTimeoutTask() {
        if(timeoutTask != null) {
            removeFromTaskHandler(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * The pending post is removed first, so exactly one timeout is queued and rescheduling pushes
     * the deadline out; the instance is reused only for the same controller.
     */
    private void scheduleAckTimeout(final PushFlashDataController controller, long timeout) {
        if (timeoutTask != null) {
            removeFromTaskHandler(timeoutTask);
            if (timeoutTask.controller != controller) {
                timeoutTask = null;
            }
        }
        if (timeoutTask == null) {
            timeoutTask = new AckTimeoutTask(controller);
        }

        postToTaskHandlerDelayed(timeoutTask, timeout);
    }

    /**
     * Blames the head of inFlightPacks, the lowest pack still waiting, and feeds it into the same
     * path as a failed response with a TimeoutException; with nothing in flight there is nothing
     * to wait for.
     */
    private void onAckTimeout(final PushFlashDataController controller) {
        if (!ensureActive(controller))
            return;

        if (inFlightPacks.isEmpty())
            return;

        SentPacket sent = inFlightPacks.getFirst();
        String errMsg = String.format("seq=%04X packTotal=%04X wait packIdx=%04X timeout", sent.seq, sent.packTotal, sent.packIdx);
        Log.d(LOG_TAG, "send: " + errMsg);
        onPackSendFailure(controller, sent.packIdx, sent.seq, new TimeoutException(errMsg));
    }

    /**
     * Packs at or below ackedPack are already confirmed, so their failures are stale.
     */
    private void onPackSendFailure(final PushFlashDataController controller, final int packIdx, final int seq, final Throwable err) {
        if (packIdx < ackedPack + 1)
            return;

        // 等待重试
        if (pendingResend != null)
            return;

        // Only the first in-flight entry with this packIdx is checked; if its seq differs, the
        // failure belongs to an older copy of the pack.
        boolean found = false;
        for (SentPacket sent : inFlightPacks) {
            if (sent.packIdx != packIdx)
                continue;
            if (sent.seq == seq) {
                found = true;
            }
            break;
        }
        if (!found) // 请求包已经被重传
            return;

        // Resending restarts at the first unacknowledged pack, whichever pack failed: with
        // ackedPack 10, a failure of pack 13 resends from 11.
        final int target = ackedPack + 1;
        final boolean timeoutFailure = (err instanceof TimeoutException);

        // Counters restart whenever the resend point moves or the failure kind switches, so
        // retryCount counts consecutive failures of one kind at one point.
        boolean failNoSameTarget = (lastFailedSeq != target);
        if (failNoSameTarget || timeoutFailure != this.timeoutFailure) {
            retryCount = 0;
            resendDelayMs = 0;
            pendingResend = null;
        }

        // The previous target is kept in a local so the progress check below can measure how far
        // the target moved.
        int lastFailedSeq = this.lastFailedSeq;
        this.lastFailedSeq = target;
        this.timeoutFailure = timeoutFailure;

        // Consecutive timeouts give up on the 4th and failure responses on the 30th: timeouts at
        // the same target raise retryCount 1, 2, 3, and the 4th reaches the limit of 4.
        if (++retryCount >= (timeoutFailure ? 4 : 30)) {
            failTask(controller, new Exception("transmit data failure: cannot retry again", err));
            return;
        }

        // A timeout always asks to shrink the window. Failure responses ask only after three in a
        // row without the target advancing by min(2/3 of the window, 8); with window 6 that is 4
        // packs, so a target moving from 20 to 24 resets the count.
        boolean changeWindow = false;
        if (timeoutFailure) {
            changeWindow = true;
            consecutiveFailures = 0;
        } else {
            boolean targetMovedForward = (target - lastFailedSeq) >= Math.min((windowSize * 2) / 3, 8);
            if (targetMovedForward) {
                consecutiveFailures = 0;
            }
        }
        if (++consecutiveFailures >= 3) {
            consecutiveFailures = 0;
            changeWindow = true;
        }
        // In windowed mode widths of 4 or less stay; above 16 the width halves, 7 to 16 loses 2,
        // and 5 or 6 loses 1, so 20 shrinks through 10, 8, 6 and 5 to 4. changeWindow ends true
        // only when the width changed, which is what gets logged.
        if (changeWindow) {
            if (!windowEnabled && windowSize > 1) {
                windowSize = windowSize / 2;
            } else if (windowEnabled) {
                if (windowSize <= 4) {
                    changeWindow = false;
                } else if (windowSize > 16) {
                    windowSize = windowSize / 2;
                } else if (windowSize > 6) {
                    windowSize -= 2;
                } else {
                    windowSize -= 1;
                }
            } else {
                changeWindow = false;
            }
        }

        // Every third consecutive failure response delays the resend by 50 ms more than the last:
        // retries 3, 6 and 9 wait 50, 100 and 150 ms. While that resend is pending, further
        // failures return early, and the runnable's identity check makes a cleared or replaced
        // resend do nothing.
        if(!timeoutFailure && (retryCount % 3) == 0) {
            resendDelayMs += 50L;
            Log.v(LOG_TAG, String.format(Locale.ENGLISH,"delay %dms to resend %04X",resendDelayMs,target));
            final boolean windowChanged = changeWindow;
            pendingResend = new Runnable() {
                @Override
                public void run() {
                    if (this != pendingResend)
                        return;
                    pendingResend = null;
                    resendFromPack(controller, target, windowChanged);
                }
            };
            postTaskDelayedOrRun(pendingResend,resendDelayMs);
        } else {
            resendFromPack(controller, target, changeWindow);
        }
    }

    /**
     * Holds the one delayed resend; onPackResponse and startTransmit clear it, which disarms it.
     */
    private Runnable pendingResend;

    /**
     * Old in-flight copies are dropped with safeResend true, so sentPacks keeps them and a late
     * acknowledgement for one still matches and moves ackedPack forward.
     */
    private void resendFromPack(PushFlashDataController controller, int target, boolean changeWindow) {
        if (!ensureActive(controller))
            return;

        cancelTimeoutTask();

        Log.d(LOG_TAG, String.format("resend from %04X", target));
        if (changeWindow) {
            Log.d(LOG_TAG, "window adjust to " + windowSize);
        }
        // 取消正在发送的请求包，重新发送
        clearInFlight(true);

        // nextSeq is a pack index; rewinding it to the first unacknowledged pack makes fillWindow
        // resend everything after the last acknowledgement.
        nextSeq = ackedPack + 1;
        fillWindow(controller);
    }

    /**
     * Sends consecutive packs from nextSeq until the in-flight count reaches windowSize or
     * sendPack declines, either past the end of the data or after a read failure that has already
     * failed the task.
     */
    private void fillWindow(PushFlashDataController controller) {
        while (inFlightPacks.size() < windowSize) {
            if (!sendPack(controller, nextSeq))
                break;
            nextSeq += 1;
        }
    }

    /**
     * Only requests whose sendTimeMs is still 0 are cancelled from the session queue. With
     * safeResend false the packs go to pendingPacks and sentPacks is emptied, so late responses
     * are absorbed there.
     */
    private void clearInFlight(boolean safeResend) {
        for (SentPacket packet : inFlightPacks) {
            if (packet.sendTimeMs == 0) {
                session.cancelCommandInternal(packet.request, false);
            }
        }
        if (!safeResend) {
            // 恢复原始顺序
            pendingPacks.addAll(inFlightPacks);
            sentPacks.clear();
        }
        inFlightPacks.clear();
    }

    /**
     * The pack covers bytes (packIdx-1)*packSize onward: with packSize 155 and transmitSize 400,
     * pack 3 starts at 310 and carries 90 bytes, and pack 4 starts at 465 and is refused. Pack 1
     * is sent even when there are no bytes, matching packTotal being forced to 1.
     */
    private boolean sendPack(final PushFlashDataController controller, final int packIdx) {
        final int packSize = this.packSize;
        final long transmitSize = this.transmitSize;

        long packOffset = (packIdx - 1) * packSize;
        int n = (int) Math.min(packSize, transmitSize - packOffset);
        if(n <= 0 && packIdx != 1)
            return false;
        ((Buffer) packBuffer).clear();
        if(n != 0) {
            try {
                // The channel is positioned at baseOffset plus the pack offset. packBuffer holds
                // packSize bytes, so one read never exceeds a pack, and the pack carries whatever
                // that single read returned.
                controller.channel.position(baseOffset + packOffset);
                n = controller.channel.read(packBuffer);
                if (n <= 0) {
                    Log.w(LOG_TAG,"FileChannel.read return n="+n);
                    failTask(controller,new IOException("read transmit file return "+n));
                    return false;
                }
            } catch (Throwable e) {
                Log.w(LOG_TAG,"read transmit file: "+e,e);
                failTask(controller,new IOException("read transmit file",e));
                return false;
            }
        }
        ((Buffer) packBuffer).flip();

        // After flip, position and remaining bound the valid bytes inside the heap buffer's
        // backing array.
        byte[] buf = packBuffer.array();
        int off = packBuffer.position();
        n = packBuffer.remaining();

        final int packTotal = this.packTotal;
        // A response is expected only when the window is off or one pack wide; in windowed mode
        // acknowledgements reach onPackResponse through onPackets.
        CmdPacket20 pkt = (CmdPacket20) CmdPacket20.buildFromRange(packTotal, packIdx, buf, off, n);
        PacketRequest request = PacketRequest.builder(pkt)
                .setTimeout(Long.valueOf(0))
                .setExpectResponse(Boolean.valueOf(!windowEnabled || windowSize == 1))
                .setStatus(Integer.valueOf(1))
                .build();

        // The sequence is taken from the built packet, so each resend of the same packIdx has its
        // own seq and its responses can be told apart.
        final SentPacket sentPacket = new SentPacket(request, packTotal, packIdx);
        request.setListener(new PacketRequest.ListenerAdapter() {
            @Override
            public void onStarted(LeConnection connection, PacketRequest request) {
                if (!ensureActive(controller))
                    return;
                if (packIdx == ackedPack + 1)
                    scheduleAckTimeout(controller, ackTimeoutMs);
            }

            @Override
            public void onRetried(LeConnection connection, PacketRequest request, boolean exhausted) {
                sentPacket.sendTimeMs = SystemClock.elapsedRealtime();
                if (!ensureActive(controller))
                    return;

                if (packIdx == ackedPack + 1)
                    scheduleAckTimeout(controller, ackTimeoutMs);
            }

            @Override
            public void onError(LeConnection connection, PacketRequest request, Throwable err) {
                if (!ensureActive(controller))
                    return;

                // Errors of type androidx.core.os.OperationCanceledException are left alone here. Any other error fails the whole
                // task.
                if (!(err instanceof androidx.core.os.OperationCanceledException)) {
                    Log.d(LOG_TAG, "send write flash instruction failure: " + Utils.getCauseChain(err));
                    failTask(controller, new Exception("send write flash instruction failure", err));
                }
            }

            @Override
            public void onPackets(LeConnection connection, PacketRequest request, List<Packet> pkts) {
                if (!ensureActive(controller))
                    return;

                if (pkts.isEmpty())
                    return;

                Packet pkt = pkts.get(0);
                if (pkt instanceof FunDoPkt) {
                    onPackResponse((FunDoPkt) pkt);
                }
            }
        });

        // The pack is listed in both queues before it is enqueued, so its seq is known when a
        // response is matched.
        inFlightPacks.add(sentPacket);
        sentPacks.add(sentPacket);

        session.enqueueCommand(request);
        return true;
    }

    /**
     * Returns true when the response was consumed. Only type 20 with command 4 is handled here.
     */
    boolean onPackResponse(FunDoPkt rspPkt) {
        if (rspPkt.getType() != 20 || rspPkt.getCommandId() != 4)
            return false;

        final int seq = rspPkt.getSequence();
        // A response for a pack abandoned by an earlier failure removes it and every entry queued
        // before it in pendingPacks, and leaves the current transfer alone.
        for (SentPacket sent : pendingPacks) {
            if (sent.seq == seq) {
                Iterator<SentPacket> sentIter = pendingPacks.iterator();
                while (sentIter.hasNext()) {
                    SentPacket each = sentIter.next();
                    sentIter.remove();
                    if (each == sent)
                        break;
                }
                return true;
            }
        }

        final PushFlashDataController controller = currentTask;
        if(controller == null)
            return false;

        // Payload layout as read here: pack total as a 16-bit value at 0, pack index as a 16-bit
        // value at 2, and a success flag at 4 that counts only when it equals 0x01.
        byte[] payload = rspPkt.getPayload();
        final int packTotal = BinaryUtils.Codec.readUInt16(payload,0);
        final int packIdx = BinaryUtils.Codec.readUInt16(payload,2);
        boolean success = (payload[4] == 0x01);

        // A single pass; every branch returns.
        do {
            if (packTotal != this.packTotal) {
                Log.w(LOG_TAG, String.format("the response packTotal(%04X) != request packTotal(%04X)!", packTotal, this.packTotal));
                return false;
            }

            Log.v(LOG_TAG, String.format("seq=%04X packTotal=%04X packIdx=%04X success="+success, seq, packTotal, packIdx));

            // Matches by seq in send order; on success the matched entry and everything sent
            // before it are dropped, since they can no longer change the acknowledgement.
            SentPacket match = null;
            {
                Iterator<SentPacket> sentIter = sentPacks.iterator();
                while (sentIter.hasNext()) {
                    SentPacket sent = sentIter.next();
                    if (sent.seq == seq) {
                        match = sent;
                        if (success) {
                            // 清除所有发包队列中, 该发包索引之前的请求包
                            Iterator<SentPacket> removeIter = sentPacks.iterator();
                            SentPacket each;
                            do {
                                if (!removeIter.hasNext())
                                    break;
                                each = removeIter.next();
                                removeIter.remove();
                            } while (each != sent);
                        }
                        break;
                    }
                }
            }
            if (match == null) {
                // 未知的请求包，继续等待
                return false;
            }

            // An acknowledgement at or below ackedPack is a repeat and is consumed without effect.
            if (packIdx <= ackedPack) {
                return true;
            } else if (!success) {
                onPackSendFailure(controller, packIdx, seq,
                        new Exception("packTotal=" + packTotal + " packIdx=" + packIdx + " response failure"));
                return true;
            } else if (windowSize <= 1) {
                if (packIdx != ackedPack + 1) {
                    onPackSendFailure(controller, packIdx, seq,
                            new Exception("packTotal=" + packTotal + " packIdx=" + packIdx + " response true, but unsupported sliding window and not the next pack"));
                    return true;
                }
            }

            // 更新已确认发包索引，清除之前的静态请求包
            ackedPack = packIdx;

            // inFlightPacks is ordered by packIdx, so removal stops at the first pack beyond
            // ackedPack; the entry carrying exactly this index and seq is kept as the round-trip
            // sample.
            SentPacket current = null;
            {
                Iterator<SentPacket> sentIter = inFlightPacks.iterator();
                while (sentIter.hasNext()) {
                    SentPacket sent = sentIter.next();
                    if (sent.packIdx > ackedPack) {
                        break;
                    }
                    sentIter.remove();
                    if (sent.sendTimeMs == 0) {
                        session.cancelCommandInternal(sent.request, false);
                    }
                    if (sent.packIdx == ackedPack && sent.seq == seq) {
                        current = sent;
                    }
                }
            }

            // Capped because the last pack may be short: packSize 155, transmitSize 400 and
            // ackedPack 3 give min(465, 400) = 400.
            long sizeIdx = Math.min((long) ackedPack * packSize, transmitSize);
            notifyProgress(controller, this.packTotal, ackedPack, transmitSize, sizeIdx);

            // ackedPack reaching packTotal means every pack is confirmed.
            if (ackedPack == this.packTotal) {
                Log.i(LOG_TAG, "complete");
                completeTask(controller);
                return true;
            }

            // After the second-to-last pack the timeout scales with the transfer as
            // transmitSize/100000*2 ms clamped to 3000..10000: 200,000,000 bytes give 4000 ms, and
            // smaller transfers get 3000.
            long timeout = ackTimeoutMs;
            if (packIdx == this.packTotal - 1) {
                pendingResend = null;
                timeout = transmitSize / (100 * 1000) * 2L;
                if (timeout < DEFAULT_TIMEOUT_MS) {
                    timeout = DEFAULT_TIMEOUT_MS;
                } else if (timeout > MAX_TIMEOUT_MS) {
                    timeout = MAX_TIMEOUT_MS;
                }
                Log.v(LOG_TAG, "timer timeout=" + timeout);
            } else if (current != null && pendingResend == null) {
                long thisRttMs = SystemClock.elapsedRealtime() - current.sendTimeMs;
                if (smoothedRttMs == 0) {
                    smoothedRttMs = thisRttMs;
                } else {
                    smoothedRttMs = (smoothedRttMs + thisRttMs) / 2;
                }

                long estimateTimeout = 3 * smoothedRttMs;
                timeout = estimateTimeout >= MIN_TIMEOUT_MS ? Math.min(estimateTimeout, ackTimeoutMs) : MIN_TIMEOUT_MS;
            } else {
                pendingResend = null;
            }

            // The timeout is re-armed for the new head, then the window is topped up from nextSeq.
            scheduleAckTimeout(controller, timeout);

            fillWindow(controller);
            return true;
        } while (false);
    }

    /**
     * Any other type 20, command 1 request seen while a task is active fails that task; the task's
     * own negotiation request is exempt because it is stored in currentTask.request.
     */
    void checkInterrupt(PacketRequest request) {
        PushFlashDataController currentTask = this.currentTask;
        if(currentTask == null)
            return;
        final Packet pkt = request.getPacket();
        if (pkt instanceof FunDoPkt) {
            FunDoPkt fundoPkt = (FunDoPkt) pkt;
            if (fundoPkt.getType() == 20
                    && fundoPkt.getCommandId() == 1
                    && request != currentTask.request) {
                Log.w(LOG_TAG, "interrupted by new require write flash data instruction");
                failTask(currentTask, new InterruptedException("interrupted by new require write flash data instruction"));
            }
        }
    }

    /**
     * failTask has just moved in-flight packs into pendingPacks, and this drops them too.
     */
    void onDisconnected() {
        PushFlashDataController currentTask = this.currentTask;
        if (currentTask != null) {
            failTask(currentTask, new IOException("disconnected"));
        }
        pendingPacks.clear();
    }

    /**
     * Cancellation is handed to the task looper; a task that is no longer current is only cleaned
     * up there.
     */
    void cancel(final PushFlashDataController task) {
        runOnTaskThread(new Runnable() {
            @Override
            public void run() {
                cancelPush(task);
            }
        });
    }

    /**
     * Returns the controller at once; preparation, including the busy check, runs on the task
     * looper and reports through the callback.
     */
    PushFlashDataController startPush(final int category,
                                      final int version,
                                      final InputStream input,
                                      final boolean closeInput,
                                      final long remoteOffset,
                                      final Integer windowSize,
                                      final Long windowTimeout,
                                      PushFlashDataCallback callback,
                                      boolean callInCallerThread) throws IllegalStateException {
        final PushFlashDataController task = new PushFlashDataController(this, category, version, remoteOffset, windowSize, windowTimeout, callback, callInCallerThread);

        runOnTaskThread(new Runnable() {
            @Override
            public void run() {
                startPreparing(task, input, closeInput);
            }
        });
        return task;
    }

    /**
     * When another task is current, the new one is cleaned up, told it is busy, and its input
     * closed if asked, and currentTask is left unchanged.
     */
    private void startPreparing(final PushFlashDataController task, final InputStream input, final boolean closeInput) {
        if (currentTask != null) {
            final Throwable busy = new IllegalStateException("already an other pushFlashData task, please wait complete or cancel it.");
            task.cleanup();
            if (task.callback != null) {
                Runnable notifyBusy = new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onError(task, busy);
                    }
                };
                if (task.callInCallerThread)
                    postToCallback(notifyBusy);
                else
                    postToTaskHandler(notifyBusy);
            }
            if (input != null && closeInput) {
                try {
                    input.close();
                } catch (Throwable ignored) {
                }
            }
            return;
        }

        // The task is claimed before the copy starts, so a second push during preparation gets the
        // busy error.
        currentTask = task;

        // The cache directory is read here, and the copy runs on the AsyncTask pool off the task
        // looper.
        final File baseDir = session.context().getCacheDir();
        android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream output = null;
                try {
                    // The name combines the task's toString with the current time, giving each
                    // task and moment its own file.
                    String lastSegment = task.toString();
                    String fileName = "flashData" + lastSegment + System.currentTimeMillis();
                    task.dataFile = new File(baseDir, fileName);
                    output = new FileOutputStream(task.dataFile);

                    long size = 0;

                    byte[] buf = new byte[8 * 1024];
                    int n;
                    // Copies until read returns 0 or less, counting bytes so the requested offset
                    // can be checked against the copied size.
                    while ((n = input.read(buf)) > 0) {
                        output.write(buf, 0, n);
                        size += n;
                    }

                    // task.remoteOffset may not exceed the copied size. It is later the first offset
                    // requested and is subtracted in startTransmit.
                    if (task.remoteOffset > size) {
                        throw new IllegalArgumentException("invalid offset");
                    }

                    // The first negotiation round asks for the caller's offset with compression
                    // type 1 and block size 512, with no compressed file yet.
                    runOnTaskThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ensureActive(task))
                                return;

                            Log.d(LOG_TAG, "RequireWriteFlashData");
                            sendWriteFlashRequest(task, task.remoteOffset, 1, 512, null, 0);
                        }
                    });
                } catch (final IllegalArgumentException e) {
                    runOnTaskThread(new Runnable() {
                        @Override
                        public void run() {
                            failTask(task, e);
                        }
                    });
                } catch (final Throwable e) {
                    runOnTaskThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ensureActive(task))
                                return;
                            Log.w(LOG_TAG, "preparing data exception: " + e, e);

                            Exception error;
                            if (e instanceof IOException)
                                error = new IOException("prepare data fail", e);
                            else
                                error = new Exception("prepare data fail", e);
                            failTask(task, error);
                        }
                    });
                } finally {
                    // Runs on the pool thread after the copy whatever the outcome, closing the
                    // cache file and, when asked, the caller's input.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (closeInput) {
                        try {
                            input.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * One negotiation round. A ready compressed file announces its own length and block size; type
     * 1 without a block size is restarted as type 0; type 1 with a block size, or any other type,
     * announces the original size. With no type, size and block are left unset.
     */
    private void sendWriteFlashRequest(final PushFlashDataController task,
                                       final Long remoteOffset,
                                       final Integer remoteCompressType,                             // 压缩方式;null：不尝试压缩，0：不压缩,1:压缩
                                       final Integer remoteCompressSize,                             // 压缩块长度
                                       final File transmitFile,
                                       final int compressBlockSize) {
        // Size of the full copied data, before any offset or compression.
        long sizeOriginal = task.dataFile.length();

        Integer compressBlockSizeInt = 0;
        Long transmitSize = null;
        if (transmitFile != null) {
            transmitSize = transmitFile.length();
            compressBlockSizeInt = remoteCompressSize;
        } else if (remoteCompressType != null) {
            Integer blockSize;
            if (remoteCompressSize == null)
                blockSize = 0;
            else
                blockSize = remoteCompressSize;

            int type = remoteCompressType;
            if (type != 1) {
                transmitSize = sizeOriginal;
            } else if (blockSize == 0) {
                // 不压缩
                sendWriteFlashRequest(task, remoteOffset, 0, blockSize, null, 0);
                return;
            } else {
                compressBlockSizeInt = blockSize;
                transmitSize = sizeOriginal;
            }
        } else {
            compressBlockSizeInt = null;
        }

        Log.d(LOG_TAG, "requireWrite: category=" + task.category + " version=" + task.version
                + " offset=" + remoteOffset + " compressMode=" + remoteCompressType
                + " compressBlockSize=" + compressBlockSizeInt + " transmitSize=" + transmitSize + " originFileSize=" + sizeOriginal);

        // The request is placed on this session and is not added at the tail of its queue.
        final RequestBuilder requestBuilder = Connection.newRequestBuilder(this);
        final Request<RequireWriteResponse> request = requestBuilder.requireWriteFlashData(task.category, task.version, remoteOffset, remoteCompressType, compressBlockSizeInt, transmitSize, null);
        request.setConnection(session);
        request.setAddToTail(false);

        final Integer finalCompressBlockSizeInt = compressBlockSizeInt;
        // Kept in task.request so checkInterrupt can tell the task's own negotiation from a
        // competing one.
        task.request = request.send(new ResponseSink<RequireWriteResponse>() {
            @Override
            public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                Log.w(LOG_TAG,"requireWrite: requireWriteFlashData: onFailure: "+Utils.getCauseChain(error));
                failTask(task,error);
            }

            @Override
            public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> packets) {
                Log.w(LOG_TAG,"requireWrite: requireWriteFlashData: onUnsupported");
                failTask(task,new UnsupportedOperationException("requireWriteFlashData: device unsupported"));
            }

            @Override
            public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> packets, RequireWriteResponse requireWriteResponse) {
                Log.v(LOG_TAG, "requireWrite: requireWriteFlashData onDone: " + requireWriteResponse);
                if (requireWriteResponse == null) {
                    Log.w(LOG_TAG, "requireWrite: requireWriteFlashData: device invalid response");
                    failTask(task, new Exception("requireWriteFlashData: invalid response from device"));
                } else {
                    // On the task thread: a new request sent from here must be stored in task.request
                    // before the connection's worker takes it up (checkInterrupt).
                    runOnTaskThread(new Runnable() {
                        @Override
                        public void run() {
                            onWriteFlashResponse(task, remoteOffset, remoteCompressType, finalCompressBlockSizeInt, transmitFile, compressBlockSize, requireWriteResponse);
                        }
                    });
                }
            }
        });
    }

    /**
     * Decides the next step from what the device accepted: start sending, compress, ask again with
     * adjusted values, or give up.
     */
    private void onWriteFlashResponse(final PushFlashDataController task,
                                      final Long remoteOffset,
                                      final Integer remoteCompressType,
                                      final Integer remoteCompressSize,
                                      final File transmitFile,
                                      final int compressBlockSize,
                                      final RequireWriteResponse responseData) {
        if (!ensureActive(task))
            return;

        Log.d(LOG_TAG, "requireWrite: RequireWriteResponse: category=" + responseData.category
                + " version=" + responseData.version
                + " success=" + responseData.success
                + " offset=" + responseData.offset
                + " compressMode=" + responseData.compressMode
                + " compressBlockSize=" + responseData.compressBlockSize
                + " windowSize=" + responseData.windowSize);

        // A response for another category cannot belong to this negotiation.
        if (responseData.category != task.category) {
            Log.w(LOG_TAG, "requireWrite: RequireWriteResponse: device response flashDataCategory " + responseData.category + " != require " + task.category);
            failTask(task, new Exception("invalid response from device"));
            return;
        }

        Long newOffset = null;
        Integer newCompressType = null;
        Integer newCompressBlockSize = null;
        // The device named no compression mode, so any compressed file is discarded. A success
        // sends the raw file; a failure after a plain request with no offset gives up, and
        // otherwise it asks again uncompressed at the device's offset or with no offset.
        if(responseData.compressMode == null) {
            if(transmitFile != null) {
                transmitFile.delete();
            }
            if(remoteCompressType == null) {
                if (responseData.success) {
                    startTransmit(task, remoteOffset, false, responseData.windowSize, task.dataFile);
                    return;
                } else if (remoteOffset == null) {
                    failTask(task, new Exception("requireWriteFlashData: device response failure, cannot negotiate again."));
                    return;
                }
            } else {
                if (responseData.success) {
                    startTransmit(task, responseData.offset, false, responseData.windowSize, task.dataFile);
                    return;
                }
                newOffset = responseData.offset;
                newCompressBlockSize = remoteCompressSize;
            }

            sendWriteFlashRequest(task, newOffset, null, newCompressBlockSize, null, 0);
            return;
        } else {
            boolean changed = false;
            if (!responseData.compressMode.equals(remoteCompressType)) {
                changed = true;
                newCompressType = responseData.compressMode;
            } else {
                newCompressType = remoteCompressType;
            }
            newCompressBlockSize = remoteCompressSize;
            if (responseData.compressMode != 0) {
                if (responseData.compressBlockSize == null && remoteCompressSize != null) {
                    changed = true;
                    newCompressBlockSize = responseData.compressBlockSize;
                } else if (responseData.compressBlockSize != null
                        && !responseData.compressBlockSize.equals(remoteCompressSize)) {
                    changed = true;
                    newCompressBlockSize = responseData.compressBlockSize;
                }
            }
            if (!responseData.offset.equals(remoteOffset)) {
                changed = true;
                newOffset = responseData.offset;
            } else {
                newOffset = remoteOffset;
            }

            // Unchanged and accepted: no block size sends the raw file with windowing; a missing
            // file or one made with another block size is rebuilt first; otherwise the existing
            // compressed file is sent.
            if(!changed) {
                if (responseData.success) {
                    if (newCompressBlockSize == null || newCompressBlockSize <= 0) {
                        if (transmitFile != null)
                            transmitFile.delete();
                        startTransmit(task, newOffset, true, responseData.windowSize, task.dataFile);
                    } else if (transmitFile == null || compressBlockSize != newCompressBlockSize) {
                        if (transmitFile != null) {
                            // 更新压缩文件
                            transmitFile.delete();
                        }
                        requestWriteFlash(task, newOffset, newCompressType, newCompressBlockSize);
                    } else {
                        startTransmit(task, newOffset, true, responseData.windowSize, transmitFile);
                    }
                    return;
                } else if(newCompressType != 0){
                    newCompressType = 0;
                } else {
                    if (newOffset == 0) {
                        Log.e(LOG_TAG, "requireWrite: RequireWriteResponse failure, cannot negotiate again!");
                        failTask(task, new Exception("requireWriteFlashData: device response failure, cannot negotiate again."));
                        return;
                    }

                    newOffset = 0L;
                }
            }
        }

        // Asks again with the adjusted values; the compressed file and its block size travel along
        // so a later round can reuse the file.
        sendWriteFlashRequest(task, newOffset, newCompressType, newCompressBlockSize, transmitFile, compressBlockSize);
    }

    /**
     * Compresses the data file into a sibling file ending in .t with cmprs1, using the negotiated
     * block size, on the AsyncTask pool, then reports to onCompressFinished on the task looper
     * with either the file or the error.
     */
    private void requestWriteFlash(final PushFlashDataController task, final Long remoteOffset, final Integer compressType, final Integer compressBlock) {
        android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "do compress data");
                File compressedFile = null;
                FileOutputStream output = null;
                Throwable error = null;
                try {
                    compressedFile = new File(task.dataFile.getAbsolutePath() + ".t");
                    output = new FileOutputStream(compressedFile);

                    FileInputStream input = new FileInputStream(task.dataFile);
                    try {
                        KCTBluetoothManager.getInstance().cmprs1(input, output, compressBlock.intValue());
                    } finally {
                        input.close();
                    }
                    output.close();
                } catch (Throwable e) {
                    error = e;
                }
                final File finalCompressed = compressedFile;
                try {
                    if (error == null) {
                        try {
                            // If handing off fails, the stream was already closed above, so output
                            // is cleared and the failure goes through the error hand-off below.
                            runOnTaskThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCompressFinished(task, remoteOffset, compressType, compressBlock, finalCompressed, null);
                                }
                            });
                            return;
                        } catch (Throwable e) {
                            // 输出流已关闭
                            output = null;
                            error = e;
                        }
                    }
                    final Throwable finalError = error;
                    runOnTaskThread(new Runnable() {
                        @Override
                        public void run() {
                            onCompressFinished(task, remoteOffset, compressType, compressBlock, finalCompressed, finalError);
                        }
                    });
                } finally {
                    // Still open only when compression threw before output.close ran.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Compression is kept only if it shrinks the data. Failure or no gain deletes the file and
     * renegotiates with type 0, which the next round announces with block 0.
     */
    private void onCompressFinished(PushFlashDataController task, Long remoteOffset, Integer compressType, Integer compressBlock, File compressedFile, Throwable error) {
        if (!ensureActive(task))
            return;

        File transmitFile = null;
        Integer transmitCompressType = 0;
        Integer transmitCompressBlockSize = 0;
        Long transmitOffset = remoteOffset;
        if (error != null) {
            Log.d(LOG_TAG, "compress data end. some error occur: " + Utils.getCauseChain(error));
            if (compressedFile != null)
                compressedFile.delete();
        } else {
            long size = task.dataFile.length();
            long compressSize = compressedFile.length();
            Log.v(LOG_TAG, "compress data end. originSize=" + size + " compressedSize=" + compressSize);
            // Original 10,000 bytes compressed to 6,000 are kept, and the next round announces
            // transmitSize 6000 for that file.
            if (compressSize < size) {
                transmitFile = compressedFile;
                transmitCompressType = compressType;
                transmitCompressBlockSize = compressBlock;
                transmitOffset = remoteOffset;
            } else {
                Log.d(LOG_TAG, "originSize=" + size + " <= compressedSize=" + compressSize + " do not transmit compressed data");
                compressedFile.delete();
            }
        }

        // The last argument records the block size the file was made with, so onWriteFlashResponse
        // can tell whether the file still matches the device's block size.
        sendWriteFlashRequest(task, transmitOffset, transmitCompressType, compressBlock, transmitFile, transmitCompressBlockSize);
    }


    /**
     * Byte position in the sent file where pack 1 starts; 0 for a compressed file.
     */
    private long baseOffset;
    /**
     * Bytes to send from baseOffset; every pack offset is measured against it.
     */
    private long transmitSize;
    private int packSize;
    private int packTotal;
    private long ackTimeoutMs;
    private boolean windowEnabled;
    /**
     * Set in startTransmit and only reduced afterwards, by onPackSendFailure.
     */
    private int windowSize;
    private ByteBuffer packBuffer;
    /**
     * Next pack index, counted from 1, that fillWindow will send.
     */
    private int nextSeq;
    private int ackedPack; // 已接收到确认发包数量(ackedPack == packTotal表示发送完成)
    private AckTimeoutTask timeoutTask;
    /**
     * 0 means no round-trip sample yet.
     */
    private long smoothedRttMs;
    /**
     * The pack index the last failure restarted from, compared to detect repeats and forward
     * progress.
     */
    private int lastFailedSeq;
    private boolean timeoutFailure;
    private int retryCount;
    private long resendDelayMs;
    private int consecutiveFailures;

    /**
     * headerFile is set only when a separate compressed file is sent, so the task can tell the two
     * files apart.
     */
    private void startTransmit(PushFlashDataController task, Long remoteOffset, boolean windowEnabled, Integer windowSize, File transmitFile) {
        if(transmitFile == task.dataFile) {
            task.headerFile = null;
        } else {
            task.headerFile = transmitFile;
        }

        try {
            task.channel = new FileInputStream(transmitFile).getChannel();
        } catch (Throwable e) {
            failTask(task, e);
            return;
        }

        // The negotiated offset applies only to the raw data file: data of 10,000 bytes at offset
        // 4,000 gives baseOffset 4000 and transmitSize 6000.
        if (remoteOffset == null || transmitFile != task.dataFile) {
            this.baseOffset = 0;
        } else {
            this.baseOffset = remoteOffset;
        }

        this.transmitSize = transmitFile.length() - baseOffset;

        // With an MTU of 247 the pack size becomes max(155, 226) = 226.
        packSize = DEFAULT_PACK_SIZE;
        int mtu = session.getMtu() - 21;
        if (packSize < mtu)
            packSize = mtu;

        // Ceiling division: 6000 bytes in 226-byte packs gives 27 packs. Empty data still yields
        // one pack so the device gets an end.
        packTotal = (int) ((transmitSize + packSize - 1) / packSize);
        if (packTotal == 0) {
            packTotal = 1;
        }

        long originFileSize = task.dataFile.length();
        // The size reported to onPrePush excludes the first task.remoteOffset bytes of the original
        // data.
        long sizeOrigin = originFileSize - task.remoteOffset;

        Log.d(LOG_TAG, "originFileSize=" + originFileSize + " originSize=" + sizeOrigin + " transmitSize=" + transmitSize + " packSize=" + packSize + " packTotal=" + packTotal);

        notifyPrePush(task, sizeOrigin, transmitSize);

        // task.windowTimeout, when set, overrides the 3000 ms acknowledgement timeout.
        this.ackTimeoutMs = task.windowTimeout != null ? task.windowTimeout : DEFAULT_TIMEOUT_MS;

        // A window size from the device takes precedence: above 0 turns the window on, otherwise
        // one pack at a time. Without it, the caller's flag decides, using task.windowSize or 6.
        if (windowSize != null) {
            this.windowEnabled = windowSize > 0;
            this.windowSize = windowSize <= 0 ? 1 : windowSize;
        } else {
            this.windowEnabled = windowEnabled;
            this.windowSize = this.windowEnabled ? (task.windowSize != null ? (task.windowSize) : DEFAULT_WINDOW) : 1;
        }

        // Sized to one pack, so a single channel read fills at most one pack.
        packBuffer = ByteBuffer.allocate(packSize);

        // Per-transfer counters restart here, so nothing from an earlier negotiation or transfer
        // carries over.
        nextSeq = 1;
        ackedPack = 0;
        timeoutTask = null;
        smoothedRttMs = 0;
        lastFailedSeq = 0;
        retryCount = 0;
        resendDelayMs = 0;
        pendingResend = null;
        consecutiveFailures = 0;

        inFlightPacks.clear();
        sentPacks.clear();
        pendingPacks.clear();

        // Reports zero progress against the final totals, then sends the first window.
        notifyProgress(task, packTotal, 0, transmitSize, 0);

        fillWindow(task);
    }
}
