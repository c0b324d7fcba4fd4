/*
 * Shows a QR code built from a URL that a server returns for the connected device. onCreate picks
 * the device address from UserSettings by device type, sends it through WechatManager, and waits
 * for a broadcast that carries the URL back. The receiver passes that URL to showQrCode, which
 * encodes it into a 600x600 JPEG in the DCIM folder on a background thread and then loads the file
 * into the image view on the UI thread. The receiver is registered in onCreate and unregistered in
 * onDestroy, and onResume sets the layout background from the app theme.
 */
package com.dradanor.osportplus.function.clenovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.data.UserSettings;
import app.util.AppContextHolder;

import com.bumptech.glide.Glide;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.clenovo.network.wechat.WechatManager;
import com.dradanor.osportplus.function.clenovo.network.wechat.request.WechatRequest;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.silvercrest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LenovoActivity extends BaseActivity {
  private WechatManager   wechatManager;
  private ImageView       qrImageView;
  private LinearLayout    wechatLayout;
  private int             loginType;
  /**
   * Sent as the manufcode query parameter of every request built in startWechatRequest.
   */
  private long            productId = 10015940;
  private UserSettings    settings;
  /**
   * Set from one of two addresses by device type; for a type other than 0, 1 or 2 it stays null
   * and is passed on as it is.
   */
  private String          qrContent;

  /**
   * Reacts only to the action that WechatManager broadcasts and reads the URL from the "qrcBack"
   * bundle under "wechatUrl". onReceive runs on the main thread, which is why showQrCode does its
   * encoding and file writing on its own thread.
   */
  BroadcastReceiver wechatReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.dradanor.lenovo.addwechat")) {
        Bundle bundle = intent.getBundleExtra("qrcBack");
        String url = bundle.getString("wechatUrl");
        showQrCode(url);
      }
    }
  };

  /**
   * The file name is the current time in milliseconds, so each call writes a new file rather than
   * overwriting the last one.
   */
  private void showQrCode(String wechatUrl) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!dir.exists()) {
          dir.mkdir();
        }
        String path = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpeg";
        Log.d("LenovoActivity", "run: 二维码保存地址" + path);
        // Nothing is shown when saveQrCode returns false, which happens for a null or empty URL or
        // when encoding or writing fails.
        if (saveQrCode(wechatUrl, 600, 600, null, path)) {
          if (qrImageView != null) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // The activity can be finished while the thread is still encoding; this check
                // stops a Glide load from starting for a destroyed activity.
                if (isDestroyed()) {
                  return;
                }
                File file = new File(path);
                Glide.with(LenovoActivity.this).load(file).into(qrImageView);
              }
            });
          }
        }
      }
    }).start();
  }

  /**
   * Each call builds a new WechatManager, whose callback then becomes TunnelClient's shared
   * listener.
   */
  private void startWechatRequest(String deviceId) {
    wechatManager = new WechatManager(this);
    if (wechatManager != null) {
      WechatRequest request = new WechatRequest(deviceId, productId);
      wechatManager.sendRequest(request);
    }
  }

  private void initToolbar() {
    Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar_main);
    toolBar.setTitle("");
    setSupportActionBar(toolBar);
    toolBar.setNavigationIcon(R.mipmap.back);
    TextView mTitle = (TextView) findViewById(R.id.toolbar_main_title);
    mTitle.setText(AppContextHolder.getString(R.string.lenovo_add_wechat));
  }

  /**
   * Encodes with UTF-8 and the highest error correction level, turns each set module into opaque
   * black and every other pixel into opaque white, and writes a JPEG at quality 100. Pixels are
   * stored row by row at index y*w+x, so for w=600 the pixel at x=2, y=1 lands at 602.
   */
  public static boolean saveQrCode(String url, int w, int h, Bitmap logo, String path) {
    if (url == null || "".equals(url)) {
      return false;
    }
    try {
      Map<EncodeHintType, Object> mixedHints = new HashMap<>();
      mixedHints.put(EncodeHintType.CHARACTER_SET, "utf-8");
      mixedHints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
      QRCodeWriter writer = new QRCodeWriter();
      BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, w, h, mixedHints);
      // One int per pixel; the 600x600 size used by showQrCode needs 360000 entries.
      int[] pixels = new int[w * h];
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          if (matrix.get(x, y)) {
            pixels[y * w + x] = 0xff000000;
          } else {
            pixels[y * w + x] = 0xffffffff;
          }
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
      if (bitmap != null) {
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(path))) { return true; }
      }
    } catch (WriterException | IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lenovo);
    initToolbar();
    wechatLayout = (LinearLayout) findViewById(R.id.ll_lenovo_main);
    qrImageView = (ImageView) findViewById(R.id.iv_QRView);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.dradanor.lenovo.addwechat");
    // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which WechatManager
    // ensures by setting the package on its intent.
    registerReceiver(wechatReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    settings = UserSettings.getInstance();
    loginType = settings.getDeviceType();
    // Types 1 and 2 use the BLE address; type 0 uses the other stored address.
    if (loginType == 1 || loginType == 2) {
      qrContent = settings.getBleDeviceAddress();
    } else if (loginType == 0) {
      qrContent = settings.getDeviceAddress();
    }
    // The request goes out only after the receiver is registered, so the reply broadcast cannot
    // arrive before anyone is listening.
    startWechatRequest(qrContent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate; without it the receiver would stay registered after
    // the activity is gone.
    unregisterReceiver(wechatReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // android.R.id.home is the navigation icon set in initToolbar, so tapping it closes the
    // screen.
    if (id == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (wechatLayout != null) {
      // theme flag: 1 selects the dark background
      int flag = OsportApplication.themeType;
      // Any value other than 1, including 0, ends up with a white background.
      if (flag == 0) {
        wechatLayout.setBackgroundColor(0xffffffff);
      } else {
        if (flag == 1) {
          wechatLayout.setBackgroundColor(0xff000000);
        } else {
          wechatLayout.setBackgroundColor(0xffffffff);
        }
      }
    }
  }
}
