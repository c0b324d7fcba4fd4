// Stand-in for com.google.android.gms.maps.SupportMapFragment (play-services-maps): the served
// fragment needs the Google Play services maps module and never calls back without it. This one
// shows a plain view that draws the map's route and markers, fitted to the view.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding one map; getMapAsync hands the map over once the view exists.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext());
        map = new GoogleMap(view);
        view.map = map;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            callback.onMapReady(map);
        }
        pending.clear();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map != null && getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(map);
                }
            });
        } else {
            pending.add(callback);
        }
    }

    /** Draws the polylines and markers, scaled so that all their points fit the view. */
    static class MapView extends View {
        GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
        }

        /**
         * Unlike the Google Maps view, which draws map tiles around the camera at its zoom, this
         * draws only a grey background with the lines and markers. Latitude and longitude are
         * mapped linearly, with no Mercator projection, so that all points fit inside a 40-pixel
         * margin. The zoom given to moveCamera is never used, and the camera target only sets the
         * bounds when there is no line or marker.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(232, 234, 237));
            if (map == null) {
                return;
            }
            List<LatLng> all = new ArrayList<>();
            for (Polyline line : map.polylines) {
                all.addAll(line.getPoints());
            }
            for (Marker marker : map.markers) {
                all.add(marker.getPosition());
            }
            if (all.isEmpty() && map.camera != null) {
                all.add(map.camera.target);
            }
            if (all.isEmpty()) {
                return;
            }
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
            for (LatLng p : all) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
            float pad = 40;
            double spanLat = Math.max(maxLat - minLat, 1e-6);
            double spanLng = Math.max(maxLng - minLng, 1e-6);
            double scale = Math.min((getWidth() - 2 * pad) / spanLng, (getHeight() - 2 * pad) / spanLat);
            float offX = (float) (getWidth() - spanLng * scale) / 2;
            float offY = (float) (getHeight() - spanLat * scale) / 2;
            for (Polyline line : map.polylines) {
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                paint.setStyle(Paint.Style.STROKE);
                List<LatLng> points = line.getPoints();
                for (int i = 1; i < points.size(); i++) {
                    LatLng a = points.get(i - 1);
                    LatLng b = points.get(i);
                    canvas.drawLine(offX + (float) ((a.longitude - minLng) * scale), offY + (float) ((maxLat - a.latitude) * scale),
                            offX + (float) ((b.longitude - minLng) * scale), offY + (float) ((maxLat - b.latitude) * scale), paint);
                }
            }
            for (Marker marker : map.markers) {
                LatLng p = marker.getPosition();
                float x = offX + (float) ((p.longitude - minLng) * scale);
                float y = offY + (float) ((maxLat - p.latitude) * scale);
                Bitmap icon = marker.getIconResource() != 0
                        ? BitmapFactory.decodeResource(getResources(), marker.getIconResource()) : null;
                if (icon != null) {
                    canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
                } else {
                    // A marker without an icon is drawn as a plain red circle of radius 10 pixels,
                    // where the library shows its default pin.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(x, y, 10, paint);
                }
            }
        }
    }
}
