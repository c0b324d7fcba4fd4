/*
 * Runs the firmware upgrade screen: it shows the device's version and address, starts checks and
 * upgrades through a FirmwarePresenter2, and shows progress, success and failure dialogs. onCreate
 * reads the IsUnfinished, startCode and filePath extras to decide whether to resume a broken
 * upgrade, load a file or a code, or wait for the check button. Progress comes either from the
 * presenter through FirmwareView callbacks or from EventBus events on the main thread. Each
 * progress update restarts a stall timer, and when it runs out a retry dialog appears. The
 * isStopped flag is set in onStop and cleared in onStart, and dialogs are not shown while it is
 * set.
 */
package com.dradanor.osportplus.function.firmware;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.data.UserSettings;
import util.log.AppLog;
import app.util.AppUtil;
import app.util.AppUtils;
import app.progress.dialog.MProgressDialog;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BKFirmwareUpdateEvent;
import com.dradanor.osportplus.bean.PxiUpdateEvent;
import com.dradanor.osportplus.view.roundcornerprogressbar.RoundCornerProgressBar;
import com.dradanor.silvercrest.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 固件升级页面
 */
public class FirmwareUpdateActivity extends BaseActivity implements View.OnClickListener, FirmwareView {

   private TextView tvVersion;
   private TextView tvAddress;
   private TextView tvProgress;
   private Button btCheck;
   private com.dradanor.osportplus.view.roundcornerprogressbar.RoundCornerProgressBar progressBar;
   /**
    * Created in onCreate and may be replaced later through onResult.
    */
   private FirmwarePresenter presenter;


   /**
    * Receives the formatted value from showFilePath; retryConnection and onActivityResult fill it
    * from the saved DFU device address when it is still empty.
    */
   private String fileMd5 = "";
   private String filePath = "";
   /**
    * Set once onCreate hands a file path or start code to the presenter; while it is true,
    * showVersion leaves the progress dialog up.
    */
   private boolean hasFileOrCode = false;

   boolean isStopped = false;
   private Boolean isUnfinished;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_firmware_update);
      initToolbar();
      initViews();
      // Registered before the presenter exists, so BKFirmwareUpdateEvent and PxiUpdateEvent posts
      // are received from the start; onDestroy unregisters it.
      EventBus.getDefault().register(this);
      presenter = new FirmwarePresenter2(this);
      presenter.onSuccess2();
      Intent intent = getIntent();
      // isUnfinished is a boxed Boolean, but getBooleanExtra defaults to false, so the unboxing in
      // the next check never sees null.
      isUnfinished = intent.getBooleanExtra("IsUnfinished", false);
      Log.d("FirmwareUpdateActivity", "onCreate: IsUnfinished" + isUnfinished);
      if (isUnfinished) {
         // For a device type other than 1, the upgrade is restarted through the presenter and
         // onCreate returns without reading the other extras. Type 1 shows the saved address and a
         // dialog whose button calls retryConnection, then continues below.
         if (UserSettings.getInstance().getDeviceType() != 1) {
            presenter.restartUpgrade();
            Log.d("FirmwareUpdateActivity", "onCreate: 汉天下继续升级 ");
            return;
         } else {
            if (tvAddress != null) {
               tvAddress.setText(UserSettings.getInstance().getUdfDeviceAddress());
            }
            if (tvVersion != null) {
               tvVersion.setText(AppUtils.getString(R.string.firmware_tip));
            }
            Dialog dialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(AppUtils.getString(R.string.setting_update));
            builder.setMessage(AppUtils.getString(R.string.firmware_unfinished));
            builder.setPositiveButton(AppUtils.getString(R.string.firmware_upgrade), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int i) {
                  retryConnection();
               }
            });
            dialog = builder.create();
            if (!isStopped) {
               dialog.show();
            }
         }
      }
      // The intent is read again for the startCode and filePath extras; a missing startCode reads
      // as 0.
      intent = getIntent();
      int startCode = intent.getIntExtra("startCode", 0);
      String filePath = intent.getStringExtra("filePath");
      // True when no start code was passed, which makes showUpgradeDialog ask the user first.
      isFromStartCode = startCode == 0;

      // A non-empty file path wins over a start code: with filePath set and startCode 5, only the
      // file is loaded. Either path sets hasFileOrCode.
      if (filePath != null && !filePath.isEmpty()) {
         presenter.loadFirmwareFile(filePath);
         hasFileOrCode = true;
         AppLog.logMessage("filePath  " + filePath);
      } else if (startCode != 0) {
         hasFileOrCode = true;
         presenter.loadFirmwareByCode(startCode);
         AppLog.logMessage("startCode  " + startCode);
      }
      // Only when a nonzero start code was passed does device type 6 go straight on to
      // continueUpgrade.
      if (!isFromStartCode) {
         if (UserSettings.getInstance().getDeviceType() == 6) {
            presenter.continueUpgrade();
         }
      }
      // For device type 7 this replaces the version text set in initViews with the saved BLE
      // version, without the V prefix.
      if (UserSettings.getInstance().getDeviceType() == 7) {
         if (tvVersion != null) {
            tvVersion.setText(UserSettings.getInstance().getBleVersion());
         }
      }
   }

   private void initToolbar() {
      Toolbar toolbar = findViewById(R.id.toolbar_main);
      toolbar.setTitle("");
      setSupportActionBar(toolbar);
      toolbar.setNavigationIcon(R.mipmap.back);
      TextView title = findViewById(R.id.toolbar_main_title);
      title.setText(AppUtils.getString(R.string.setting_update));
   }

   /**
    * Shown by the handler when progress stalls. It hides the progress bar and clears the
    * percentage. Retry reconnects for device type 1, restarts through the presenter for type 7,
    * and otherwise asks to enable Bluetooth if it is off. Cancel closes the screen.
    */
   private void showRetryDialog() {

      AppLog.logMessage("reStartDFU ");
      progressBar.setVisibility(View.INVISIBLE);
      tvProgress.setText("");
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(AppUtils.getString(R.string.setting_update));
      builder.setMessage(AppUtils.getString(R.string.firmware_tip_fail));
      builder.setPositiveButton(AppUtils.getString(R.string.setting_connect_try_again), (dialog1, which) -> {
         if (UserSettings.getInstance().getDeviceType() == 1) {
            retryConnection();
         } else if (UserSettings.getInstance().getDeviceType() == 7) {
            Log.d("FirmwareUpdateActivity", "onClick: 重试");
            presenter.restartUpgrade();
         } else {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
               startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 3);
            }
            dialog1.dismiss();
            isDialogShowing[0] = false;
         }
      });
      builder.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
         }
      });
      builder.show();


   }

   //重连dfu
   private void retryConnection() {

      AppLog.logMessage("retryNodic");
      UserSettings.getInstance().setBleDfuState(true);
      BluetoothAdapter defaultAdapter;
      defaultAdapter = BluetoothAdapter.getDefaultAdapter();
      // Filling fileMd5 here lets a later reconnect in onActivityResult, which connects to
      // fileMd5, reach the same device.
      boolean empty = fileMd5.isEmpty();
      if (empty) {
         fileMd5 = UserSettings.getInstance().getUdfDeviceAddress();
      }
      KCTBluetoothManager.getInstance().connect(defaultAdapter.getRemoteDevice(UserSettings.getInstance().getUdfDeviceAddress()));
      showLoadingDialog();
   }

   /**
    * Re-enables the check button; the progress dialog is dismissed only when onCreate started no
    * file or code load.
    */
   @Override
   public void showVersion(String version) {
      tvVersion.setText(version);
      btCheck.setEnabled(true);
      if (!hasFileOrCode){
         MProgressDialog.dismiss();
      }

   }

   @Override
   public void showLoadingDialog() {
      // Does nothing if a progress dialog is already showing, so repeated calls don't stack
      // dialogs. One app package puts the dialog at the bottom of the screen.
      if (!MProgressDialog.isShowing()) {
         if (AppUtils.getContext().getPackageName().equals("com.dradanor.app10orfit")) {
            MProgressDialog.showAtBottom(this, AppUtils.getString(R.string.firmware_tip));
         } else {
            MProgressDialog.show(this, AppUtils.getString(R.string.firmware_tip));
         }
      }
   }

   /**
    * With no start code, the user is asked before startUpgrade runs and cancelling only dismisses
    * the dialog; with a start code the upgrade starts without asking.
    */
   @Override
   public void showUpgradeDialog() {
      if (isFromStartCode) {
         Dialog dialog;
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle(AppUtils.getString(R.string.setting_update));
         builder.setMessage(AppUtils.getString(R.string.firmware_new));
         builder.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
         });
         builder.setPositiveButton(AppUtils.getString(R.string.firmware_upgrade), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               presenter.startUpgrade();
            }
         });
         dialog = builder.create();
         if (!isStopped) {
            dialog.show();
         }
      } else {
         presenter.startUpgrade();
      }
   }

   /**
    * Must run after setContentView because every lookup uses the activity layout. One app package
    * gets a different text color for the check button.
    */
   public void initViews() {
      tvVersion = findViewById(R.id.tv_firmware_version);
      tvAddress = findViewById(R.id.tv_firmware_address);
      tvProgress = findViewById(R.id.tv_firmware_progress);
      btCheck = findViewById(R.id.bt_firmware_check);
      progressBar = findViewById(R.id.progress_firmware_data);
      btCheck.setOnClickListener(this);
      if (this.getPackageName().equals("com.dradanor.gojiactive")) {
         btCheck.setTextColor(AppUtils.getColor(R.color.date_text_new_color));
      }
      tvVersion.setText("V" + UserSettings.getInstance().getBleVersion());
      if (tvVersion != null) {
         if (tvVersion.getText().toString().equals("")) {
            btCheck.setEnabled(false);
         }
      }
   }

   /**
    * Also re-enables the check button that onClick disabled, so the user can try again after the
    * message.
    */
   @Override
   public void showToast(String msg) {
      btCheck.setEnabled(true);
      Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_LONG).show();
   }


   /**
    * Lets the presenter hand an instance back, replacing the one created in onCreate.
    */
   @Override
   public void onResult(FirmwarePresenter presenter) {
      this.presenter = presenter;
   }

   /**
    * Releases the presenter, dismisses any progress dialog and unregisters from EventBus, matching
    * the register call in onCreate.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      presenter.release();
      MProgressDialog.dismiss();
      EventBus.getDefault().unregister(this);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         finish();
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onResume() {
      super.onResume();
      if (presenter != null) {
         presenter.onResume();
      }
   }

   private boolean isFromStartCode;

   /**
    * The DFU state flag is cleared on success and stays set on failure. The version is marked as
    * latest in both cases.
    */
   @Override
   public void onUpgradeResult(boolean isUpdateSuccess) {
      Log.d("FirmwareUpdateActivity", "isUpdateSuccess:   " + isUpdateSuccess);
      UserSettings.getInstance().setBleDfuState(!isUpdateSuccess);

      String title = AppUtils.getString(R.string.setting_update);
      String description_sucess = AppUtils.getString(R.string.firmware_tip_success);
      btCheck.setEnabled(true);
      UserSettings.getInstance().setLastVersion(true);
      // On success, OK swaps the progress dialog for a success message and closes the screen after
      // 1000 * 60 = 60000 ms, which is one minute.
      if (isUpdateSuccess) {
         UserSettings.getInstance().setSendRemind(true);
         Dialog dialog;
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle(title);
         builder.setMessage(description_sucess);
         builder.setNegativeButton(AppUtils.getString(R.string.ok), (dialog1, i) -> {
            MProgressDialog.dismiss();
            if (AppUtils.getContext().getPackageName().equals("com.dradanor.app10orfit")) {
               MProgressDialog.showAtBottom(this, AppUtils.getString(R.string.firmware_tip_success));
            } else {
               MProgressDialog.show(this, AppUtils.getString(R.string.firmware_tip_success));
            }
            // This Handler is created inside a click callback on the main thread, so the delayed
            // finish runs there too.
            new Handler().postDelayed(() -> {
               MProgressDialog.dismiss();
               finish();
            }, 1000 * 60);
            dialog1.dismiss();
         });
         dialog = builder.create();
         AppLog.logMessage("升级成功 isFinish  " + isStopped);
         if (!isStopped) {
            dialog.show();
         }
      } else {
         // On failure the progress UI is cleared and a retry dialog is offered.
         String description_defeat = AppUtils.getString(R.string.firmware_tip_fail);
         progressBar.setVisibility(View.INVISIBLE);
         tvProgress.setText("");
         Dialog dialog;
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle(title);
         builder.setMessage(description_defeat);
         builder.setPositiveButton(AppUtils.getString(R.string.setting_connect_try_again), (dialog1, which) -> {
            isDialogShowing[0] = false;
            // Retry needs Bluetooth on; if it is off, only a toast is shown and the dialog closes
            // without retrying.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
               if (UserSettings.getInstance().getDeviceType() == 1) {
                  retryConnection();
               } else if (UserSettings.getInstance().getDeviceType() == 7) {
                  presenter.restartUpgrade();
               } else {
                  if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                     startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 3);
                  }
                  dialog1.dismiss();
                  isDialogShowing[0] = false;
               }
            } else {
               showToast(getString(R.string.pls_switch_bt_on));
               return;
            }
         });
         builder.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               isDialogShowing[0] = false;
               dialog.dismiss();
               MProgressDialog.dismiss();
               finish();
            }
         });
         dialog = builder.create();
         // The dialog is shown only if none is pending, and the flag is then set. For example, two
         // PxiUpdateEvents with negative progress in a row show one dialog until the user answers
         // it.
         if (!isDialogShowing[0] && !isStopped) {
            dialog.show();
         }
         isDialogShowing[0] = true;
      }
   }

   /**
    * Created while the activity is constructed on the main thread, so its messages are handled
    * there. Message 0 is the stall timeout posted by updateProgress, and it shows the retry dialog
    * only while a presenter exists.
    */
   private Handler handler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
         if (msg.what == 0) {
            if (presenter != null) {
               showRetryDialog();
            }
         }
         return false;
      }
   });
   /**
    * Cleared by the retry choice or by cancel; set once a failure dialog has been offered.
    */
   final boolean[] isDialogShowing = new boolean[]{false};

   /**
    * The check button stays disabled until a version, toast or result re-enables it. Device type 6
    * continues the upgrade and type 7 calls handleUpgradeState. Any other type downloads when OTA
    * is enabled and otherwise checks the version.
    */
   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.bt_firmware_check) {
         btCheck.setEnabled(false);
         int deviceType = UserSettings.getInstance().getDeviceType();
         switch (deviceType) {
            default:
               if (UserSettings.getInstance().getOtaEnabled()) {
                  presenter.startDownload();
               } else {
                  presenter.checkFirmwareVersion();
               }
               break;
            case 6:
               presenter.continueUpgrade();
               break;
            case 7:
               presenter.handleUpgradeState();
               break;
         }

      }
   }

   /**
    * Each call removes the pending message 0 before posting a new one, so only the latest update's
    * timer stays pending. For example, an update at 40% followed by silence raises the retry
    * dialog 15000 ms after that update.
    */
   @Override
   public void updateProgress(int progress) {
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgress(progress);
      tvProgress.setText(progress + " %");
      AppLog.logMessage("固件升级进度  " + progress + " %");
      btCheck.setEnabled(false);
      handler.removeMessages(0);
      Message msg = new Message();
      msg.what = 0;
      // 15秒内没有新的进度则弹出重试对话框
      handler.sendMessageDelayed(msg, 1000 * 15);
   }

   /**
    * filePath must not be null. A non-empty value is stored, formatted into fileMd5 and saved as
    * the DFU device address for later reconnects. The text view shows the value even when it is
    * empty.
    */
   @Override
   public void showFilePath(String filePath) {
      if (!filePath.isEmpty()) {
         this.filePath = filePath;
         fileMd5 = AppUtil.formatMacAddress(filePath);
         UserSettings.getInstance().setUdfDeviceAddress(fileMd5);
      }
      tvAddress.setText(filePath);

   }

   /**
    * Public, so code holding only a FirmwareView can launch an activity for a result.
    */
   @Override
   public void startActivityForResult(Intent intent, int code) {
      super.startActivityForResult(intent, code);
   }

   /**
    * Handles request code 3, the Bluetooth enable prompt. If the user accepts, the loading dialog
    * is shown and a background thread reconnects after 1000 * 3 ms. A refusal does nothing.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 3) {
         if (resultCode == Activity.RESULT_OK) {//开启蓝牙成功，连接dfu
            showLoadingDialog();
            new Thread(new Runnable() {
               @Override
               public void run() {
                  try {
                     Thread.sleep(1000 * 3);
                     BluetoothAdapter defaultAdapter;
                     UserSettings.getInstance().setBleDfuState(true);
                     defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                     // Unlike retryConnection, this connects to fileMd5, which falls back to the
                     // saved address only when it is empty.
                     boolean empty = fileMd5.isEmpty();
                     if (empty) {
                        fileMd5 = UserSettings.getInstance().getUdfDeviceAddress();
                     }
                     KCTBluetoothManager.getInstance().connect(defaultAdapter.getRemoteDevice(fileMd5));
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }).start();
         }
      }
   }

   /**
    * Runs on the main thread. Success ends the upgrade and any other event counts as progress, so
    * this event type never reports failure; a stall is caught only by the handler timeout.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onBKEventThread(BKFirmwareUpdateEvent event) {
      Log.d("FirmwareUpdateActivity", "onBKEventThread:   " + event.toString());
      if (event.isSucess()) {
         onUpgradeResult(true);
      } else {
         updateProgress(event.getProgress());
      }
   }

   /**
    * A negative progress value means failure, and zero or more is shown as progress.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onPxiEventThread(PxiUpdateEvent event) {
      AppLog.logMessage("onPXIEventThread:   " + event.toString());
      if (event.isSucess()) {
         onUpgradeResult(true);
      } else {
         if (event.getProgress() >= 0) {
            updateProgress(event.getProgress());
         } else {
            onUpgradeResult(false);
         }
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      if (presenter != null) {
         presenter.onPause();
      }
   }

   /**
    * Removes the pending stall message so no retry dialog comes up while stopped; only the next
    * progress update starts the timer again.
    */
   @Override
   protected void onStop() {
      super.onStop();
      isStopped = true;
      if (handler != null) {
         handler.removeMessages(0);
      }
   }

   @Override
   protected void onStart() {
      super.onStart();
      isStopped = false;

   }
}
