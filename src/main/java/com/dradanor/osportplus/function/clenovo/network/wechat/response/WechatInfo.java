/*
 * Gson target for the nested data JSON, holding the URL and mac that WechatManager broadcasts.
 */
package com.dradanor.osportplus.function.clenovo.network.wechat.response;

public class WechatInfo {

  private String wechatUrl;
  private String mac;


  public String getMac() {
    return mac;
  }

  public String getWechatUrl() {
    return wechatUrl;
  }

}
