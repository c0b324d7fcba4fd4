/*
 * Starts the MTK DataProcessingService under Robolectric and checks, through its ShadowService,
 * that it runs in the foreground. The notification's id must be the app_name resource id, and its
 * content intent must target StartActivity. removeForeground must then clear that notification.
 */
package com.dradanor.osportplus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.main.StartActivity;
import com.dradanor.silvercrest.R;

/** A watch service (the MTK one, a BaseService) runs in the foreground with a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    @Test
    public void startedServiceShowsNotificationOpeningStart() {
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with flags 0 and start
        // id 1, so the foreground notification must exist by the next lines.
        ServiceController<DataProcessingService> controller = Robolectric.buildService(DataProcessingService.class)
                .create().startCommand(0, 1);
        DataProcessingService service = controller.get();

        ShadowService shadow = Shadows.shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        assertNotNull(notification);
        // The id is compared with the resource id R.string.app_name itself, not with the string's
        // text.
        assertEquals(R.string.app_name, shadow.getLastForegroundNotificationId());
        Intent opens = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());

        // The shadow reports no notification only after removeForeground; the service is destroyed
        // afterwards.
        service.removeForeground();
        assertEquals(null, shadow.getLastForegroundNotification());
        controller.destroy();
    }
}
