/*
 * Renders a session's pace list in two row kinds, chosen by each Pace's type. Type 0 rows show the
 * kilometre number, the pace time and a progress bar, while rows of any other type show a single
 * text line. getDefItemViewType hands the type to onCreateDefViewHolder, which picks the layout
 * and holder, and convert then fills whichever holder it receives.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.app.common.util.AppContextHolder;

import com.dradanor.osportplus.bean.Pace;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class PaceAdapter extends BaseTurboAdapter<Pace, BaseViewHolder> {


    public PaceAdapter(Context context, ArrayList<Pace> datas) {
        super(context, datas);
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only 0 selects the pace row; every other value, not just 1, falls through to the times
        // layout.
        if (viewType == 0) {
            View view = inflateItemView(R.layout.item_sport_pace, parent);
            return new PaceViewHolder(view);
        } else {
            View view = inflateItemView(R.layout.item_sport_pace_times, parent);
            return new PaceTimesViewHolder(view);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    protected void convert(BaseViewHolder holder, Pace pace) {
        if (holder instanceof PaceViewHolder) {
            int kilometre = pace.getKilometre();
            int s = pace.getPace();
            int progress = pace.getProgress();
            int totalProgress = pace.getTotalProgress();

            // Pace is a count of seconds printed as minutes'seconds", with the seconds padded to
            // two digits: 325 gives 5'25" and 305 gives 5'05".
            String minStr = s / 60 + "'";
            String secStr = s % 60 < 10 ? "0" + s % 60 + "\"" : s % 60 + "\"";
            String paceStr = minStr + secStr;

            PaceViewHolder paceViewHolder = (PaceViewHolder) holder;
            paceViewHolder.minText.setText("" + kilometre);
            paceViewHolder.paceText.setText("" + paceStr);

            // setProgress clamps to the current max, so the max is set first; otherwise a recycled
            // bar could cut the progress to an older row's total.
            paceViewHolder.progressBar.setMax(totalProgress);
            paceViewHolder.progressBar.setProgress(progress);

            if(pace.isBest()) {
                paceViewHolder.progressBar.setProgressDrawable(AppContextHolder.getDrawable(R.drawable.sport_pace_best_progress));
            } else {
                // A recycled holder may still carry the best-pace drawable. For ordinary rows the
                // default drawable, saved when the holder was built, is put back.
                paceViewHolder.progressBar.setProgressDrawable(paceViewHolder.defaultProgressDrawable);
            }
        } else if (holder instanceof PaceTimesViewHolder) {
            String str = pace.getStr();
            PaceTimesViewHolder paceTimesViewHolder = (PaceTimesViewHolder) holder;
            paceTimesViewHolder.timesText.setText(str);
        }

    }

    class PaceViewHolder extends BaseViewHolder {

        TextView minText;
        TextView paceText;
        ProgressBar progressBar;
        Drawable defaultProgressDrawable;

        public PaceViewHolder(View itemView) {
            super(itemView);
            minText = findViewById(R.id.tv_sport_pace_item_min);
            paceText = findViewById(R.id.tv_sport_pace_item_pace);
            progressBar = findViewById(R.id.pb_sport_pace);
            // The layout's own drawable is saved before any bind changes it, so convert can
            // restore it for rows that are not the best.
            defaultProgressDrawable = progressBar.getProgressDrawable();
        }
    }

    class PaceTimesViewHolder extends BaseViewHolder {

        TextView timesText;

        public PaceTimesViewHolder(View itemView) {
            super(itemView);
            timesText = findViewById(R.id.tv_sport_pace_item_times);
        }

    }
}
