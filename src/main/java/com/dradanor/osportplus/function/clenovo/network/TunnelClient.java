/*
 * Sends one GET to a QR URL service with mac and manufcode parameters and hands the parsed reply
 * to a callback. getInstance keeps one shared instance and one static listener; each call with a
 * non-null callback replaces the listener, so the latest registered callback gets every result,
 * while the Context from the first call is kept. sendRequest checks connectivity and builds the
 * URL, request enqueues it on a lazily built OkHttpClient, and replies are parsed into
 * WechatResponse on OkHttp's callback thread.
 */
package com.dradanor.osportplus.function.clenovo.network;

import android.content.Context;
import android.util.Log;


import com.dradanor.osportplus.function.clenovo.network.wechat.request.WechatRequest;
import com.dradanor.osportplus.function.clenovo.network.wechat.response.WechatResponse;
import com.dradanor.osportplus.function.clenovo.network.wechat.util.NetworkUtils;

import common.text.util.StringUtils;

import com.google.gson.Gson;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class TunnelClient {
  OkHttpClient             httpClient;
  private Context          context;
  private static TunnelClient  instance;
  private static TunnelCallback listener;

  private TunnelClient(Context context) {
    this.context = context;
  }

  /**
   * Only the first call's context is stored; later contexts are ignored, but their callback still
   * replaces the listener.
   */
  public static TunnelClient getInstance(Context context, TunnelCallback valueCallBack) {
    if (instance == null) {
      instance = new TunnelClient(context);
    }
    setListener(valueCallBack);
    return instance;
  }

  /**
   * Empty text or JSON that Gson cannot parse yields a WechatResponse with all fields null instead
   * of an exception.
   */
  private WechatResponse parseResponse(String response) {
    WechatResponse result = new WechatResponse();
    if (!StringUtils.isEmpty(response)) {
      try {
        return new Gson().fromJson(response, WechatResponse.class);
      } catch (Exception e) {
        // falls back to the default response below
      }
    }
    Log.e("tunnello", "The server returned a wrong parameter ");
    return result;
  }

  /**
   * A null argument is ignored, so the earlier listener stays in place.
   */
  private static void setListener(TunnelCallback listener) {
    if (listener != null) {
      TunnelClient.listener = listener;
    }
  }

  private void request(String url, final int what) throws IOException {
    Request.Builder builder = new Request.Builder();
    builder.url(url);
    Request request = builder.build();
    // The client is built on the first request and reused, with a 10 second connect timeout and a
    // 20 second read timeout.
    if (httpClient == null) {
      OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
      httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
      httpBuilder.readTimeout(20, TimeUnit.SECONDS);
      httpClient = httpBuilder.build();
    }
    // enqueue returns at once; both callbacks run on OkHttp's background threads, not the main
    // thread.
    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Log.e("tunnello", "NETWORK_ERROR_UNREACHABLE e = " + e);
        if (listener != null) {
          // -1000 is reported both for a transport failure and for a null response.
          listener.onError(what, -1000);
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        Log.e("tunnello", "response =" + response);
        if (response != null) {
          String string = response.body().string();
          WechatResponse wechatResponse = parseResponse(string);
          if (listener != null) {
            listener.onResponse(what, wechatResponse);
          }
        } else {
          if (listener != null) {
            listener.onError(what, -1000);
          }
        }
      }
    });
  }

  /**
   * A null URL is dropped without any callback, and an IOException is only logged, so the listener
   * hears nothing in either case.
   */
  private void requestSafely(String url, int what) {
    if (url == null) { return; }
    try {
      request(url, what);
    } catch (IOException e) {
      e.printStackTrace();
      Log.e("tunnello", "e = " + e);
    }
  }

  public void sendRequest(WechatRequest request) {
    if (context != null && request != null) {
      // When offline with a listener set, it reports code -1001 for request 2029 and stops;
      // without a listener it only logs and goes on to send the request.
      if (!NetworkUtils.isNetworkAvailable(context)) {
        Log.e("tunnello", "network is unreachable!");
        TunnelCallback listener = TunnelClient.listener;
        if (listener != null) {
          listener.onError(2029, -1001);
          return;
        } else {
          Log.e("tunnello", "requestIdentifyCard mOnNetWorkCallBackListener = null");
        }
      }
      // The host comes from system property "app.wechatBase", so a run can point it at a local server.
      String url = System.getProperty("app.wechatBase", "http://qrservice.example") + "/api/wxurl?mac=" + request.mac + "&manufcode=" + request.manufCode;
      Log.d("tunnello", "url = " + url);
      // Values are appended without URL encoding; with mac "AA:BB" and manufCode 7 the URL ends in
      // /api/wxurl?mac=AA:BB&manufcode=7.
      requestSafely(url, 2029);
    } else {
      Log.e("tunnello", "ExampleNetWork未进行实例化");
    }
  }


  /**
   * what carries the request code passed to requestSafely (2029 here), and error_code is a
   * negative code (-1000 or -1001).
   */
  public interface TunnelCallback {
    void onResponse(int what, WechatResponse wechatResponse);

    void onError(int what, int error_code);

  }
}
