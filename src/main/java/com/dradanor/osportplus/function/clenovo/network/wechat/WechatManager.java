/*
 * Links the network layer to the screen: the constructor registers a callback with the shared
 * TunnelClient, and sendRequest forwards a request to it. When a reply for request code 2029
 * arrives, the callback parses its data field into WechatInfo and broadcasts the mac and URL in a
 * Bundle under "qrcBack", limited to this app's package; errors are only logged.
 */
package com.dradanor.osportplus.function.clenovo.network.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.util.AppContextHolder;

import com.google.gson.Gson;

import com.dradanor.osportplus.function.clenovo.network.TunnelClient;
import com.dradanor.osportplus.function.clenovo.network.wechat.request.WechatRequest;
import com.dradanor.osportplus.function.clenovo.network.wechat.response.WechatInfo;
import com.dradanor.osportplus.function.clenovo.network.wechat.response.WechatResponse;

public class WechatManager {

  TunnelClient.TunnelCallback callback;
  private TunnelClient client;

  public WechatManager(Context context) {
    // The callback is kept in a field and also becomes TunnelClient's static listener, replacing
    // any earlier manager's callback.
    client = TunnelClient.getInstance(context, callback = new TunnelClient.TunnelCallback() {

      @Override public void onResponse(int what, WechatResponse wechatResponse) {
        wechatResponse.getMessage();
        wechatResponse.getStatus();
        String data = wechatResponse.getData();
        if (what == 2029) {
          // data is itself a JSON string inside the outer reply, so it is parsed a second time.
          WechatInfo info = new Gson().fromJson(data, WechatInfo.class);
          Intent intent = new Intent();
          intent.setAction("com.dradanor.lenovo.addwechat");
          // Naming the package makes the broadcast reach the activity's non-exported receiver.
          intent.setPackage(AppContextHolder.getContext().getPackageName());
          Bundle bundle = new Bundle();
          bundle.putString("mac", info.getMac());
          bundle.putString("wechatUrl", info.getWechatUrl());
          intent.putExtra("qrcBack", bundle);
          AppContextHolder.getContext().sendBroadcast(intent);

        }
      }

      @Override public void onError(int what, int error_code) {
        Log.e("tunnello", "event = " + what + ",error_code = " + error_code);
      }
    });

  }

  public void sendRequest(WechatRequest request) {
    if (client != null && request != null) {
      client.sendRequest(request);
    }
  }

}
