/*
 * Draws a GPS track as a polyline on a solid background. On each onDraw, LocationTransfer converts
 * the latitude and longitude list set by setLocationList to pixels, using the size last read in
 * onMeasure, and the points are then joined one to the next. Colours come from XML as resource ids
 * and are resolved at draw time. Changing the list does not redraw by itself; refresh must be
 * called.
 */
package com.dradanor.osportplus.view.TraView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;


import com.google.android.gms.maps.model.LatLng;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryView extends View{
   private List<LatLng> listLocationPoint =new ArrayList<>();
   private int lineColor,BackGroundColor,lineSize,heightMode,width,height;
    private LocationTransfer mLocationTransfer;
    private final static String TAG="TrajectoryView";

    public TrajectoryView(Context context) {
        super(context);
        mLocationTransfer=new LocationTransfer(context);
    }

    public TrajectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        obtainStyledAttributes(attrs);
        mLocationTransfer=new LocationTransfer(context);
    }


    public TrajectoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttributes(attrs);
        mLocationTransfer=new LocationTransfer(context);
    }

    public TrajectoryView setLocationList(List<LatLng> latLngs) {
        // Copies the given points into the view's own list, so later additions to or removals from
        // the caller's list are not drawn.
        listLocationPoint.clear();
        listLocationPoint.addAll(latLngs);
        return this;
    }
    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TrajectoryView);
        // Both colours are stored as resource ids, not colour values, and onDraw turns them into
        // colours with getResources().getColor.
        lineColor = typedArray.getResourceId(1, R.color.colorAccent);
        BackGroundColor = typedArray.getResourceId(0, R.color.progress_zone1_color);
        lineSize = typedArray.getInt(2, 10);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Point> locationTransfer = mLocationTransfer.makeScreenPoint(listLocationPoint, width, height);
        canvas.drawColor(getResources().getColor(BackGroundColor));
        if (locationTransfer.size()>0){
            Paint paint=new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(lineColor));
            paint.setStrokeWidth(lineSize);
            for (int i = 0; i < locationTransfer.size(); i++) {
                if ((i + 1) < locationTransfer.size()) {
                    // Every point is shifted 20 pixels right and down, which moves the whole track
                    // away from the top-left edge.
                    canvas.drawLine(locationTransfer.get(i).x +20,
                            locationTransfer.get(i).y +20,
                            locationTransfer.get(i + 1).x +20,
                            locationTransfer.get(i + 1).y +20 , paint);
                } else {
                    // The last point has no successor, so a zero-length line is drawn at its own
                    // position.
                    canvas.drawLine(locationTransfer.get(i).x +20,
                            locationTransfer.get(i).y +20,
                            locationTransfer.get(i).x +20,
                            locationTransfer.get(i).y +20 , paint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are taken from the measure specs, which can differ from the final laid-out size;
        // onDraw scales the track to these values.
        width=MeasureSpec.getSize(widthMeasureSpec);
        height=MeasureSpec.getSize(heightMeasureSpec);
        Log.d(TAG, "onMeasure:  width"+width+"  height"+height);
        heightMode=MeasureSpec.getMode(heightMeasureSpec);
    }

    public void refresh(){
        invalidate();
    }
}
