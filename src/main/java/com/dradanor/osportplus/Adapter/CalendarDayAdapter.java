/*
 * Shows one image per calendar day in a list, each from a Bitmap, and reports taps on a row to a
 * single listener. Every row uses the same view type and layout. The holder looks up the image and
 * its clickable container once, and convert fills them on each bind. The listener set through
 * setListener is read only when a click happens, so it must be set before rows can be tapped.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class CalendarDayAdapter extends BaseTurboAdapter<Bitmap, BaseViewHolder> {


    /**
     * Receiver of day taps; it stays null until setListener is called.
     */
    private OnDayClickListener listener;

    public CalendarDayAdapter(Context context, ArrayList<Bitmap> items) {
        super(context, items);
    }


    public void setListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.item_calendar_day_sport, parent);
        return new CalendarDayViewHolder(view);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Bitmap item) {
        if (holder instanceof CalendarDayViewHolder) {
            CalendarDayViewHolder dayViewHolder = (CalendarDayViewHolder) holder;
            dayViewHolder.image.setImageBitmap(item);

            dayViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback carries no position or bitmap, so the receiver only learns that
                    // some day was tapped.
                    listener.onDayClick();
                }
            });
        }
    }

    class CalendarDayViewHolder extends BaseViewHolder {

        ImageView image;
        LinearLayout container;

        public CalendarDayViewHolder(View itemView) {
            super(itemView);
            image = findViewById(R.id.img_calendar_daysport);
            container = findViewById(R.id.llCalendarDaySport);
        }
    }


    public interface OnDayClickListener {
        void onDayClick();
    }
}
