/*
 * Runs the launch screen: onCreate checks the signing certificate, and on a match routeByPackage
 * picks a startup path by package name while cacheSignature stores a device id; on a mismatch it
 * shows a toast and finishes. Paths may show a consent dialog, open a privacy page, or run a port
 * probe on a worker thread whose result reaches the main thread as message 1 or 2 on handler,
 * which then runs a root check. Each accepted path ends in checkVersionAndStart, which compares
 * the stored version code with the installed one and, after a two-second delay, opens either
 * device setup or the main screen. The warning dialog ends the process when its button is pressed.
 */
package com.dradanor.osportplus.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.data.UserSettings;
import util.log.AppLog;
import app.util.AppConstants;
import app.util.AppUtil;
import app.util.AppUtils;

import com.badoo.mobile.util.WeakHandler;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTypeFactory;
import com.dradanor.osportplus.function.privacyPolicy.PrivacyPolicyActivity;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.silvercrest.R;
import com.scottyab.rootbeer.RootBeer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;

public class StartActivity extends AppCompatActivity {
    /**
     * Preference key for the last version code saved by checkVersionAndStart. A missing key reads
     * as 0, so on a first launch any installed version counts as newer.
     */
    private String versionKey = "VERSION";
    private Timer timer = null;

    // Verifies the signing certificate fingerprint expected for this package.
    private boolean checkSignature() {
        boolean isAllowed;
        // Only com.dradanor.forever has its own fingerprint. Every other package, including
        // unlisted ones, is checked against the default.
        switch (getPackageName()) {
            case "com.dradanor.forever": {
                isAllowed = AppUtil.isAllowed(this, "9F:E8:C8:D6:8F:5F:46:3F:FE:A2:FD:45:BB:48:8D:F8:63:5A:71:4A");
                break;
            }
            default: {
                isAllowed = AppUtil.isAllowed(this, "94:79:E7:26:83:DB:1F:C3:93:07:4A:79:AB:9A:05:95:CF:86:F6:58");
                break;
            }
        }

        return isAllowed;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread. After 2000 ms it opens MainActivity and finishes, so
     * Back does not return to the splash screen.
     */
    private void navigateToMainDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    /**
     * Fetches and stores the device id only while the stored value equals the empty string, so an
     * id that is already stored is never replaced.
     */
    private void cacheSignature() {
        if (UserSettings.getInstance().getImei().equals("")) {
            UserSettings.getInstance().setImei(AppUtil.getDeviceId2(AppUtils.getAppContext()));
        }
    }

    private void checkVersionAndStart() {
        PackageManager pm;

        PackageInfo pi = null;

        try {
            pm = getPackageManager();

            pi = pm.getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        int currentVersion = pi.versionCode;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // A version code above the stored one means a fresh install or an update. Example: stored
        // 0 (nothing saved) and installed 12 takes this branch; stored 12 and installed 12 goes to
        // navigateToMainDelayed.
        if (currentVersion > sp.getInt(versionKey, 0)) {

            // While the first-start flag is set, the version is left unsaved here, so the next
            // launch compares against the old stored value again. The setup screen depends on
            // isOsportplusPackage.
            if (UserSettings.getInstance().getFirstStart()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceTypeFactory.isOsportplusPackage()) {
                            startActivity(new Intent(StartActivity.this, SelectSeriesActivity.class));
                        } else {
                            startActivity(new Intent(StartActivity.this, CustomizedDeviceActivity.class));
                        }
                        finish();
                    }
                }, 2000);
            } else {
                // Saving before the delayed start means a later launch of this same version takes
                // the plain main-screen path.
                sp.edit().putInt(versionKey, currentVersion).apply();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        finish();
                    }
                }, 2000);
            }
        } else {

            navigateToMainDelayed();

        }
    }

    /**
     * Built on the main thread, so messages sent from the probe thread are handled there, where
     * dialogs and activity starts may run. Message 1 shows the warning at once. Message 2
     * continues startup only when rootBeer.isRooted() returns false.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    showRootWarningDialog();
                    AppLog.logMessage("检测到firda接口");
                    break;
                }
                case 2: {
                    AppLog.logMessage("未检测到firda接口");
                    // RootBeer is built with the application context, and its check runs here on
                    // the main thread only after the port probe has reported through message 2.
                    RootBeer rootBeer = new RootBeer(AppUtils.getAppContext());
                    AppLog.logMessage(" getPackageName：   " + AppUtils.getAppContext().getPackageName());
                    if (!rootBeer.isRooted()) {
                        AppLog.logMessage("设备未获取root 权限");
                        checkVersionAndStart();
                    } else {
                        showRootWarningDialog();
                        AppLog.logMessage("设备获得Root权限 禁止运行 快捷检测  " + rootBeer.isRootedWithoutBusyBoxCheck());
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Its one button kills this process by its own pid and then calls System.exit, so startup
     * cannot continue from that button.
     */
    private void showRootWarningDialog() {

        AlertDialog.Builder builder;
        // On API 21 and above, the builder uses the activity context with an explicit AppCompat
        // light alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(AppUtils.getAppContext());
        }

        final AlertDialog dialog = builder.create();

        TextView textView = new TextView(this);

        textView.setText(AppUtils.getStringRes(R.string.root_tip));

        textView.setPadding(10, AppUtils.dpToPx(20.0F), 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(23);
        int typeface = Typeface.BOLD;
        textView.setTypeface(Typeface.defaultFromStyle(typeface));

        dialog.setMessage(AppUtils.getStringRes(R.string.root_tip));

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getStringRes(R.string.allow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });
        dialog.show();
        // Clearing these two flags lets the dialog window take focus and interact with the input
        // method. The window also asks for the soft keyboard to be visible and is centred.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.getWindow().setGravity(Gravity.CENTER);


    }

    /**
     * Binds an unconnected socket to host:port and closes it in every case. A bind failure
     * propagates to isPortAvailable, which reads it as the port being held.
     */
    private void checkPortBindable(String host, int port) throws Exception {
        Socket socket = new Socket();
        try {
            socket.bind(new InetSocketAddress(host, port));
        } finally {
            socket.close();
        }
    }

    // Returns true when the port cannot be bound, i.e. something already holds it.
    public boolean isPortAvailable(String host, int port) {
        // Binds first on the given host, then on the address InetAddress.getLocalHost resolves to.
        // Any exception from either bind or from the lookup gives true; if the first bind fails,
        // the second is never tried.
        try {
            checkPortBindable(host, port);
            checkPortBindable(InetAddress.getLocalHost().getHostAddress(), port);
            return false;
        } catch (Exception e) {
            Log.e("StartActivity", "isPortAvailable: ", e);
        }
        return true;
    }

    /**
     * Shows the dialog only while the first-privacy flag is set; otherwise startup continues at
     * once. Accepting runs checkVersionAndStart and then clears the flag, so consent is asked only
     * until it is given. The negative button either opens the policy URL or just finishes,
     * depending on pageName.
     */
    private void showPrivacyDialog(String personalPrivacy, final String pageName) {
        if (UserSettings.getInstance().getFirstPrivacy()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            final AlertDialog dialog = builder.create();

            TextView textView = new TextView(this);

            textView.setText(AppUtils.getStringRes(R.string.privacy_policy));

            textView.setPadding(10, AppUtils.dpToPx(20.0F), 10, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTextSize(23);
            int typeface = Typeface.BOLD;
            textView.setTypeface(Typeface.defaultFromStyle(typeface));

            dialog.setCustomTitle(textView);

            dialog.setMessage(personalPrivacy);

            dialog.setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getStringRes(R.string.allow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    checkVersionAndStart();
                    UserSettings.getInstance().setFirstPrivacy(false);
                }
            });

            // The label uses the same pageName test as the listener below, so the button text
            // always matches its action.
            String negative = pageName.equals("com.dradanor.silvercrest") ?
                    AppUtils.getStringRes(R.string.detail) : AppUtils.getStringRes(R.string.refuse);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (pageName.equals("com.dradanor.silvercrest")) {
                        Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                        intent.putExtra(AppConstants.EXTRA_WEB_URL, AppConstants.PRIVACY_POLICY_URL);
                        startActivity(intent);
                        // Finishing after starting the web page means leaving it does not return
                        // to this dialog.
                        finish();
                    } else {
                        finish();
                    }
                }
            };
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negative, listener);

            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.getWindow().setGravity(Gravity.CENTER);
        } else {
            checkVersionAndStart();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws. The flags
        // make the splash screen full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // On a mismatch, nothing else runs: no routing, no id caching and no startup.
        if (checkSignature()) {
            AppLog.logMessage("签名未被篡改");
            routeByPackage();
            // Every route only schedules its next step (a delayed post, a dialog or a worker
            // thread), so this id write finishes before any next screen opens.
            cacheSignature();
        } else {
            Toast.makeText(this, R.string.diff_key, Toast.LENGTH_SHORT).show();
            AppLog.logMessage("签名被篡改");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses the startup path from the application context's package name. One package gets the
     * consent dialog. One goes to a privacy page after 2000 ms while consent is pending. One
     * probes a local port on a worker thread. Every other package goes straight to the version
     * check.
     */
    public void routeByPackage() {

        ImageView img_start_src = findViewById(R.id.img_start_src);

        String appPackageName = AppUtils.getAppContext().getPackageName();

        switch (appPackageName) {
            case "com.dradanor.orunningsw": {
                showPrivacyDialog(AppUtils.getStringRes(R.string.privacy_policy_txt), appPackageName);
                break;

            }
            case "com.dradanor.silvercrest": {
                if (UserSettings.getInstance().getFirstPrivacy()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(StartActivity.this, PrivacyPolicyActivity.class));
                            finish();
                        }
                    }, 2000);
                } else {
                    checkVersionAndStart();
                }
                break;
            }
            case "com.dradanor.app10orfit": {
                // Probes the Frida server port before continuing with the root check.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The probe runs on this worker thread, and its result goes to handler as
                        // a message, because the dialog or screen it leads to must be opened on
                        // the main thread. A true result (the port could not be bound) sends 1;
                        // false sends 2.
                        boolean portAvailable = isPortAvailable(AppUtil.getLocalIpAddress(), 27042);
                        AppLog.logMessage("firda 检查结果  " + portAvailable);
                        if (portAvailable) {

                            handler.sendEmptyMessage(1);

                        } else {

                            handler.sendEmptyMessage(2);

                        }

                    }
                }).start();
                break;
            }
            default: {
                checkVersionAndStart();
                break;
            }

        }

    }
}
