/*
 * Builds a per-kilometre pace list from stored sport track samples and passes it, with average and
 * best pace text, to a pace list view. onSuccess2 runs the steps in a fixed order. buildPaces
 * queries the samples and fills the split list and running totals; markBestPace flags the fastest
 * splits from those totals; showSummary formats the header and footer before the list itself is
 * shown. All steps share the instance fields, so they must run in that order, and resetState
 * clears them at the start of each rebuild that finds samples.
 */
package app.sport.pace;

import android.text.SpannableStringBuilder;

import app.data.DaoManager;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.util.AppUtils;

import com.dradanor.osportplus.bean.Pace;
import com.dradanor.osportplus.function.sportmode.common.SportCommonLapView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonPaceListView;
import com.dradanor.silvercrest.R;

import data.greendao.dao.SportDeltaDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PaceCalculator implements SportCommonLapView {
    private SportCommonPaceListView view;

    /**
     * Key matched against the DeltaIndex column to select the samples; nothing shown here changes
     * it from 0.
     */
    private long startIndex = 0;
    private List deltas = null;

    // 结果
    private ArrayList<Pace> paces = null;
    private String averagePace = "0'00\"";
    private String bestPace = "0'00\"";
    /**
     * Slowest split in seconds, used as the bar scale in markBestPace; minPaceSeconds is the
     * fastest split and marks the best rows.
     */
    private int maxPaceSeconds = 0;
    private int minPaceSeconds = 0;

    private int totalSeconds = 0;     // 总共的秒数, 用于计算平均配速

    private long kmStartTime = 0;     // 当前公里的开始时间
    private int remainderMeters = 0;   // 刚完成一公里后，剩余的米数
    private int kilometreCount = 0;   // 公里计数器

    /**
     * Registers itself with the view as its presenter, so the view can call back into onSuccess2
     * and the other listener methods.
     */
    public PaceCalculator(SportCommonPaceListView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    private void prepare() {
    }

    /**
     * Walks the samples in query order and adds each sample's getMaxPace value to a metre counter.
     * Each time the counter reaches 1000 it emits a split row, and extra text rows mark every
     * fifth kilometre and the end of the data.
     */
    private void buildPaces() {
        // 查询总的原始数据
        QueryBuilder<SportTrack> selectBuilder = DaoManager.getInstance(AppUtils.getContext()).getSportDeltaDao().queryBuilder();
        WhereCondition condition = SportDeltaDao.Properties.DeltaIndex.eq(startIndex);
        selectBuilder.where(condition);
        deltas = selectBuilder.build().list();
        // With no samples it returns before resetState, so paces and the summary fields keep
        // whatever an earlier run left (initially null and 0'00").
        if (deltas == null || deltas.size() == 0) {
            return;
        }

        resetState();
        paces = new ArrayList<>();

        for (int i = 0; i < deltas.size(); ++i) {
            SportTrack buf = (SportTrack) deltas.get(i);
            int speed = buf.getMaxPace();

            remainderMeters += speed;

            // The first sample's end time starts the first kilometre clock, so that sample's
            // distance counts toward the first split but its duration does not.
            if (i == 0) {
                kmStartTime = buf.getEndTime();
            }

            if (remainderMeters >= 1000) {
                // Keeps only the overshoot past the kilometre, which carries into the next split.
                remainderMeters %= 1000;
                ++kilometreCount;

                int kmPace = (int) (buf.getEndTime() - kmStartTime);  // 完成一公里所用的时间
                // Scales the elapsed time down by the overshoot so the split approximates exactly
                // 1000 m, then converts ms to whole seconds; e.g. 300000 ms with 50 m over gives
                // 1000/1050*300000/1000 = 285 s.
                int kmSeconds = (int) ((double) 1000 / (1000 + remainderMeters) * kmPace / 1000);   // 时间 秒 单位

                if (kilometreCount == 1) {
                    maxPaceSeconds = kmSeconds;
                    minPaceSeconds = kmSeconds;
                } else {
                    maxPaceSeconds = (kmSeconds > maxPaceSeconds) ? kmSeconds : maxPaceSeconds;
                    minPaceSeconds = (kmSeconds < minPaceSeconds) ? kmSeconds : minPaceSeconds;
                }

                // The next kilometre starts at the estimated crossing point rather than at this
                // sample's end, so the overshoot time is charged to the next split; e.g. 285 s
                // advances the clock by 285000 ms.
                kmStartTime = kmStartTime + kmSeconds * 1000;  // 更新下一公里的开始时间

                totalSeconds += kmSeconds;

                Pace pace = new Pace();
                pace.setType(0);
                pace.setKilometre(kilometreCount);
                pace.setPace(kmSeconds);
                pace.setProgress(kmSeconds);
                paces.add(pace);

                // 每5公里一个公里碑
                if (kilometreCount % 5 == 0 || i == deltas.size() - 1) {
                    int totalHour = totalSeconds / 3600;
                    int totalMinutes = (totalSeconds % 3600) / 60;
                    int totalSeconds2 = totalSeconds % 60;
                    // Minutes and seconds are zero-padded, so the result looks like "1:05:07".
                    String totalTime = totalHour + ":" + ((totalMinutes < 10) ? "0" + totalMinutes : "" + totalMinutes) + ":" + ((totalSeconds2 < 10) ? "0" + totalSeconds2 : "" + totalSeconds2);
                    // The row text is the kilometre count, a localized label and the cumulative
                    // time of all completed splits; the final sample also gets one even when the
                    // count is not a multiple of five.
                    String milestone = (kilometreCount) + AppUtils.getString(R.string.sport_pace_annotation1) + " " + totalTime;
                    Pace pace2 = new Pace();
                    pace2.setType(1);
                    pace2.setStr(milestone);
                    paces.add(pace2);
                }

            } else if (i == deltas.size() - 1) {
                // Reached only when the last sample does not complete a kilometre; it reports the
                // time since the current kilometre began, with hours and minutes unpadded, e.g.
                // 65000 ms gives 0:1:05.
                int kmPace = (int) (buf.getEndTime() - kmStartTime);  // 完成最后的公里所用的时间 (不足1公里)
                int seconds = kmPace / 1000;
                int totalHour = seconds / 3600;
                int totalMinutes = (seconds % 3600) / 60;
                int totalSeconds2 = seconds % 60;
                String totalTime = totalHour + ":" + totalMinutes + ":" + ((totalSeconds2 < 10) ? "0" + totalSeconds2 : "" + totalSeconds2);
                String finish = AppUtils.getString(R.string.sport_pace_annotation2) + " " + totalTime;
                Pace pace3 = new Pace();
                pace3.setType(1);
                pace3.setStr(finish);
                paces.add(pace3);
            }
        }
    }

    /**
     * Clears the results and counters so a repeated onSuccess2 does not add to the previous run's
     * totals or list.
     */
    private void resetState() {
        paces = null;
        averagePace = "0'00\"";
        bestPace = "0'00\"";
        maxPaceSeconds = 0;
        minPaceSeconds = 0;
        totalSeconds = 0;     // 总共的秒数, 用于计算平均配速
        kmStartTime = 0;     // 当前公里的开始时间
        remainderMeters = 0;   // 刚完成一公里后，剩余的米数
        kilometreCount = 0;   // 公里计数器
    }

    /**
     * Gives every split row the slowest split as its bar maximum and flags each row equal to the
     * fastest split, so tied splits are all flagged; text rows (type 1) are skipped.
     */
    private void markBestPace() {
        if (paces != null && paces.size() > 0) {
            for (int i = 0; i < paces.size(); ++i) {
                Pace pace = paces.get(i);
                if (pace.getType() == 0) {
                    pace.setTotalProgress(maxPaceSeconds);
                    if (minPaceSeconds == pace.getPace()) {
                        pace.setBest(true);
                    }
                }
            }
        }
    }

    private void showSummary() {
        // Without a completed kilometre both texts stay at the 0'00" default, and the division by
        // kilometreCount is avoided.
        if (kilometreCount != 0){
            int bestPaceMinutes = minPaceSeconds / 60;
            int bestPaceSeconds = minPaceSeconds % 60;
            bestPace = bestPaceMinutes + "'"
                    + ((bestPaceSeconds < 10) ? "0" + bestPaceSeconds : "" + bestPaceSeconds)
                    + "\"";

            // Truncated integer mean of the whole-second splits; e.g. 905 s over 3 km gives 301 s,
            // shown as 5'01".
            int averagePace2 = totalSeconds / kilometreCount;
            int averagePaceMinutes = averagePace2 / 60;
            int averagePaceSeconds = averagePace2 % 60;
            averagePace = averagePaceMinutes + "'"
                    + ((averagePaceSeconds < 10) ? "0" + averagePaceSeconds : "" + averagePaceSeconds)
                    + "\"";
        }
        // Both strings are coloured over their full length before going to the header (average)
        // and footer (best).
        SpannableStringBuilder bestPaceHighLight = AppUtils.getColoredText(bestPace, AppUtils.getColor(R.color.progress_bg1_pace_color), 0, bestPace.length());
        SpannableStringBuilder averagePaceHighLight = AppUtils.getColoredText(averagePace, AppUtils.getColor(R.color.progress_bg1_pace_color), 0, averagePace.length());
        view.showPaceHeader(averagePaceHighLight);
        view.showPaceFooter(bestPaceHighLight);
    }

    @Override
    public void showLapList(SportRecord2 sportRecord2) {

    }

    @Override
    public void showLapDetail(SportSummary sportSummary) {

    }

    /**
     * Called by the view; the rebuilt list is passed to showPaceList last and is still null if a
     * first run found no samples.
     */
    @Override
    public void onSuccess2() {
        prepare();
        buildPaces();
        markBestPace();
        showSummary();
        view.showPaceList(paces);
    }

    @Override
    public void onFailure2() {

    }

}
