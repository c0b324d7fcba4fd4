/*
 * Builds a plain list of app names in the constructor, in the same order as the given apps, so a
 * tapped row's position is also the index of its app. A tap hands that app to the listener, if one
 * is set, and then dismisses the dialog.
 */
package com.dradanor.osportplus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradanor.osportplus.bean.MusicApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing music apps by label; a tap reports the app to the listener and closes the dialog.
 */
public class ListViewDialog extends Dialog {
    private final ArrayList<MusicApp> musicApps;
    private OnItemClickListenerInterface listener;

    public interface OnItemClickListenerInterface {
        void onItemClick(MusicApp musicApp);
    }

    public ListViewDialog(Context context, ArrayList<MusicApp> musicApps) {
        super(context);
        this.musicApps = musicApps;
        // The names are copied once at construction, so later changes to musicApps do not show in
        // the list.
        List<String> names = new ArrayList<>();
        for (MusicApp app : musicApps) {
            names.add(app.getAppName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(ListViewDialog.this.musicApps.get(position));
                }
                // The dialog closes on every tap, even when no listener has been set.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setOnItemClickListener(OnItemClickListenerInterface listener) {
        this.listener = listener;
    }
}
