/*
 * Holds the device address and product code that TunnelClient puts into the query string.
 */
package com.dradanor.osportplus.function.clenovo.network.wechat.request;

public class WechatRequest {

  public String mac;
  public long   manufCode;

  public WechatRequest(String deviceId, long productId) {
    this.mac = deviceId;
    this.manufCode = productId;
  }
}
