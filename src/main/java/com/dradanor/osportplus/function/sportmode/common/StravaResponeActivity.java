/*
 * Handles the redirect back from Strava's authorization page. onCreate checks the VIEW intent's
 * query for a code and for a state equal to the one kept in UserSettings, then exchanges the code
 * for tokens through a Retrofit StravaAuthApi call on an io thread. The tokens are saved to
 * UserSettings, and completion or failure ends in updateConnectResult, which sets connectStatus,
 * message and image and enables the check button. Pressing that button posts connectStatus on the
 * default EventBus and closes the screen; a nested OkHttp interceptor logs headers, URL and
 * response body.
 */
package com.dradanor.osportplus.function.sportmode.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.strava.auth.StravaAuthApi;
import app.strava.auth.StravaTokenResponse;
import app.data.UserSettings;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hanks.htextview.HTextView;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.internal.http.HttpHeaders;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class StravaResponeActivity extends BaseActivity {
    @BindView(R.id.toolbar_connect)
    Toolbar toolbarConnect;
    @BindView(R.id.img_toolbar_connect_scan)
    ImageView imgToolbarConnectScan;
    @BindView(R.id.tv_toolbar_connect_reload)
    TextView tvToolbarConnectReload;
    @BindView(R.id.img_toolbar_connect_help)
    ImageView imgToolbarConnectHelp;
    @BindView(R.id.tv_toolbar_connect_title)
    TextView tvToolbarConnectTitle;
    @BindView(R.id.tv_Respone_message)
    HTextView tvResponeMessage;
    @BindView(R.id.btn_check)
    Button btnCheck;
    @BindView(R.id.iv_respone)
    ImageView ivRespone;
    /**
     * Starts at "0" and becomes "1" only after a successful token exchange; it is posted on
     * EventBus only from the check button, so leaving with the toolbar back arrow posts nothing.
     */
    String connectStatus = "0";
    // The server address comes from system property "app.stravaBase", so a run can point it at a local server.
    String baseUrl = System.getProperty("app.stravaBase", "https://www.strava.com");


    public StravaResponeActivity() {
        // The built logging client is discarded; Retrofit below uses its own default client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderLoggingInterceptor());
        builder.build();
    }

    private void initToolbar() {
        // The toolbar is looked up again by ID rather than through the bound field; its own title
        // is emptied so the custom title TextView gives the visible text, and a tap on the back
        // icon reaches onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        findViewById(R.id.img_toolbar_connect_scan).setVisibility(View.GONE);
        TextView title = findViewById(R.id.tv_toolbar_connect_title);
        title.setText(R.string.strava_title);
    }

    private void requestAccessToken(String clientId, String clientSecret, String authCode, String grantType) {
        // A new Retrofit instance is built on every call, with Gson parsing the reply and the
        // RxJava2 adapter letting getToken return an observable stream.
        StravaAuthApi apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(StravaAuthApi.class);
        // The network call is made on an io thread while onNext, onComplete and onError run on the
        // main thread.
        apiService.getToken(clientId, clientSecret, authCode, grantType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StravaTokenResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StravaTokenResponse stravaTokenResponse) {
                        // Joins type and value with a space, e.g. token type Bearer and access
                        // token abc123 are stored as "Bearer abc123"; the refresh token is stored
                        // on its own.
                        UserSettings.getInstance().setStravaToken(stravaTokenResponse.getTokenType() + " " + stravaTokenResponse.getAccessToken());
                        UserSettings.getInstance().setRefreshToken(stravaTokenResponse.getRefreshToken());
                    }

                    @Override
                    public void onComplete() {
                        // Success is reported from onComplete, which follows onNext's saving of
                        // the tokens, so the screen never shows success before they are stored.
                        updateConnectResult(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("StravaResponeActivity", "onError:   e " + e.toString());
                        updateConnectResult(false);
                    }
                });
    }

    public void showDetectingMessage() {
        tvResponeMessage.animateText(AppUtils.getString(R.string.strava_detection));
    }

    public void updateConnectResult(boolean connectResult) {
        // Going through runOnUiThread lets this be called from any thread; from onCreate, already
        // on the UI thread, the Runnable runs at once and replaces the detecting animation
        // immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request runs on, so the token is stored even after the screen is gone;
                // only a destroyed screen's views are left alone.
                if (isDestroyed()) {
                    return;
                }
                if (connectResult) {
                    connectStatus = "1";
                    tvResponeMessage.animateText(AppUtils.getString(R.string.strava_success));
                } else {
                    connectStatus = "0";
                    // Only failure swaps the result image, to the failed icon; Glide is given this
                    // activity so the load follows its lifecycle, while success keeps the layout's
                    // image.
                    Glide.with(StravaResponeActivity.this).load(Integer.valueOf(R.mipmap.strava_failed)).into(ivRespone);
                    tvResponeMessage.animateText(AppUtils.getString(R.string.strava_file));
                }
                btnCheck.setEnabled(true);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strava_respone);
        ButterKnife.bind(this);
        initToolbar();
        showDetectingMessage();
        // Only a VIEW intent is processed; any other action leaves the detecting message showing
        // and never reaches updateConnectResult.
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (null == uri) {
                updateConnectResult(false);
            } else {
                String uriPath = uri.getQuery();
                // Only the redirect of this app's own login carries the state it stored.
                String state = UserSettings.getInstance().getStravaState();
                // Checks run left to right, so a null query short-circuits before contains is
                // called on it; a missing code, an empty stored state or a mismatched state all
                // end as failure without a network call.
                if (uriPath == null || !uriPath.contains("code") || state.isEmpty() || !state.equals(uri.getQueryParameter("state"))) {
                    updateConnectResult(false);
                } else {
                    String code = "";
                    // The query is split on & and the last piece containing code= wins, with code=
                    // removed from it, e.g. state=s1&code=ab12&scope=read yields ab12.
                    for (String str : uriPath.split("[&]")) {
                        if (str.contains("code=")) {
                            code = str.replace("code=", "");
                        }
                    }
                    Log.d("StravaResponeActivity", "onCreate: code received");
                    // Client id and secret come from string resources and the grant type is fixed
                    // to authorization_code.
                    requestAccessToken(AppUtils.getString(R.string.strava_client_id), AppUtils.getString(R.string.strava_client_key), code, "authorization_code");
                    Log.d("StravaResponeActivity", "onCreate: id  " + AppUtils.getString(R.string.strava_client_id));

                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes without posting connectStatus, and super still runs afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_check)
    public void onViewClicked() {
        // Posts the bare status string on the default bus, so subscribers get a String event of
        // "1" or "0", before closing the screen.
        EventBus.getDefault().post(connectStatus);
        finish();
    }

    // Logs request headers, the request URL and the response body.
    public class HeaderLoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The request is sent first, so logging happens after the exchange; each header name
            // is logged with its value list as String.valueOf prints it, e.g. {Accept :
            // [application/json]}.
            Response response = chain.proceed(request);
            for (String key : request.headers().toMultimap().keySet()) {
                String value = String.valueOf(request.headers().toMultimap().get(key));
                Log.e("StravaResponeActivity", "header: {" + key + " : " + value + "}");
            }

            Log.e("StravaResponeActivity", "url: " + request.url().url().toString());

            ResponseBody responseBody = response.body();
            // The body is read line by line as UTF-8 and logged, then string() reads whatever
            // remains; the returned response is rebuilt from the original through newBuilder.
            if (HttpHeaders.hasBody(response) && responseBody != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseBody.byteStream(), "utf-8"));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    Log.e("StravaResponeActivity", "response: " + line);
                }
                responseBody.string();
            }
            return response.newBuilder().build();
        }
    }

}
