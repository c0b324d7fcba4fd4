// Stand-in for a MediaTek watch (MTK2502, device type 0, and MTK2503, type 5), which cannot be had:
// plays the watch's side of the WearableManager link.
package watch;

import android.bluetooth.BluetoothDevice;
import android.location.Location;

import com.mediatek.wearable.WearableManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Set as the WearableManager's watch link. It keeps the text body of every command the app sends
 * ("GET,0", "SET,45,..."), and answers a command starting with a given part with the reply bodies it
 * was given for it. The watch's own messages carry four header fields before the body
 * ("kct_pedometer KCT_PEDOMETER 0 len body"), as the app's 2503 parser KCTBluetoothCommand.d2a_MTK_command
 * reads them (the body from the fifth space-separated field on); the 2502 path finds its fields by content.
 * The workouts it was given ({@link #addSport}, {@link #addSport2502}) answer the sport index request
 * GET,17 and the record requests GET,18. Connect and disconnect requests are taken at once; a scan
 * finds the device given. It keeps the 2502 alarms it was given ({@link #addAlarm}) or sent and
 * acknowledges each watch-face image chunk it is sent.
 */
public class MtkWatch implements WearableManager.WatchLink {
    private final List<String> received = new ArrayList<>();
    private final Map<String, List<String>> answers = new LinkedHashMap<>();
    private final BluetoothDevice device;
    /** Characters of a workout record in one GET,18 packet. */
    private static final int PACKET = 200;
    private final TreeMap<Integer, String> sports = new TreeMap<>();
    /** The alarms held, each as SET,13 and GET,15 carry it. */
    private final List<String> alarms = new ArrayList<>();

    public MtkWatch(BluetoothDevice device) {
        this.device = device;
        WearableManager.getInstance().setWatchLink(this);
    }

    /**
     * Command bodies the app sent, oldest first.
     */
    public List<String> received() {
        return received;
    }

    /**
     * Each later command whose body starts with commandPart is answered with these bodies, in order
     * (so the app's "RET,GET,10" acknowledgement is not taken for a new "GET,10" request).
     */
    public void answer(String commandPart, String... replies) {
        List<String> list = answers.get(commandPart);
        if (list == null) answers.put(commandPart, list = new ArrayList<>());
        for (String reply : replies) list.add(reply);
    }

    /**
     * The watch sends one message of its own.
     */
    public void send(String body) {
        WearableManager.getInstance().receive(("kct_pedometer KCT_PEDOMETER 0 " + body.length() + " " + body).getBytes());
    }

    /**
     * A workout of a 2503 watch (firmware 2.02 on), listed by GET,17 and sent as one GET,18 record
     * [type, start "yyyy|MM|dd|HH|mm|ss", seconds, metres, kcal, pace (s/km), speed (km/h),
     * "cadence|steps", stride (cm), altitude (m), heart rate, "pause seconds:pauses", longest and
     * shortest stride, then the lists per point joined by '|': heart rates, cadences, speeds, paces,
     * altitudes, and the track "lat|lng:lat|lng...", then "end"]. points: {seconds from start,
     * latitude, longitude, altitude in m}; heartRates: one reading a point.
     */
    public void addSport(Date start, int type, int kcal, int steps, int[] heartRates, double[]... points) {
        double[] totals = totals(points);
        int seconds = (int) totals[0], metres = (int) totals[1], cadence = seconds == 0 ? 0 : steps * 60 / seconds;
        int stride = steps == 0 ? 0 : metres * 100 / steps, heart = 0, altitude = 0;
        StringBuilder hearts = new StringBuilder(), cadences = new StringBuilder(), speeds = new StringBuilder();
        StringBuilder paces = new StringBuilder(), altitudes = new StringBuilder(), track = new StringBuilder();
        for (int i = 0; i < points.length; i++) {
            double[] q = points[i];
            String sep = i == 0 ? "" : "|";
            double[] leg = i == 0 ? new double[]{0, 0} : totals(points[i - 1], q);
            hearts.append(sep).append(heartRates[i]);
            cadences.append(sep).append(cadence);
            speeds.append(sep).append(String.format(Locale.ROOT, "%.1f", leg[0] == 0 ? 0 : leg[1] / leg[0] * 3.6));
            paces.append(sep).append(leg[1] == 0 ? 0 : Math.round(leg[0] * 1000 / leg[1]));
            altitudes.append(sep).append((int) q[3]);
            track.append(i == 0 ? "" : ":").append(String.format(Locale.ROOT, "%.6f|%.6f", q[1], q[2]));
            heart += heartRates[i];
            altitude += (int) q[3];
        }
        String record = type + "," + new SimpleDateFormat("yyyy|MM|dd|HH|mm|ss", Locale.ROOT).format(start) + "," + seconds
                + "," + metres + "," + kcal + "," + (metres == 0 ? 0 : Math.round(seconds * 1000f / metres)) + ","
                + String.format(Locale.ROOT, "%.1f", seconds == 0 ? 0 : metres * 3.6 / seconds) + "," + cadence + "|" + steps
                + "," + stride + "," + altitude / points.length + "," + heart / points.length + ",0:0," + stride + "," + stride
                + "," + hearts + "," + cadences + "," + speeds + "," + paces + "," + altitudes + "," + track + ",end";
        sports.put(sports.isEmpty() ? 1 : sports.lastKey() + 1, record);
    }

    /**
     * A workout of a 2502 watch (firmware 2.01), listed by GET,17 and sent as one GET,18 record of
     * comma-separated rows, each field as DataProcessingService stores it and the sport pages read it:
     * the summary [type|mode|state|start|end|seconds|steps|metres|kcal|heart average|maximum|altitude
     * average (m)|pace (s/km)], then per point a track row [index|time|cadence (steps/min)|metres since
     * the point before|kcal|heart rate|pace (s/km) of the leg to it (the first point: from it)|altitude
     * (m)] and a location row [index|time|lat|lng]. Times are seconds of the watch's local clock.
     */
    public void addSport2502(Date start, int type, int kcal, int steps, int[] heartRates, double[]... points) {
        double[] totals = totals(points);
        int seconds = (int) totals[0], metres = (int) totals[1], cadence = seconds == 0 ? 0 : steps * 60 / seconds;
        long begin = (start.getTime() + TimeZone.getDefault().getOffset(start.getTime())) / 1000;
        int max = 0, sum = 0, altitude = 0, covered = 0;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < points.length; i++) {
            double[] leg = totals(points[Math.max(i - 1, 0)], points[Math.min(Math.max(i, 1), points.length - 1)]);
            int pace = leg[1] == 0 ? 0 : (int) Math.round(leg[0] * 1000 / leg[1]);
            int metresTo = (int) totals(Arrays.copyOf(points, i + 1))[1];
            long time = begin + (long) points[i][0];
            rows.append(",").append(i).append("|").append(time).append("|").append(cadence).append("|").append(metresTo - covered)
                    .append("|").append(kcal * i / Math.max(points.length - 1, 1)).append("|").append(heartRates[i]).append("|")
                    .append(pace).append("|").append((int) points[i][3]);
            rows.append(",").append(i).append("|").append(time).append("|")
                    .append(String.format(Locale.ROOT, "%.6f|%.6f", points[i][1], points[i][2]));
            covered = metresTo;
            max = Math.max(max, heartRates[i]);
            sum += heartRates[i];
            altitude += (int) points[i][3];
        }
        sports.put(sports.isEmpty() ? 1 : sports.lastKey() + 1, type + "|0|0|" + begin + "|" + (begin + seconds) + "|" + seconds
                + "|" + steps + "|" + metres + "|" + kcal + "|" + sum / points.length + "|" + max + "|" + altitude / points.length + "|"
                + (metres == 0 ? 0 : Math.round(seconds * 1000f / metres)) + rows);
    }

    /**
     * {seconds, metres} from the first point to the last.
     */
    private static double[] totals(double[]... points) {
        double metres = 0;
        for (int i = 1; i < points.length; i++) {
            float[] d = new float[1];
            Location.distanceBetween(points[i - 1][1], points[i - 1][2], points[i][1], points[i][2], d);
            metres += d[0];
        }
        return new double[]{points[points.length - 1][0] - points[0][0], metres};
    }

    /**
     * GET,17 lists the workouts held; GET,18,index sends that workout in packets of at most
     * PACKET characters, "GET,18,index,count,number,part", each next one once the app acknowledges
     * the one before (RET,GET,18,index,count,number). A workout whose last packet is acknowledged
     * is synced and no longer listed.
     */
    private boolean answerSport(String body) {
        String[] f = body.split(",");
        if (body.equals("GET,17")) {
            StringBuilder list = new StringBuilder("GET,17");
            for (Integer index : sports.keySet()) list.append(",").append(index);
            send(list.toString());
        } else if (f.length == 3 && body.startsWith("GET,18,") && sports.containsKey(Integer.valueOf(f[2]))) {
            sendSportPacket(Integer.parseInt(f[2]), 1);
        } else if (f.length == 6 && body.startsWith("RET,GET,18,") && sports.containsKey(Integer.valueOf(f[3]))) {
            if (Integer.parseInt(f[5]) < Integer.parseInt(f[4])) {
                sendSportPacket(Integer.parseInt(f[3]), Integer.parseInt(f[5]) + 1);
            } else {
                sports.remove(Integer.valueOf(f[3]));
            }
        } else {
            return false;
        }
        return true;
    }

    private void sendSportPacket(int index, int number) {
        String record = sports.get(index);
        int count = (record.length() + PACKET - 1) / PACKET;
        send("GET,18," + index + "," + count + "," + number + ","
                + record.substring((number - 1) * PACKET, Math.min(record.length(), number * PACKET)));
    }

    /**
     * An alarm of a 2502 watch, in the layout of firmware 2.01 on: "HH:mm|days|type|snooze|on|remind
     * type", days the seven repeat flags from Sunday ("0100010").
     */
    public void addAlarm(String time, String days, int type, int snooze, boolean on, int remindType) {
        alarms.add(time + "|" + days + "|" + type + "|" + snooze + "|" + (on ? 1 : 0) + "|" + remindType);
    }

    /**
     * SET,13,count,alarms replaces the alarms held and GET,15 lists them ("GET,15,count,alarms"); each
     * watch-face image chunk "SET,31,1,type,total,number,size,bytes" is acknowledged with
     * "RET,SET,31,1,type,total,number".
     */
    private boolean answerSetting(String body) {
        String[] f = body.split(",", 8);
        if (body.startsWith("SET,13,")) {
            List<String> sent = Arrays.asList(body.split(","));
            alarms.clear();
            alarms.addAll(sent.subList(3, sent.size()));
        } else if (body.equals("GET,15")) {
            StringBuilder list = new StringBuilder("GET,15,").append(alarms.size());
            for (String alarm : alarms) list.append(",").append(alarm);
            send(list.toString());
        } else if (f.length == 8 && body.startsWith("SET,31,1,")) {
            send("RET,SET,31,1," + f[3] + "," + f[4] + "," + f[5]);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onConnect(BluetoothDevice remote) {
        WearableManager.getInstance().setConnectState(WearableManager.STATE_CONNECTED);
    }

    @Override
    public void onDisconnect(BluetoothDevice remote) {
        WearableManager.getInstance().setConnectState(WearableManager.STATE_DISCONNECTED);
    }

    @Override
    public void onScan(boolean start) {
        if (start && device != null) WearableManager.getInstance().reportScannedDevice(device);
    }

    @Override
    public void onSend(String tag, byte[] data) {
        String body = new String(data);
        received.add(body);
        if (answerSport(body) || answerSetting(body)) return;
        for (Map.Entry<String, List<String>> entry : answers.entrySet()) {
            if (body.startsWith(entry.getKey())) {
                for (String reply : entry.getValue()) send(reply);
            }
        }
    }
}
