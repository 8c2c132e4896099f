/*
 * Robolectric tests of DingWeiModel, a weex module, called the way a page would call it, with
 * JSCallbacks recorded in heard. Robolectric only records started services and activities. The
 * tests therefore read them from the application shadow and run KeepLiveForegroundService and
 * PollingService by hand. Some replies arrive later, so the tests poll or sleep for them.
 */
package com.xuexiang.keeplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.xuexiang.keeplive.config.GlobalConfig;
import com.xuexiang.keeplive.push.CustomPushReceiver;
import com.xuexiang.keeplive.service.KeepLiveForegroundService;
import com.xuexiang.keeplive.service.PollingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DingWeiModelTest {
    /**
     * Synchronized because some callbacks are awaited by sleeping and may be added from another
     * thread.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private Application application;
    private Activity activity;

    /**
     * A trailing plus in an entry marks invokeAndKeepAlive.
     */
    private JSCallback js(final String name) {
        return new JSCallback() {
            public void invoke(Object data) {
                heard.add(name + " " + data);
            }

            public void invokeAndKeepAlive(Object data) {
                heard.add(name + "+ " + data);
            }
        };
    }

    /**
     * Each call gives a new module, so only static state, such as GlobalConfig.jsCall and
     * KeepLive's fields, carries over between calls.
     */
    private DingWeiModel module() {
        DingWeiModel module = new DingWeiModel();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        return module;
    }

    /**
     * Takes started services in order and drops other classes without counting a try. Each empty
     * poll counts as a try and sleeps 100 ms times the try number, so 9 tries wait up to 4500 ms
     * and 1 try waits 100 ms. Returns null when the tries run out.
     */
    private Intent started(Class<?> service, int tries) throws InterruptedException {
        for (int i = 0; i < tries; ) {
            Intent intent = shadowOf(application).getNextStartedService();
            if (intent == null) Thread.sleep(100 * ++i);
            else if (intent.getComponent().getClassName().equals(service.getName())) return intent;
        }
        return null;
    }

    /**
     * Starts keep-alive through the module, then creates the started service and returns its
     * onStartCommand result, or -1 when no such service was started.
     */
    private int runKeepLive(String options) throws Exception {
        module().startService(JSONObject.parseObject(options), js("startService"));
        Intent intent = started(KeepLiveForegroundService.class, 1);
        return intent == null ? -1 : Robolectric.buildService(KeepLiveForegroundService.class, intent).create().get()
                .onStartCommand(intent, 0, 1);
    }

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Set so that weex code reading the application finds this one.
        WXEnvironment.sApplication = application;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void testAsyncFuncAnswersSuccess() {
        module().testAsyncFunc(new JSONObject(), js("test"));
        assertEquals("[test {\"code\":\"success\"}]", heard.toString());
    }

    @Test
    public void batteryOptimizationIsReadAndRequestedFromApi24() {
        shadowOf(application.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(application.getPackageName(), true);
        module().isIgnoringBatteryOptimizations(js("flag"));
        module().requestIgnoreBatteryOptimizations(js("request"));
        Intent prompt = shadowOf(application).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, prompt.getAction());
        // The prompt targets this app's own package.
        assertEquals("package:com.xuexiang.xpage", prompt.getDataString());
        int sdk = Build.VERSION.SDK_INT;
        // Faked as API 23 and restored in finally, so later tests see the real level; below API 24
        // the module is expected to answer with code 500.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            module().requestIgnoreBatteryOptimizations(js("request"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("[flag {\"flag\":true}, request {\"msg\":\"安卓7.0以上才可申请加入白名单\",\"code\":\"500\"}]", heard.toString());
    }

    @Test
    public void whiteListScreensOpenByPhoneBrand() {
        module().gotoBackstage_WhiteList_autStart();
        Intent whiteList = shadowOf(application).getNextStartedActivity();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, whiteList.getAction());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("推送服务"));
        // Honor is expected to open Huawei's startup manager, while vivo and nokia are expected to
        // start nothing.
        ShadowBuild.setBrand("Honor");
        module().gotoWhiteListSetting();
        assertEquals("com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        ShadowBuild.setBrand("vivo");
        module().gotoWhiteListSetting();
        ShadowBuild.setBrand("nokia");
        module().gotoWhiteListSetting();
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void startServiceKeepsAliveByModeAndTheNotificationTapLaunchesTheApp() throws Exception {
        // Mode 0 gives START_NOT_STICKY and mode 1 gives START_STICKY; mode 2 starts no keep-alive
        // service, so the result is -1.
        assertEquals(Service.START_NOT_STICKY, runKeepLive("{title:'t0',content:'c0',mode:0}"));
        assertEquals(Service.START_STICKY, runKeepLive("{title:'t1',content:'c1',mode:1}"));
        assertEquals(-1, runKeepLive("{title:'t2',content:'c2',mode:2}"));
        // The notification left under NOTIFICATION_ID carries the mode-1 texts, since the mode-2
        // run posted none.
        Notification notification = shadowOf(application.getSystemService(NotificationManager.class))
                .getNotification(KeepLiveForegroundService.NOTIFICATION_ID);
        assertEquals("t1", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("c1", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotEquals(0, notification.getSmallIcon().getResId());
        assertEquals("registered, messages go to " + CustomPushReceiver.class.getName(),
                ShadowLog.getLogsForTag("XPush").get(0).msg);
        // The tap goes to NotificationClickReceiver; idling the main looper delivers it, and the
        // click listener is expected to launch the app.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()).getComponent(),
                shadowOf(application).getNextStartedActivity().getComponent());
        // Waits for the module's delayed replies; contains is used because their order is not
        // asserted.
        Thread.sleep(3500);
        assertTrue(heard.contains("startService {\"mode\":\"省电模式 保活服务\",\"errMsg\":\"\"}"));
        assertTrue(heard.contains("startService {\"mode\":\"流氓模式 保活服务\",\"errMsg\":\"\"}"));
        assertTrue(heard.contains("startService {\"mode\":\"\",\"errMsg\":\"\"}"));
    }

    @Test
    public void pushIsSetUpOnlyInTheMainProcess() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        // A process name with a :remote suffix makes this a side process, where no XPush
        // registration is expected.
        process.processName = "com.xuexiang.xpage:remote";
        shadowOf(application.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        runKeepLive("{title:'t',content:'c',mode:0}");
        assertTrue(ShadowLog.getLogsForTag("XPush").isEmpty());
    }

    @Test
    public void closeServiceStopsTheKeepAliveService() throws Exception {
        runKeepLive("{title:'t',content:'c',mode:0}");
        module().closeService(js("close"));
        assertEquals(KeepLiveForegroundService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        // Destroying a service instance runs onDestroy, which calls onStop on the registered
        // callbacks; that is expected to log onStop under the xuexiang tag.
        Robolectric.buildService(KeepLiveForegroundService.class).create().destroy();
        assertEquals("[close {\"msg\":\"关闭保活服务\"}]", heard.toString());
        assertEquals("onStop", ShadowLog.getLogsForTag("xuexiang").get(0).msg);
        // Closing is also expected to clear the global polling hook.
        assertNull(GlobalConfig.jsCall);
    }

    @Test
    public void pollingRunsTasksThatFireTheGlobalEventAtTheFirstPeriod() throws Exception {
        DingWeiModel module = module();
        module.mWXSDKInstance.addEventListener("doJobEvent", js("doJobEvent"));
        // The module itself serves as the hook that PollingService calls.
        GlobalConfig.jsCall = module;
        module.startPollingTask(1);
        module.startPollingTask(60);
        // The last start wins: 60 seconds gives 60000 ms.
        assertEquals(60000, DingWeiModel.JOB_TIME);
        for (int run = 1; run <= 2; run++) {
            Intent task = started(PollingService.class, 9);
            assertEquals("{\"id\":3,\"content\":\"这是RxJava定时执行的事务\"}", task.getStringExtra(PollingService.KEY_POLLING_TASK));
            // Each start id is the run number. Running the task calls doJobEvent on the module,
            // which is expected to reach the page as a keep-alive doJobEvent with null data.
            Robolectric.buildService(PollingService.class, task).create().startCommand(0, run);
        }
        assertEquals("[doJobEvent+ null, doJobEvent+ null]", heard.toString());
        // After destroy, queued starts are drained; then no new start is expected within 1500 ms,
        // the 100 to 500 ms waits of five tries.
        module.onActivityDestroy();
        while (started(PollingService.class, 1) != null) ;
        assertNull(started(PollingService.class, 5));
    }

    @Test
    public void pushMessageIsShown() {
        // An explicit broadcast; idling the main looper delivers it, and the receiver shows the
        // text as a toast.
        application.sendBroadcast(new Intent(application, CustomPushReceiver.class).putExtra(CustomPushReceiver.KEY_MESSAGE, "hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
