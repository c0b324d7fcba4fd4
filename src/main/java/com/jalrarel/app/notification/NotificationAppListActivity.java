/*
 * Lists the installed apps sorted by label with one check box each. An app is checked when its
 * package name is absent from the set returned by d_2.c().b(). On each tap, d_2 is called with the
 * tapped package, and then the result of d_2.c().b() is passed back to d_2.c().a. Rows and
 * packages share one index, because apps, labels and the adapter are all built in the same sorted
 * order.
 */
package com.jalrarel.app.notification;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The phone's apps with a check each: a checked app's notifications are forwarded to the watch,
 * an unchecked one is on the block list.
 */
public class NotificationAppListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_app_list);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // Clears the toolbar's own title, so the screen title appears only through the separate
        // title view set below.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView titleView = findViewById(R.id.toolbar_main_title);
        titleView.setText(R.string.notification_app_list_title);

        final List<String[]> apps = new ArrayList<>();
        for (Map.Entry<Object, Object> app : AppList.getInstance().getAppList().entrySet()) {
            apps.add(new String[]{String.valueOf(app.getKey()), String.valueOf(app.getValue())});
        }
        // Sorted by label (a[1]) without regard to case. Collections.sort is stable, so apps with
        // equal labels keep their relative order.
        Collections.sort(apps, new java.util.Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[1].compareToIgnoreCase(b[1]);
            }
        });
        List<String> labels = new ArrayList<>();
        for (String[] app : apps) {
            labels.add(app[1]);
        }

        final ListView listView = findViewById(R.id.lv_notification_apps);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        HashSet<String> blocked = d_2.c().b();
        for (int i = 0; i < apps.size(); i++) {
            // Package names missing from the set are checked, so an empty set shows every app
            // checked.
            listView.setItemChecked(i, !blocked.contains(apps.get(i)[0]));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String packageName = apps.get(position)[0];
                // In multiple-choice mode the ListView toggles the row's check before it calls
                // this listener, so isItemChecked already gives the state after the tap.
                if (listView.isItemChecked(position)) {
                    d_2.c().b(packageName);
                } else {
                    d_2.c().a(packageName);
                }
                d_2.c().a(d_2.c().b());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
