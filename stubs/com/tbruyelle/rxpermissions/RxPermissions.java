// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxPermissions 0.8 on RxJava 1, not served):
// asks for runtime permissions and reports each one as a Permission item.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Permissions already granted are reported at once; the others are asked for through a headless
 * fragment of the activity and reported when the user has answered. Without an activity they are
 * reported as denied.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";
    private static final int REQUEST_CODE = 42;
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Permission>() {
            @Override
            public void call(Subscriber<? super Permission> subscriber) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                        subscriber.onNext(new Permission(permission, true));
                    } else {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    subscriber.onCompleted();
                } else if (context instanceof FragmentActivity) {
                    RequestFragment fragment = new RequestFragment();
                    fragment.permissions = missing.toArray(new String[0]);
                    fragment.subscriber = subscriber;
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .add(fragment, TAG).commitNow();
                    fragment.requestPermissions(fragment.permissions, REQUEST_CODE);
                } else {
                    for (String permission : missing) {
                        subscriber.onNext(new Permission(permission, false));
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    /** Headless fragment that receives the answer of the permission request. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        Subscriber<? super Permission> subscriber;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || subscriber == null) {
                return;
            }
            for (int i = 0; i < names.length; i++) {
                subscriber.onNext(new Permission(names[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            subscriber.onCompleted();
            subscriber = null;
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
