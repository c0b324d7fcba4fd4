/*
 * Retrofit service for firmware updates, with every call returning an RxJava Observable.
 * checkUpdate sends the current version, protocol, adapter, client type, time, key and md5 as
 * query parameters. getTime fetches a FirmAuthorization from the server. downloadFile streams the
 * raw body from an absolute URL.
 */
package com.dradanor.osportplus.function.firmware.network.server;

import com.dradanor.osportplus.bean.FirmAuthorization;
import com.dradanor.osportplus.function.firmware.ota.bean.FirmVersionBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FirmwareUpdateApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, not from the base
     * URL's path.
     */
    @GET("/otav2/api/v1/user/checkUpdate.php?")
    Observable<FirmVersionBean> checkUpdate(@Query("curVersion") String curVersion,
                                     @Query("protoID") String protoID,
                                     @Query("adapterID") String adapterID,
                                     @Query("clientType") String clientType,
                                     @Query("time") String time,
                                     @Query("key") String key,
                                     @Query("md5") String md5);

    /**
     * Without a leading slash, this path is resolved relative to the base URL's path.
     */
    @GET("otav2/api/v1/user/getTime.php")
    Observable<FirmAuthorization> getTime();

    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
