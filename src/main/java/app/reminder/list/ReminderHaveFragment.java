/*
 * Shows the reminder list for the device type read from UserSettings and lets the user add, edit,
 * delete and switch entries on or off. reminderType decides which list backs the adapter. Type 0
 * uses localReminders of HeartRateRecord, and every other type uses bleReminders of SportSettings.
 * The presenter pushes data in through showLocalReminders, showBleReminders and
 * checkConnectionStatus, and row callbacks send edits back through its update and delete methods.
 * A receiver registered in onCreateView and removed in onDestroyView asks the presenter to reload
 * whenever the reminder action is broadcast. Edit mode swaps each row's on/off switch for a delete
 * button, and onResume turns edit mode off again.
 */
package app.reminder.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ble.sport.HeartRateRecord;
import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import util.log.AppLog;
import app.util.AppUtils;

import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.function.addreminders.AddRemindersActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

import data.greendao.dao.BLERemindDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReminderHaveFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReminderHaveFragment extends Fragment implements ReminderListView, AdapterView.OnItemClickListener {

    /**
     * Log tag used for the debug messages in initView and setBleReminders.
     */
    private static final String TAG = "ReminderHaveFragment";

    private ListView listView;
    private RelativeLayout emptyLayout;
    private ReminderAdapter adapter;
    private TextView addHintView;

    private ReminderListPresenter presenter;

    /**
     * When true, rows show the delete button and extension icon instead of the switch, and list
     * item clicks open the editor; onResume sets it back to false.
     */
    private boolean editMode = false;  //是否为刊管理模式

    /**
     * A new receiver is made in each onCreateView and unregistered in the matching onDestroyView.
     */
    private ReminderReceiver receiver = null;
    /**
     * Backing list for type 0, which the adapter reads directly; setLocalReminders replaces its
     * contents in place, and its size is checked against the limit of 10 when adding.
     */
    private ArrayList<HeartRateRecord> localReminders = new ArrayList<>();
    /**
     * Backing list for every type except 0; its size limits adding (5 for type 1, 10 for types 2,
     * 6, 7 and 8) and is what adapter.getCount returns for those types.
     */
    private ArrayList<SportSettings> bleReminders = new ArrayList<>();

    /**
     * Device type copied from UserSettings in onCreateView and re-read on each broadcast; all
     * branching in this class keys off it, with values 0 to 4 and 6 to 8 handled.
     */
    private int reminderType;
    /**
     * Device address used to filter the database query in queryBleReminders; empty until
     * onCreateView sets it.
     */
    private String bleMac = "";
    private UserSettings userSettings;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReminderHaveFragment.
     */
    public static ReminderHaveFragment newInstance(String param1, String param2) {
        // Puts both strings in the arguments bundle; onCreate only reads them back into locals.
        ReminderHaveFragment fragment = new ReminderHaveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public ReminderHaveFragment() {
        // Required empty public constructor
    }


    /**
     * Shows either the empty view or the list view.
     *
     * @param isEmpty If true, show empty view, otherwise show list view.
     */
    private void setEmptyVisible(boolean isEmpty) {
        // The empty layout and the list are kept mutually exclusive; both views must already be
        // bound by initView.
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }


    /**
     * Binds the views, wires the add hint by type and sets the first empty-or-list state;
     * reminderType must be set before this runs.
     */
    private void initView(View view) {

        addHintView = view.findViewById(R.id.tv_reminders_have_add);
        // Types 3 and 4 start with the add hint hidden; checkConnectionStatus and bindBleReminder
        // may change it later.
        if (reminderType == 3 || reminderType == 4) {
            addHintView.setVisibility(View.GONE);
        } else {
            addHintView.setVisibility(View.VISIBLE);
            Log.d(TAG, "initView:  visible ");
        }
        addHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 allows up to a size of 5 through tryAddReminder, types 0, 2, 6, 7 and 8
                // use a limit of 10 through tryAddBleReminder, and types 3 and 4 do nothing on
                // click.
                if (reminderType == 1) {
                    tryAddReminder(bleReminders.size(), 5);
                } else if (reminderType == 0) {
                    tryAddBleReminder(localReminders.size());
                } else if (reminderType == 2 || reminderType == 6
                        || reminderType == 7 || reminderType == 8) {
                    tryAddBleReminder(bleReminders.size());
                }
            }
        });
        listView = view.findViewById(R.id.list_reminder_have);
        adapter = new ReminderAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyLayout = view.findViewById(R.id.layout_reminders_null);

        // For type 0 the list shows only when the wearable manager reports available and
        // loadReminders is non-empty; otherwise the empty view shows.
        if (reminderType == 0) {
            // With no service instance this returns before setEmptyVisible, so both views keep the
            // visibility set by the layout.
            if (DataProcessingService.getInstance() == null)
                return;
            List list = DataProcessingService.getInstance().loadReminders();
            //绑定智能表 就要显示标题 没有就显示提示框
            setEmptyVisible(!(WearableManager.getInstance().isAvailable() && list.size() > 0));
        } else if (reminderType == 1 || reminderType == 3
                || reminderType == 4 || reminderType == 6
                || reminderType == 7 || reminderType == 8) {
            // These types always start on the list view; showBleReminders later switches to the
            // empty view if the presenter delivers no rows.
            setEmptyVisible(false);
        } else if (reminderType == 2) {
            // Type 2 shows the list only when the stored rows for this address are non-empty and
            // the connection state equals 2.
            List list = queryBleReminders();
            boolean hasReminders = false;
            try {
                // Any exception thrown while reading the connection state leaves hasReminders
                // false, so the empty view is shown.
                int status = AlphaBleService.getInstance().getConnectionState();
                hasReminders = status == 2 && list.size() > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            setEmptyVisible(!hasReminders);
        }


    }

    /**
     * True only when the stored device type is 1; bindBleReminder uses it to manage the add hint
     * from the row count.
     */
    public boolean isBleMode() {
        if (UserSettings.getInstance().getDeviceType() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Opens AddRemindersActivity with no position extra while size is below 10, so 9 opens it and
     * 10 shows the reminders_hint1 toast.
     */
    private void tryAddBleReminder(int size) {
        if (size < 10) {
            Intent intent = new Intent(getActivity(), AddRemindersActivity.class);
            startActivity(intent);
        } else {
            // 创建一个Toast提示  最多添加十条
            Toast.makeText(AppUtils.getContext(), R.string.reminders_hint1, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens AddRemindersActivity while size is at most max, so with max 5 a size of 5 still opens
     * it and 6 shows the toast; the toast text is reminders_hint1 with each "6" replaced by max.
     */
    private void tryAddReminder(int size, int max) {
        if (size <= max) {
            Intent intent = new Intent(getActivity(), AddRemindersActivity.class);
            startActivity(intent);
        } else {
            // 创建一个Toast提示
            Toast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.reminders_hint1).replace("6", String.valueOf(max)), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Types 1, 3, 4, 6, 7 and 8 open the editor on any click; the other types do so only in edit
     * mode.
     */
    private void onReminderClick(int position) {
        if (reminderType == 3 || reminderType == 1 || reminderType == 4
                || reminderType == 6 || reminderType == 7 || reminderType == 8
                || editMode) {
            openReminderEditor(position);
        }
    }

    /**
     * The row index goes in the "position" extra; the add paths start the same activity without
     * it.
     */
    private void openReminderEditor(int position) {
        Intent intent = new Intent(getActivity(), AddRemindersActivity.class);
        intent.putExtra("position", position);
        getActivity().startActivity(intent);
    }

    /**
     * Stores the presenter; most presenter calls in this class dereference it without a null
     * check, except the one in onResume.
     */
    @Override
    public void setPresenter(ReminderListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The list must be non-null; an empty list switches to the empty view before the adapter data
     * is replaced.
     */
    @Override
    public void showLocalReminders(ArrayList<HeartRateRecord> list) {
        AppLog.logMessage("showReminderListView: size" + list.size());
        setEmptyVisible(list.size() == 0);
        adapter.setLocalReminders(list);
    }

    /**
     * Also refreshes the toolbar edit button, so it hides when no rows remain.
     */
    @Override
    public void showBleReminders(ArrayList<SportSettings> list) {
        AppLog.logMessage("显示闹钟 ");
        setEmptyVisible(list.size() == 0);
        adapter.setBleReminders(list);
        updateToolbarMenu();
    }

    /**
     * 由连接状态决定是否允许添加
     *
     * @param isConn 是否连接
     */
    @Override
    public void checkConnectionStatus(boolean isConn) {
        // A non-null addHintView means initView has run, so adapter is set too; adapter.getCount
        // reads bleReminders for the capped types. For example, type 7 with 3 rows hides the hint
        // and type 1 with 4 rows shows it. When not connected, the hint is always hidden.
        if (addHintView != null) {
            if (isConn) {
                if (reminderType == 3 || reminderType == 4 || reminderType == 8) {
                    addHintView.setVisibility(View.GONE);
                } else if (reminderType == 6 || reminderType == 1) {
                    if (adapter.getCount() < 5) {
                        addHintView.setVisibility(View.VISIBLE);
                    } else {
                        addHintView.setVisibility(View.GONE);
                    }
                } else if (reminderType == 7) {
                    if (adapter.getCount() < 3) {
                        addHintView.setVisibility(View.VISIBLE);
                    } else {
                        addHintView.setVisibility(View.GONE);
                    }
                } else {
                    addHintView.setVisibility(View.VISIBLE);
                }
            } else {
                addHintView.setVisibility(View.GONE);
                AppLog.logMessage("checkConnectionStatus:  isConnection " + isConn);
            }
        }
    }

    /**
     * Does nothing before onCreateView creates the adapter; otherwise it redraws rows in the new
     * mode, and updateEmptyView can only turn the empty view on.
     */
    public void setEditMode(boolean edit) {
        if (adapter != null) {
            editMode = edit;
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reminder_have, container, false);
        // The settings are read once here; only reminderType is refreshed later, by the receiver.
        userSettings = UserSettings.getInstance();
        bleMac = userSettings.getBleDeviceAddress();
        reminderType = userSettings.getDeviceType();
        // initView reads reminderType, so it must run after the line above.
        initView(view);
        if (presenter == null) {
            // the presenter hands itself to this view through setPresenter
            new BleReminderPresenter(this);
        }
        // presenter must be non-null by now. If the constructor above did not call setPresenter, this
        // throws NullPointerException.
        presenter.onSuccess2();
        // Registered on the activity, so broadcasts reach it while this view exists; it is paired
        // with unregisterReceiver in onDestroyView.
        receiver = new ReminderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dradanor.reminder");
        getActivity().registerReceiver(receiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver made by the most recent onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Mode 1 from MainActivity is treated as connected; in any other mode the connect dialog
        // shows and the click is ignored.
        if (((MainActivity) getActivity()).getModeForType(UserSettings.getInstance().getDeviceType()) != 1) {
            showConnectDialog();
            return;
        }
        // Outside edit mode a list item click does nothing here; in edit mode onReminderClick
        // always opens the editor.
        if (editMode) {
            onReminderClick(i);
        }
    }

    /**
     * The dialog has a single OK button that only dismisses it.
     */
    private void showConnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.camera_activity_hint));
        builder.setMessage(getResources().getString(R.string.connect_bluetooth_reminder));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Re-reads the device type on each broadcast so the adapter follows a device switch, then
     * reloads: local rows for 0, BLE rows for 1 to 4, 7 and 8, and switch reminders for 6; other
     * types reload nothing.
     */
    class ReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            reminderType = userSettings.getDeviceType();
            if (reminderType == 0) {
                presenter.loadLocalReminders();
            } else if (reminderType == 1 || reminderType == 2 ||
                    reminderType == 3 || reminderType == 4
                    || reminderType == 7 || reminderType == 8){
                presenter.loadBleReminders();
            } else if (reminderType == 6) {
                presenter.loadSwitchReminders();
            }
        }
    }

    /**
     * Only ever shows the empty view; the list becomes visible again only through
     * setEmptyVisible(false) in the show methods or initView.
     */
    private void updateEmptyView() {
        //判断个数
        if (adapter.getCount() == 0) {
            setEmptyVisible(true);
        }
    }

    /**
     * Reads the fragment's lists and reminderType directly instead of holding its own data, so a
     * type change takes effect on the next notifyDataSetChanged.
     */
    class ReminderAdapter extends BaseAdapter {

        /**
         * Copies into the existing field, so the list that getView and the row callbacks share
         * stays the same object.
         */
        public void setLocalReminders(ArrayList<HeartRateRecord> list) {
            localReminders.clear();
            localReminders.addAll(list);
            notifyDataSetChanged();
        }

        public void setBleReminders(ArrayList<SportSettings> list) {
            Log.d(TAG, "setBleArrayList:   " + list.toString());
            bleReminders.clear();
            bleReminders.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Type 0 counts localReminders and every other type counts bleReminders, including
            // types the presenter never loads.
            return reminderType == 0 ? localReminders.size() : bleReminders.size();
        }

        @Override
        public Object getItem(int position) {
            return reminderType == 0 ? localReminders.get(position) : bleReminders.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The row index doubles as the id, so ids shift when a row is deleted.
            return i;
        }

        /**
         * Recycles convertView through the ViewHolder in its tag, then binds either a local or a
         * BLE row; for a type outside the listed values, the view is returned without binding.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = AppUtils.inflate(R.layout.list_reminder_item);
                holder.deleteButton = view.findViewById(R.id.img_list_reminder_dele);
                holder.typeIcon = view.findViewById(R.id.img_list_reminder_type);
                holder.extensionIcon = view.findViewById(R.id.img_list_reminder_extension);
                holder.timeText = view.findViewById(R.id.tv_list_reminder_time);
                holder.repeatText = view.findViewById(R.id.tv_list_reminder_repeat);
                holder.enableSwitch = view.findViewById(R.id.tb_list_reminder_switch);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = ((ViewHolder) view.getTag());
            }
            if (reminderType == 0) {
                final HeartRateRecord reminder = localReminders.get(position);
                bindLocalReminder(reminder, holder, position);
            } else if (reminderType == 1 || reminderType == 2 || reminderType == 3
                    || reminderType == 4 || reminderType == 7
                    || reminderType == 6 || reminderType == 8) {
                // Type 3 rows hide the type icon; all other BLE types show it.
                holder.typeIcon.setVisibility(reminderType == 3 ? View.GONE : View.VISIBLE);

                final SportSettings reminder = bleReminders.get(position);
                bindBleReminder(reminder, holder, position);

                // The row's own listener needs mode 1, shows the connect dialog otherwise, and
                // then applies the same type and edit-mode rules as onReminderClick.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((MainActivity) getActivity()).getModeForType(UserSettings.getInstance().getDeviceType()) != 1) {
                            showConnectDialog();
                            return;
                        }
                        //点击事件
                        onReminderClick(position);
                    }
                });
            }

            return view;
        }
    }

    /**
     * 更新菜单栏状态
     */
    private void updateToolbarMenu() {
        // getActivity is null once the fragment is detached, and it is cast to MainActivity to
        // reach the toolbar; the edit button hides when there are no rows.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            TextView editButton = activity.findViewById(R.id.toolbar_main_right_menu);
            editButton.setVisibility(adapter.getCount() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * In device type 1 this also hides the add hint once there are 5 or more rows, so a hint shown
     * by checkConnectionStatus can be hidden again here as rows bind.
     */
    private void bindBleReminder(final SportSettings reminder, ViewHolder holder, final int pos) {
        if (isBleMode()) {
            if (adapter.getCount() >= 5) {
                addHintView.setVisibility(View.GONE);
            } else {
                addHintView.setVisibility(View.VISIBLE);
            }
        }
        if (editMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.extensionIcon.setVisibility(View.VISIBLE);
            holder.enableSwitch.setVisibility(View.GONE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed locally before the presenter deletes it, using the index
                    // captured when the row was bound.
                    bleReminders.remove(pos);
                    presenter.deleteBleReminder(reminder);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    updateToolbarMenu();
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.extensionIcon.setVisibility(View.GONE);
            holder.enableSwitch.setVisibility(View.VISIBLE);
        }

        // A null step limit leaves whatever icon the recycled row had. Types 1 and 2 map 0 to 5 to
        // eat, medicine, meeting, sleep, sport and wake, type 4 always shows wake, and other types
        // show meeting for 1 and wake otherwise.
        if ((reminder.getStepLimit() != null)) {
            if (reminderType == 1) {
                int type = reminder.getStepLimit();
                //自定义提醒 设置不同图标显示
                if (type == 0) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_eat_select);
                } else if (type == 1) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_medcine_select);
                } else if (type == 2) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_meeting_select);
                } else if (type == 3) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_sleep_select);
                } else if (type == 4) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_sport_select);
                } else if (type == 5) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_wake_select);
                }

            } else if (reminderType == 2) {
                int type = reminder.getStepLimit();
                if (type == 0) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_eat_select);
                }else if (type == 1) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_medcine_select);
                } else if (type == 2) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_meeting_select);
                } else if (type == 3) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_sleep_select);
                } else if (type == 4) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_sport_select);
                }else if (type == 5) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_wake_select);
                }
            } else if (reminderType == 4) {
                holder.typeIcon.setImageResource(R.mipmap.reminder_wake_select);
            } else {
                int type = reminder.getStepLimit();
                if (type == 0) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_wake_select);
                } else if (type == 1) {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_meeting_select);
                } else {
                    holder.typeIcon.setImageResource(R.mipmap.reminder_wake_select);
                }
            }

        }

        final int heartRate = reminder.getHeartRate();//小时
        final int calories = reminder.getCadence() ;//分钟
        // Values below 10 get a leading zero, so 7 and 5 show as "07:05", while 12 and 30 show as
        // "12:30".
        String hour = (heartRate > 9 ? "" + heartRate : "0" + heartRate);
        String min = (calories > 9 ? "" + calories : "0" + calories);
        holder.timeText.setText(hour + ":" + min);
        //时间只有0 没有1
        if (reminder.getNote().indexOf("1") == -1) {
            // A note with no '1' is shown as a one-time reminder.
            holder.repeatText.setText(AppUtils.getString(R.string.reminders_once));
        } else {
            StringBuilder builder = new StringBuilder();
            // The note is a string of '0' and '1' with Sunday first; for example "0100010" shows
            // Monday and Friday, each followed by a space. If a '1' is present but the length is
            // not 7, the repeat text is left as the recycled row had it.
            String rep = reminder.getNote();
            //判断固件7种状态
            if (rep.length() == 7) {
                //提醒重复日期liebiao
                if (rep.substring(0, 1).equals("1")) {
                    builder.append(AppUtils.getString(R.string.reminders_repeat_sun) + " ");//0x00定义星期天   第1位
                }
                if (rep.substring(1, 2).equals("1")) {
                    builder.append(AppUtils.getString(R.string.reminders_repeat_mon) + " ");//0x01定义星期一 第2位
                }
                if (rep.substring(2, 3).equals("1")) {
                    builder.append(AppUtils.getString(R.string.reminders_repeat_tue) + " ");//0x02定义星期二    第3位
                }
                if (rep.substring(3, 4).equals("1")) {
                    builder.append(AppUtils.getString(R.string.reminders_repeat_wed) + " ");//0x03定义星期三    第4位
                }
                if (rep.substring(4, 5).equals("1")) {
                    builder.append(AppUtils.getString(R.string.reminders_repeat_thu) + " ");//0x04定义星期四    第5位
                }
                if (rep.substring(5, 6).equals("1")) {
                    builder.append(AppUtils.getString(R.string.reminders_repeat_fri) + " ");//0x05定义星期五    第6位
                }
                if (rep.substring(6).equals("1")) {
                    builder.append(AppUtils.getString(R.string.reminders_repeat_sat) + " ");//0x06定义星期六    第7位
                }
                holder.repeatText.setText(builder);
            }
        }
        // switch state is only shown while connected
        holder.enableSwitch.setOnCheckedChangeListener(null);
        // The old listener was cleared just above, so the setChecked call below cannot fire it
        // with this row's reminder; when the mode is not 1, the switch keeps its previous checked
        // state.
        int mode = ((MainActivity) getActivity()).getModeForType(UserSettings.getInstance().getDeviceType());
        if (mode == 1) {
            holder.enableSwitch.setChecked(reminder.getLocked());
        }
        holder.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While not connected, the switch is flipped back and the connect dialog shows.
                if (((MainActivity) getActivity()).getModeForType(UserSettings.getInstance().getDeviceType()) != 1) {
                    showConnectDialog();
                    buttonView.setChecked(!isChecked);
                    return;
                }
                // The locked flag is the on/off state. Type 3 also sends the alarm with its note,
                // index, hour, minute and state; every type then calls updateBleReminder and
                // writes the reminder back into bleReminders.
                reminder.setLocked(isChecked);
                if (reminderType == 3) {
                    presenter.updateBleAlarm(reminder.getNote(),pos, heartRate , calories, isChecked);
                }
                presenter.updateBleReminder(reminder, pos);
                bleReminders.set(pos, reminder);

            }
        });

    }

    /**
     * Uses the same row layout as BLE rows: status picks the icon, getMid is shown as the time,
     * and getBleMac holds the Sunday-first day string.
     */
    private void bindLocalReminder(final HeartRateRecord reminder, ViewHolder holder, int pos) {
        if (editMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.extensionIcon.setVisibility(View.VISIBLE);
            holder.enableSwitch.setVisibility(View.GONE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed locally before the presenter deletes it; unlike the BLE
                    // path, the toolbar is not refreshed here.
                    localReminders.remove(pos);
                    presenter.deleteLocalReminder(reminder);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.extensionIcon.setVisibility(View.GONE);
            holder.enableSwitch.setVisibility(View.VISIBLE);
        }

        // A status outside 0 to 5 leaves the recycled icon unchanged.
        int status = reminder.getStatus();
        switch (status) {
            case 0:
                holder.typeIcon.setImageResource(R.mipmap.reminder_eat_select);
                break;
            case 1:
                holder.typeIcon.setImageResource(R.mipmap.reminder_medcine_select);
                break;
            case 2:
                holder.typeIcon.setImageResource(R.mipmap.reminder_meeting_select);
                break;
            case 3:
                holder.typeIcon.setImageResource(R.mipmap.reminder_sleep_select);
                break;
            case 4:
                holder.typeIcon.setImageResource(R.mipmap.reminder_sport_select);
                break;
            case 5:
                holder.typeIcon.setImageResource(R.mipmap.reminder_wake_select);
                break;
        }

        holder.timeText.setText(reminder.getMid());
        //时间只有0 没有1
        if (reminder.getBleMac().indexOf("1") == -1) {
            holder.repeatText.setText(AppUtils.getString(R.string.reminders_once));
        } else {
            StringBuilder builder = new StringBuilder();
            // No length check guards these substrings, so the string must have at least the six
            // leading day positions that the calls below read.
            String rep = reminder.getBleMac();

            //提醒重复日期liebiao
            if (rep.substring(0, 1).equals("1")) {
                builder.append(AppUtils.getString(R.string.reminders_repeat_sun) + " ");//0x00定义星期天   第1位
            }
            if (rep.substring(1, 2).equals("1")) {
                builder.append(AppUtils.getString(R.string.reminders_repeat_mon) + " ");//0x01定义星期一 第2位
            }
            if (rep.substring(2, 3).equals("1")) {
                builder.append(AppUtils.getString(R.string.reminders_repeat_tue) + " ");//0x02定义星期二    第3位
            }
            if (rep.substring(3, 4).equals("1")) {
                builder.append(AppUtils.getString(R.string.reminders_repeat_wed) + " ");//0x03定义星期三    第4位
            }
            if (rep.substring(4, 5).equals("1")) {
                builder.append(AppUtils.getString(R.string.reminders_repeat_thu) + " ");//0x04定义星期四    第5位
            }
            if (rep.substring(5, 6).equals("1")) {
                builder.append(AppUtils.getString(R.string.reminders_repeat_fri) + " ");//0x05定义星期五    第6位
            }
            if (rep.substring(6).equals("1")) {
                builder.append(AppUtils.getString(R.string.reminders_repeat_sat) + " ");//0x06定义星期六    第7位
            }
            holder.repeatText.setText(builder);

        }

        holder.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The valid flag is this row's on/off state; it goes to the presenter and back
                // into localReminders at the same index.
                reminder.setValid(isChecked);
                presenter.updateLocalReminder(reminder);

                localReminders.set(pos, reminder);
            }
        });

        holder.enableSwitch.setChecked(reminder.getValid());
    }


    /**
     * Holds the row's child views, stored as the row's tag so a recycled row skips findViewById.
     */
    public final class ViewHolder {
        public TextView timeText;
        public TextView repeatText;
        public ImageView extensionIcon;
        public ToggleButton enableSwitch;
        public ImageView deleteButton;
        public ImageView typeIcon;

    }

    @Override
    public void onResume() {
        super.onResume();

        //保证每次过来都是显示条目
        editMode = false;
        // Returning to the screen always leaves edit mode and redraws rows in normal mode.
        adapter.notifyDataSetChanged();
        updateEmptyView();

        // presenter may still be null if this runs before onCreateView.
        if (presenter != null){
            presenter.onFailure2();
        }
    }

    private List queryBleReminders() {
        // The DAO's query builder yields SportSettings entities.
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        // The two where calls are combined with AND: rows must match the current device address
        // and have Remind false; the empty arrays add no further conditions.
        qb.where(BLERemindDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(Boolean.valueOf(false)), new WhereCondition[0]);
        return qb.build().list();
    }

}
