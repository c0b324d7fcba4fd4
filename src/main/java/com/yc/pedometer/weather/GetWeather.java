/*
 * Runs on its own thread to download a weather report for one city, store today's and tomorrow's
 * values in the settings preferences, and then ask the BLE writer to send a weather forecast. run
 * calls fetchWeather, which picks a URL from the default locale, performs an HTTPS GET with a
 * client from getClient and, on status 200, passes the body to parseWeather. parseWeather writes
 * the preferences through the editor created in the constructor, builds a one-element list and
 * calls sendKeyWeatherForecast. A failure before the commit leaves the preferences unchanged,
 * sends nothing and yields null.
 */
package com.yc.pedometer.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.GlobalVariable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWeather extends Thread{
    private  String city;
	private Context context;
	 /**
	  * Created once in the constructor and reused by parseWeather; nothing reaches disk until
	  * parseWeather commits.
	  */
	 private SharedPreferences.Editor editor;
    private SharedPreferences settings;
    
	/**
	 * Only stores the arguments and opens the preferences; no network work happens until the
	 * thread runs.
	 */
	public GetWeather(String city,Context context){
		this.city = city;
		this.context = context;
		
		 settings = context.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        editor = settings.edit();
        
	}
	
	/**
	 * Returns parseWeather's list on status 200 and null otherwise; every exception is caught and
	 * logged, and the connection manager is shut down in finally whether or not the request
	 * succeeded.
	 */
	private  ArrayList fetchWeather() {
		if(city!=null){
			// Every character outside the unreserved set is percent-encoded before it is appended
			// to the path. The field itself is rewritten.
			city = Uri.encode(city);
		}

		// Locale.toString gives forms such as zh_CN or en_US; contains also matches longer forms
		// like zh_CN_#Hans.
		String locale = Locale.getDefault().toString();
		String uri_API ="";
		// Chinese locales for mainland China, Taiwan, Macau and Hong Kong get a path ending in the
		// city; any other locale, for example en_US, gets an extra /en segment.
		if(locale.contains("zh_CN") || locale.contains("zh_TW") || locale.contains("zh_MO") || locale.contains("zh_HK")){
			uri_API = "https://api.weather.example/ci3/index.php/weather/getweatherforglobal/"+city;
		}else{
			uri_API = "https://api.weather.example/ci3/index.php/weather/getweatherforglobal/"+city+"/en";
		}

		Log.i("sendWeather", "locale ="+locale+",city="+city+",uriAPI ="+uri_API );
		HttpGet request = new HttpGet(uri_API);
		HttpResponse httpResponse;
		HttpClient client = null;
		try {
			client = getClient();
			httpResponse = client.execute(request);
			int code = httpResponse.getStatusLine().getStatusCode() ;
			Log.i("sendWeather",  "code="+code);
			 // Any other status, such as 404 or 500, skips parsing and falls through to return
			 // null.
			 if (code == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("sendWeather", "strResult="+strResult);
				return parseWeather(strResult);
			 }
		} catch (ClientProtocolException e) {
			Log.i("sendWeather", "e1=" + e);
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("sendWeather", "e2=" + e);
			e.printStackTrace();
		} catch (Exception e) {
			Log.i("sendWeather", "e3=" + e);
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Expects a list array whose first element holds now, an optional aqi object and a
	 * daily_forecast array. Only JSONException is caught here, so other runtime errors reach the
	 * general catch in fetchWeather.
	 */
	private  ArrayList parseWeather(String result) {
		try {
			ArrayList arrayList = null;
			WeatherInfo weatherInfo;

			JSONObject resultObj = new JSONObject(result);
			// Each nested value is fetched as a string and parsed again into a JSONObject or
			// JSONArray.
			String listJson = resultObj.getString("list");
			Log.i("sendWeather", "json2="+listJson);
			JSONArray jsonArray = new JSONArray(listJson);
			// An empty list skips all writes and the BLE send and returns null.
			if(jsonArray.length()>0){
				JSONObject jsonObject = jsonArray.getJSONObject(0);

				String nowJson = jsonObject.getString("now");
				JSONObject nowObject = new JSONObject(nowJson);
				String condJson = nowObject.getString("cond");
				JSONObject condObject = new JSONObject(condJson);
				String weatherCode = condObject.getString("code");
				String weatherText = condObject.getString("txt");
				//今天实时天气
                String now_tmp  = nowObject.getString("tmp");
				Log.i("sendWeather", "weatherDescribe="+weatherCode+weatherText+"now_tmp="+now_tmp);

				// These defaults stay when the aqi block or any key inside it is absent; the inner
				// catch keeps that absence from failing the whole parse.
				String pm25 = "0";
				String aqi = "0";
				try{
                    String aqiJson = jsonObject.getString("aqi");
                    Log.i("sendWeather", "aqi="+aqiJson);
                    String aqiCityJson = new JSONObject(aqiJson).getString("city");
                    Log.i("sendWeather", "city="+aqiCityJson);
                    JSONObject aqiObject = new JSONObject(aqiCityJson);
                    //空气质量指数
                    aqi = aqiObject.getString("aqi");
                    //pm2.5值
                    pm25 = aqiObject.getString("pm25");
				}catch (Exception e){
					Log.i("sendWeather", "没有aqi Exception ="+e);
				}

				Log.i("sendWeather", "aqi_city="+aqi+",pm25="+pm25);

				// Unlike aqi, an absent daily_forecast throws JSONException and abandons the parse
				// before anything is stored.
				String dailyForecastJson = jsonObject.getString("daily_forecast");
				JSONArray dailyArray = new JSONArray(dailyForecastJson);

                String  today_tmp_max = null, today_tmp_min = null, tommorow_tmp_max = null, tommorow_tmp_min = null, tomorow_weather= null, tomorow_weather_describe = null;
				// Only entries 0 and 1 are read; with a single entry the tomorrow values stay null
				// and are stored as null, and any entries after index 1 are ignored.
				for(int i = 0; i<dailyArray.length()  ;i++){
						if(i==0){
							JSONObject dayObject = dailyArray.getJSONObject(i);
							String todayTmpJson = dayObject.getString("tmp");
							JSONObject todayTmpObject = new JSONObject(todayTmpJson);
							//今天最高温度
                             today_tmp_max = todayTmpObject.getString("max");
                            //今天最低温度
							today_tmp_min = todayTmpObject.getString("min");
						}
					    if(i==1){
                            JSONObject dayObject2 = dailyArray.getJSONObject(i);
                            String tomorrowTmpJson = dayObject2.getString("tmp");
                            JSONObject tomorrowTmpObject = new JSONObject(tomorrowTmpJson);
                            //明天最高温度
                            tommorow_tmp_max = tomorrowTmpObject.getString("max");
                            //明天最低温度
                            tommorow_tmp_min = tomorrowTmpObject.getString("min");
                            String tomorrowCondJson = dayObject2.getString("cond");
                            JSONObject tomorrowCondObject = new JSONObject(tomorrowCondJson);
                            tomorow_weather = tomorrowCondObject.getString("code_d");
                            tomorow_weather_describe = tomorrowCondObject.getString("txt_d");

                        }
				}
				Log.i("sendWeather", "today_tmp_max="+today_tmp_max+",today_tmp_min="+today_tmp_min);
				Log.i("sendWeather", "tommorow_tmp_max="+tommorow_tmp_max+",tommorow_tmp_min="+tommorow_tmp_min+",tomorow_weather="+tomorow_weather+tomorow_weather_describe);

				// All keys go in one batch, and commit writes them synchronously, so they are in
				// place before the WeatherInfo is built and sendKeyWeatherForecast is called.
				editor.putString("todayWeather", weatherCode);
				editor.putString("todayCurrentTmp", now_tmp);
                editor.putString("todayTmpMax", today_tmp_max);
                editor.putString("todayTmpMin", today_tmp_min);
				editor.putString("todayPM25", pm25);
				editor.putString("todayAqi", aqi);
                editor.putString("tommorrowWeather", tomorow_weather);
				editor.putString("tommorrowTmpMax", tommorow_tmp_max);
				editor.putString("tommorrowTmpMin", tommorow_tmp_min);
				editor.commit();
				
				// The list holds exactly one WeatherInfo, carrying the same values as the stored
				// keys.
				arrayList = new ArrayList<>();
				weatherInfo = new WeatherInfo();
				weatherInfo.setTodayWeather(weatherCode);
				weatherInfo.setTodayCurrentWeather(now_tmp);// 实时天气
				weatherInfo.setTodayTmpMax(today_tmp_max);// 今天最高温度
				weatherInfo.setTodayTmpMin(today_tmp_min);// 今天最低温度
				weatherInfo.setTodayPM25(pm25);// 今天PM25值
				weatherInfo.setTodayAqi(aqi);// 今天空气指数
				weatherInfo.setTommorrowWeather(tomorow_weather); // 明天天气
                weatherInfo.setTommorrowTmpMax(tommorow_tmp_max);// 明天最高温度
				weatherInfo.setTommorrowTmpMin(tommorow_tmp_min);// 明天最低温度
				arrayList.add(weatherInfo);
				// Reached only after a successful parse and commit.
				WriteCommandToBLE.getInstance(context).sendKeyWeatherForecast();
				return arrayList;
			}
		} catch (JSONException e) {
			Log.i("sendWeather", "ee="+e);
			e.printStackTrace();
		}


		return null;
	}
	

    /**
     * Builds a new HTTP/1.1 client on each call; the caller owns it and must shut down its
     * connection manager, as fetchWeather does in finally.
     */
    public static HttpClient getClient(){
        BasicHttpParams params = new BasicHttpParams();    
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);    
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");    
        HttpProtocolParams.setUseExpectContinue(params, true);
        
        // Only HTTPS is registered
        SchemeRegistry schReg = new SchemeRegistry();
        // A request to an http URL finds no registered scheme and throws instead of connecting;
        // https connects on port 443 through WeatherSslSocketFactory's socket factory.
        schReg.register(new Scheme("https", WeatherSslSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        return new DefaultHttpClient(conMgr, params);
    }

   

	@Override
	public void run() {
		// The returned list is discarded; the lasting effects are the committed preferences and
		// the BLE send.
		fetchWeather();
		// This thread was built without a Runnable, so super.run() does nothing further.
		super.run();
	}

}
