package com.dradanor.osportplus.function.clenovo.network;

import android.content.Context;
import android.util.Log;

import b.a.a.a_2;

import com.dradanor.osportplus.function.clenovo.network.wechat.request.WechatRequest;
import com.dradanor.osportplus.function.clenovo.network.wechat.response.WechatResponse;
import com.dradanor.osportplus.function.clenovo.network.wechat.util.NetworkUtils;

import common.text.util.StringUtils;

import j.b0;
import j.d0;
import j.e_2;
import j.f_2;
import j.y;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class TunnelClient {
  y                        httpClient;
  private Context          context;
  private static TunnelClient  instance;
  private static TunnelCallback listener;

  private TunnelClient(Context context) {
    this.context = context;
  }

  public static TunnelClient getInstance(Context context, TunnelCallback valueCallBack) {
    if (instance == null) {
      instance = new TunnelClient(context);
      setListener(valueCallBack);
    }
    return instance;
  }

  private WechatResponse parseResponse(String response) {
    WechatResponse result = new WechatResponse();
    if (!StringUtils.isEmpty(response)) {
      try {
        return a_2.a(response, WechatResponse.class);
      } catch (Exception e) {
        // falls back to the default response below
      }
    }
    Log.e("tunnello", "The server returned a wrong parameter ");
    return result;
  }

  private static void setListener(TunnelCallback listener) {
    if (TunnelClient.listener == null) {
      TunnelClient.listener = listener;
    }
  }

  private void request(String url, final int what) throws IOException {
    b0.a_2 builder = new b0.a_2();
    builder.b(url);
    b0 request = builder.a();
    if (httpClient == null) {
      y.b_2 httpBuilder = new y.b_2();
      httpBuilder.b(10, TimeUnit.SECONDS);
      httpBuilder.c(20, TimeUnit.SECONDS);
      httpClient = httpBuilder.a();
    }
    httpClient.a(request).a(new f_2() {
      @Override
      public void onFailure(e_2 call, IOException e) {
        Log.e("tunnello", "NETWORK_ERROR_UNREACHABLE e = " + e);
        if (listener != null) {
          listener.onError(what, -1000);
        }
      }

      @Override
      public void onResponse(e_2 call, d0 response) throws IOException {
        Log.e("tunnello", "response =" + a_2.a(response));
        if (response != null) {
          String string = response.b().string();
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
      String url = "http://qrservice.example/api/wxurl?mac=" + request.mac + "&manufcode=" + request.manufCode;
      Log.d("tunnello", "url = " + url);
      requestSafely(url, 2029);
    } else {
      Log.e("tunnello", "ExampleNetWork未进行实例化");
    }
  }


  public interface TunnelCallback {
    void onResponse(int what, WechatResponse wechatResponse);

    void onError(int what, int error_code);

  }
}
