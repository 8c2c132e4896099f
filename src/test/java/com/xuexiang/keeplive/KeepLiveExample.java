/*
 * Plays a Weex page against DingWeiModel under Robolectric. Each JavaScript-facing method gets a
 * callback from print, and the test then does by hand the Android steps that Robolectric only
 * records. Started activities and services are read back oldest first from the shadow application,
 * and services are built and started explicitly. The test also sends the notification's tap
 * intent, delivers a broadcast and idles the main looper. The application in
 * WXEnvironment.sApplication and the module's mWXSDKInstance are set before any module call, and
 * each getNextStarted read follows the call whose start it checks.
 */
package com.xuexiang.keeplive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.xuexiang.keeplive.push.CustomPushReceiver;
import com.xuexiang.keeplive.service.KeepLiveForegroundService;
import com.xuexiang.keeplive.service.PollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Weex runtime's part for a page that uses the keep-alive module, with Android's own steps (starting a
 * service, delivering a tap or a broadcast). Run: mvn -q test -Dtest=KeepLiveExample
 */
@RunWith(RobolectricTestRunner.class)
public class KeepLiveExample {
    /**
     * Returns a callback that prints the name and the data it receives. invokeAndKeepAlive goes
     * through invoke, so a callback kept for repeated calls prints the same way; the doJobEvent
     * listener that fireGlobalEventCallback reaches is one such callback.
     */
    private JSCallback print(final String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("JS " + name + " <- " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    @Test
    public void run() throws Exception {
        // Routes android.util.Log output, including the stubs' logging, to the console.
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();
        // getApplication in the stub returns this field, so it is set before the module is created
        // or called.
        WXEnvironment.sApplication = application;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DingWeiModel module = new DingWeiModel();
        // The runtime would set this; here it is set by hand before the first module call, giving
        // the module an activity as its context.
        module.mWXSDKInstance = new WXSDKInstance(activity);
        module.mWXSDKInstance.addEventListener("doJobEvent", print("globalEvent doJobEvent"));

        module.testAsyncFunc(new JSONObject(), print("testAsyncFunc"));
        module.isIgnoringBatteryOptimizations(print("isIgnoringBatteryOptimizations"));
        module.requestIgnoreBatteryOptimizations(print("requestIgnoreBatteryOptimizations"));
        // getNextStartedActivity removes and returns the oldest recorded start, or null when none
        // is left, so this read and each one below pairs with the call just before it.
        System.out.println("screen opened: " + shadowOf(application).getNextStartedActivity().getData());
        module.gotoBackstage_WhiteList_autStart();
        System.out.println("screen opened: " + shadowOf(application).getNextStartedActivity()
                + ", toast: " + ShadowToast.getTextOfLatestToast());
        // Build.BRAND keeps this value for the rest of the run, so gotoWhiteListSetting and every
        // later call see it.
        ShadowBuild.setBrand("Xiaomi");
        module.gotoWhiteListSetting();
        System.out.println("screen opened: " + shadowOf(application).getNextStartedActivity());

        // fastjson accepts the unquoted keys and single-quoted values in this text.
        module.startService(JSONObject.parseObject("{title:'定位服务',content:'正在运行',mode:1}"), print("startService"));
        // startService is only recorded; its intent is handed to buildService, and create then
        // startCommand(0, 1) run onCreate and onStartCommand with start id 1.
        Intent intent = shadowOf(application).getNextStartedService();
        Robolectric.buildService(KeepLiveForegroundService.class, intent).create().startCommand(0, 1);
        Notification notification = shadowOf(application.getSystemService(NotificationManager.class))
                .getNotification(KeepLiveForegroundService.NOTIFICATION_ID);
        System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        // Waits in real time, giving work on other threads time to run; nothing on this thread
        // advances meanwhile.
        Thread.sleep(3500);

        // Sends the tap's PendingIntent; idling the main looper runs what it posted before the
        // started activity is read.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tap launched: " + shadowOf(application).getNextStartedActivity());

        // An explicit intent aims the broadcast at CustomPushReceiver; it is handled when the main
        // looper is idled below.
        application.sendBroadcast(new Intent(application, CustomPushReceiver.class)
                .putExtra(CustomPushReceiver.KEY_MESSAGE, "你有一条新消息"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("push shown: " + ShadowToast.getTextOfLatestToast());

        module.startPollingTask(1);
        // Each pass waits 1500 ms, then runs the oldest recorded PollingService start with start
        // id 1, then 2, at about 1.5 s and 3 s after startPollingTask.
        for (int run = 1; run <= 2; run++) {
            Thread.sleep(1500);
            Robolectric.buildService(PollingService.class, shadowOf(application).getNextStartedService()).create().startCommand(0, run);
        }

        module.closeService(print("closeService"));
        // getNextStoppedService returns the recorded stop intent; stopping does not run the
        // service's onDestroy here.
        System.out.println("service stopped: " + shadowOf(application).getNextStoppedService());
        // A fresh service is built and destroyed so that KeepLiveForegroundService's onDestroy
        // runs once.
        Robolectric.buildService(KeepLiveForegroundService.class).create().destroy();
    }
}
