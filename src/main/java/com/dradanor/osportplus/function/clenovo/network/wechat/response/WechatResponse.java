/*
 * Gson target for the server reply body; data holds a nested JSON string that WechatManager parses
 * into WechatInfo.
 */
package com.dradanor.osportplus.function.clenovo.network.wechat.response;

public class WechatResponse {

  private String data;
  private String status;
  private String message;

  public String getData() {
    return data;
  }


  public String getStatus() {
    return status;
  }


  public String getMessage() {
    return message;
  }

}
