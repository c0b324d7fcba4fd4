/*
 * Turns one workout's stored split records into per-kilometre pace rows and summary rows, plus
 * average and fastest pace strings, and pushes them to its view. The constructor registers itself
 * with the view, and showLapDetail must then supply the SportSummary before onSuccess2. onSuccess2
 * runs loadStartTime, loadSplits, markBestPace and updateSummary in that order, then hands the row
 * list to showPaceList. The fields hold the running state of the split loop (carried-over
 * distance, current kilometre, its start time, pace sum and extremes); loadSplits writes them and
 * the two later steps read them.
 */
package app.sport.report2;

import android.text.SpannableStringBuilder;

import app.util.AppUtils;

import com.dradanor.osportplus.bean.Pace;
import com.dradanor.osportplus.function.sportmode.common.SportCommonLapView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonPaceListView;
import com.dradanor.silvercrest.R;

import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.data.DaoManager;

import org.greenrobot.greendao.query.QueryBuilder;

import data.greendao.dao.SportDeltaDao;

import java.util.ArrayList;
import java.util.List;

public class PacePresenter implements SportCommonLapView {
    private SportCommonPaceListView view;
    private SportSummary sportData = null;//运动详细信息
    private long startTime = 0;
    /**
     * Raw list of SportTrack rows returned by the split query, kept in query order.
     */
    private List sportDeltas = null;//分段实体集合
    private ArrayList<Pace> paces = null;//运动数据
    private String avgPaceText = "0'00\"";
    private String bestPaceText = "0'00\"";
    private int slowestPace = 0;//最慢 分段比较用，越大表示速度越慢，pace大的更慢
    private int fastestPace = 0;//最快 分段比较用，越小表示速度越快，pace小的更快
    private int totalPaceSum = 0;//求出每公里的运动耗时总和
    private long kmStartTime = 0;//公里开始时间点
    private int remainderMeters = 0;//公里剩余米数
    private int kmCount = 0;//当前公里数

    public PacePresenter(SportCommonPaceListView view) {
        this.view=view;
        view.setPresenter(this);
    }


    /**
     * 获取运动开始时间
     */
    private void loadStartTime() {
        // startTime holds the summary's delta index, not a clock time; loadSplits uses it as the
        // query key.
        startTime = sportData.getDeltaIndex();
    }
    /**
     * 从数据库中加载Splits信息
     */
    private void loadSplits() {
        //查找数据库
        QueryBuilder<SportTrack> qb = DaoManager.getInstance(AppUtils.getContext()).getSportDeltaDao().queryBuilder();
        // When this query returns no rows, resetState is skipped, so paces and the totals keep
        // whatever they held before.
        qb.where(SportDeltaDao.Properties.DeltaIndex.eq(startTime));
        sportDeltas = qb.build().list();
        if (sportDeltas != null && sportDeltas.size() != 0) {
            //先重置数据
            resetState();
            paces = new ArrayList();
            //罗列出拥有的公里以及剩余米数(最后一个分段跑不到1公里)
            for (int i = 0; i < sportDeltas.size(); i++) {
                SportTrack sportDelta = (SportTrack) sportDeltas.get(i);
                //当前增量的米数
                int currentIncrementMeters = sportDelta.getMaxPace();//记录的同步表中，分段的米数
                //当前一共跑了多少米
                remainderMeters += currentIncrementMeters;
                //起始公里开始时间
                if (i == 0) {
                    // Kilometre timing starts at the end time of the first record, not at zero.
                    kmStartTime = sportDelta.getEndTime();
                }
                //满足1公里
                if (remainderMeters >= 1000) {
                    //公里剩余米数
                    remainderMeters = remainderMeters % 1000;
                    //公里数++
                    kmCount++;
                    //当前公里耗时
                    Pace p = null;
                    // Elapsed time since the kilometre began. The next line scales it by 1000 over
                    // the distance covered (1000 plus the leftover metres) and divides by 1000 to
                    // get seconds per kilometre: a leftover of 200 m and 360000 gives
                    // 1000/1200*360000/1000 = 300 s.
                    int currentKMTime = (int) (sportDelta.getEndTime() - kmStartTime);
                    //当前公里配速，秒
                    int currentKMPace = (int) (1000.0 / (remainderMeters + 1000) * currentKMTime / 1000.0);
                    //设置分段配速的最大和最小值,用来标明最快最慢，用于最后配速展示和进度
                    if (kmCount == 1) {
                        // The first finished kilometre seeds both extremes, so later comparisons
                        // start from a real pace rather than 0.
                        slowestPace = currentKMPace;
                        fastestPace = currentKMPace;
                    } else {
                        if (currentKMPace > slowestPace) {
                            slowestPace = currentKMPace;//数值越大，速度越慢
                        }
                        if (currentKMPace < fastestPace) {
                            fastestPace = currentKMPace;//数值越小，速度越快
                        }
                    }
                    // The next kilometre is timed from the estimated moment this one was finished
                    // (its start plus the pace in ms), not from this record's end time: with a
                    // start of 0 and a pace of 300 s, the next start is 300000.
                    kmStartTime = kmStartTime + currentKMPace * 1000;

                    //累加获取
                    totalPaceSum = totalPaceSum + currentKMPace;
                    //公里分段配速数据
                    p = new Pace();
                    // Type 0 marks a kilometre row; progress starts as the pace itself, and
                    // markBestPace later sets the total it is measured against.
                    p.setType(0);
                    p.setKilometre(kmCount);
                    p.setPace(currentKMPace);
                    p.setProgress(currentKMPace);
                    paces.add(p);
                    //每5公里或最后一个分段标注
                    if(kmCount % 5 == 0 || i == sportDeltas.size() - 1) {
                        //截止到当前总耗时，
                        int totalKMPaceSum = totalPaceSum;
                        // Minutes are zero-padded, e.g. 3907 s gives "1:05:07".
                        int hour = totalKMPaceSum / 3600;
                        int minute = (totalKMPaceSum % 3600) / 60;
                        int second = totalKMPaceSum%60;
                        String secondStr = second < 10 ? "0" + second : second + "";
                        String durationTimeStr = hour + ":" + (minute < 10 ? "0" + minute : minute + "") + ":" + secondStr;
                        //标注:每公里耗时
                        String splitsAverage = kmCount + AppUtils.getString(R.string.sport_pace_annotation1) + " " + durationTimeStr;
                        // Type 1 rows carry only text. This one is added after every fifth
                        // kilometre and when the last record finishes a kilometre, and its time is
                        // the sum of whole-kilometre paces so far.
                        p = new Pace();
                        p.setType(1);
                        p.setStr(splitsAverage);
                        paces.add(p);
                    }
                }else{

                    // Reached when the last record leaves the running total under 1000 m. The
                    // unfinished distance then gets a text row timed from the last kilometre
                    // start; this covers a leftover after finished kilometres as well as a workout
                    // under 1 km.
                    if (i == sportDeltas.size() - 1) {
                        //最后一个分段，但是一个公里都没达到
                        //当前公里耗时
                        int currentKMTime = (int) (sportDelta.getEndTime() - kmStartTime) / 1000;
                        // Here the time is already in seconds, and minutes are not zero-padded, so
                        // 65 s gives "0:1:05".
                        int hour = currentKMTime / 3600;
                        int minute = (currentKMTime % 3600) / 60;
                        int second = currentKMTime%60;
                        String secondStr = second < 10 ? "0" + second : second + "";
                        String durationTimeStr = hour + ":" + minute + ":" + secondStr;
                        //标注:最后未完成公里耗时
                        String splitsAverage = AppUtils.getString(R.string.sport_pace_annotation2) + " " + durationTimeStr;
                        Pace p = new Pace();
                        p.setType(1);
                        p.setStr(splitsAverage);
                        paces.add(p);
                    }
                }

            }
        }

    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Called at the start of each non-empty load so that a repeated onSuccess2 starts its
        // totals from zero; paces is replaced right after.
        paces = null;//运动数据
        avgPaceText = "0'00\"";//平均配速
        bestPaceText = "0'00\"";//最快配速
        slowestPace = 0;//最慢 分段比较用，越大表示速度越慢，pace大的更慢
        fastestPace = 0;//最快 分段比较用，越小表示速度越快，pace小的更快
        totalPaceSum = 0;//求出每公里的运动耗时总和
        kmStartTime = 0;//公里开始时间点
        remainderMeters = 0;//公里剩余米数
        kmCount = 0;//当前公里数
    }


    /**
     * 设置标记最快的公里
     */
    private void markBestPace() {
        // Skipped when paces is null or empty, so an empty load leaves nothing marked.
        if (paces != null && paces.size() > 0) {
            for (int i = 0; i < paces.size(); i++) {
                Pace p = (Pace) paces.get(i);
                //公里分段配速数据
                if (p.getType() == 0) {
                    //以最慢配速作为进度总量
                    p.setTotalProgress(slowestPace);
                    //最快公里
                    if (fastestPace == p.getPace()) {
                        // Every kilometre row equal to fastestPace is marked, so tied rows are all
                        // best. Each bar's total is slowestPace, so the slowest kilometre fills
                        // its bar.
                        p.setBest(true);
                    }
                }
            }
        }
    }

    /**
     * 更新概要
     */
    private void updateSummary() {
        //公里数不等于0的时候才更新，否则就显示初始状态（全为0）
        if (kmCount != 0) {//最快配速的text
            // Runs only when at least one kilometre was finished; otherwise the texts keep their
            // current values, "0'00\"" after a reset. Seconds become m'ss", for example 305 gives
            // 5'05".
            int fastestPace2 = fastestPace;
            int fastestPaceMinute = fastestPace2 / 60;
            int fastestPaceS = fastestPace2 % 60;
            String fastestPaceSecond = fastestPaceS < 10 ? "0" + fastestPaceS : "" + fastestPaceS;
            bestPaceText = fastestPaceMinute + "'" + fastestPaceSecond + "\"";

            //平均配速text
            int averagePace = totalPaceSum / kmCount;
            // The average comes from integer division of the pace sum by the kilometre count: 905
            // s over 3 km gives 301, shown as 5'01".
            int averagePaceMinute = averagePace / 60;
            int averagePaceS = averagePace % 60;
            String averagePaceSecond = averagePaceS < 10 ? "0" + averagePaceS : "" + averagePaceS;
            avgPaceText = averagePaceMinute + "'" + averagePaceSecond + "\"";


        }
        //最快配速颜色设置
        SpannableStringBuilder bestPace = AppUtils.getColorSpannable(bestPaceText, AppUtils.getColor(R.color.progress_bg1_pace_color), 0, bestPaceText.length());
        // Both texts are coloured over their whole length with the same colour; the average goes
        // to the header and the fastest to the footer.
        SpannableStringBuilder averagePace = AppUtils.getColorSpannable(avgPaceText, AppUtils.getColor(R.color.progress_bg1_pace_color), 0, avgPaceText.length());
        //设置头和尾
        view.showPaceHeader(averagePace);
        view.showPaceFooter(bestPace);


    }

    @Override
    public void showLapDetail(SportSummary sportData) {
        // Must be called before onSuccess2, since loadStartTime reads this summary.
        this.sportData = sportData;
    }

    @Override
    public void showLapList(SportRecord2 sportData) {
    }

    @Override
    public void onSuccess2() {
        loadStartTime();
        loadSplits();
        markBestPace();
        updateSummary();
        // paces is still null here if no split rows have ever been loaded.
        view.showPaceList(paces);
    }

    @Override
    public void onFailure2() {
    }
}
