/*
 * Exposes Android keep-alive controls to a Weex page's JavaScript: checking and requesting
 * battery-optimisation exemption, opening the device's auto-start or security settings, starting
 * and stopping a foreground keep-alive service, and running a periodic polling job. startService
 * sets up the helper libraries, starts the service in the mode the caller picks, and registers
 * push only in two named processes. It then replies after a fixed delay with the msg and errMsg
 * fields, which the service callbacks and the error path fill in. startPollingTask, closeService
 * and onActivityDestroy share the static sIsPollingStart flag and the subscription stored under
 * TAG. Once startService has set GlobalConfig.jsCall, doJobEvent relays events to the page as a
 * global event.
 */
package com.xuexiang.keeplive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.xuexiang.keeplive.config.ForegroundNotification;
import com.xuexiang.keeplive.config.ForegroundNotificationClickListener;
import com.xuexiang.keeplive.config.GlobalConfig;
import com.xuexiang.keeplive.config.KeepLiveService;
import com.xuexiang.keeplive.push.CustomPushReceiver;
import com.xuexiang.keeplive.service.PollingService;
import com.xuexiang.keeplive.service.PollingTask;
import com.xuexiang.keeplive.utils.AppPageConfig;
import com.xuexiang.rxutil2.rxjava.DisposablePool;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.subsciber.SimpleThrowableAction;
import com.xuexiang.xaop.XAOP;
import com.xuexiang.xaop.util.PermissionUtils;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.PageConfiguration;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xpush.XPush;
import com.xuexiang.xpush.core.dispatcher.impl.Android26PushDispatcherImpl;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.x;

public class DingWeiModel extends WXModule implements JsJobEvent {

    /**
     * Also the key under which the polling subscription is stored in DisposablePool, so removing
     * TAG cancels that subscription.
     */
    private static final String TAG = "ContentValues";

    /**
     * Polling period in milliseconds; the default 15000 is 15 s. startPollingTask overwrites it
     * with seconds times 1000 even when polling is already running, but a running timer keeps the
     * period it was created with.
     */
    public static int JOB_TIME = 15000;
    /**
     * Request code for getPendingIntent; with FLAG_UPDATE_CURRENT, repeated calls return the same
     * PendingIntent with refreshed extras.
     */
    private static final int POLLING_TASK_ID = 1000;
    /**
     * Static, so the guard is shared by every module instance in the process, not just this one.
     */
    private static boolean sIsPollingStart = false;

    /**
     * Written by the onWorking callbacks and errMsg by startService's catch. Each startService
     * clears both first.
     */
    String msg = "";

    /**
     * Stays empty when no exception was caught during startService's initialisation.
     */
    String errMsg = "";


    /**
     * Only logs options; any callback always receives {"code":"success"}.
     */
    @JSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, JSCallback callback) {
        Log.e(TAG, "testAsyncFunc--" + options);

        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", "success");
            callback.invoke(data);
        }
    }

    /**
     * The callback receives {"flag": boolean} only on API 23 and above; on older versions it is
     * never invoked.
     */
    @JSMethod(uiThread = true)
    public void isIgnoringBatteryOptimizations(JSCallback callback) {
        Log.e(TAG, "判断应用是否添加在白名单之中--");
        // android 6.0新增功能，判断Android版本大于6.0的时候执行获取功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否系统已授予此应用忽略电池优化功能
            boolean flag = isIgnoringBatteryOptimizationsljc(mWXSDKInstance.getContext());
            Log.i("", "" + flag);
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("flag", flag);
                callback.invoke(data);
            }
            return;
        }
    }


    /**
     * On API 24 and above the system exemption dialog is opened and the callback is not invoked;
     * below that the callback receives code "500" with a message.
     */
    @JSMethod(uiThread = true)
    public void requestIgnoreBatteryOptimizations(JSCallback callback) {
        Log.d("", Build.VERSION.SDK_INT + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d("", Build.VERSION.SDK_INT + "");
            //申请后台权限
            requestIgnoreBatteryOptimizationsljc(mWXSDKInstance.getContext());
        } else {
            JSONObject data = new JSONObject();
            data.put("msg", "安卓7.0以上才可申请加入白名单");
            data.put("code", "500");
            if (callback != null) callback.invoke(data);
        }
    }


    @JSMethod(uiThread = true)
    public void gotoBackstage_WhiteList_autStart() {
        //将本应用添加进加锁清理
        KeepLive.gotoWhiteListActivity(mWXSDKInstance.getContext(), "推送服务");
    }


    //打开后台管理设置页面,授权
    @JSMethod(uiThread = true)
    public void gotoWhiteListSetting() {
        // Exceptions from the last candidate screen in gotoWhiteListSettingljc end here and are
        // only printed, so the page gets no error result.
        try {
            gotoWhiteListSettingljc(mWXSDKInstance.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs off the UI thread. options must hold "title", "content" and an Integer "mode". A
     * missing key throws NullPointerException, and a non-Integer mode throws ClassCastException,
     * before the try block, so the callback is never scheduled in those cases.
     */
    @JSMethod
    public void startService(final JSONObject options, final JSCallback callback){

        //初始化进程
        MultiDex.install(mWXSDKInstance.getContext());
        x.Ext.init(WXEnvironment.getApplication());
        Log.e("---------","---");
        Log.e("---------",options+"");
        final String title = options.get("title").toString();
        final String content = options.get("content").toString();
        // 0 selects the energy-saving mode and 1 the rogue mode in initKeepLive; any other value
        // starts no service, and msg stays empty.
        final int mode = (Integer) options.get("mode");
        // Reset so a reply cannot carry results left over from an earlier call.
        msg = errMsg = "";
        //公共初始化
        try {
            // Set before initialisation so doJobEvent calls reach this instance from the start.
            GlobalConfig.jsCall = this;
            // If anything here or in initKeepLive throws, for example the Activity cast when the
            // context is not an Activity, the later steps are skipped and the message is stored in
            // errMsg.
            initLibs();
            //保活初始化
            initKeepLive(title,content,mode);

            //推送初始化
            if (shouldInitPush()) {
                initPush();
            }

        }catch (Exception e){
            e.printStackTrace();
            errMsg = e.getMessage();
        }finally {
            // The reply comes from a background thread 3 s later, which gives onWorking time to
            // set msg. If the service has not reported by then, "mode" is an empty string. The
            // "mode" key carries the msg text.
            new Thread(){
                public void run(){
                    try {
                        sleep(3000);
                        JSONObject data = new JSONObject();
                        data.put("errMsg", errMsg);
                        data.put("mode", msg);
                        callback.invoke(data);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }

    }


    /**
     * Cancels polling and clears the guard so a later startPollingTask can start again; the
     * keep-alive service and GlobalConfig.jsCall are left as they are.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        DisposablePool.get().remove(TAG);
        sIsPollingStart = false;
    }


    //关闭保活服务
    @JSMethod(uiThread = true)
    public void closeService(final JSCallback callback){

        // jsCall and polling are cleared even when the context is not an Activity. Stopping the
        // service and calling back happen only for an Activity.
        GlobalConfig.jsCall = null;
        DisposablePool.get().remove(TAG);
        sIsPollingStart = false;

        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            KeepLive.stopWork(WXEnvironment.getApplication());
            // Cleared after stopping, so the next startService builds its notification afresh.
            KeepLive.sForegroundNotification=null;

            JSONObject data = new JSONObject();
            data.put("msg","关闭保活服务");
            callback.invoke(data);
        }
    }


    /**
     * Runs on every startService call. Denied permissions are shown in a toast, joined with
     * commas.
     */
    private void initLibs() {
        XUtil.init(mWXSDKInstance.getContext());
        //日志打印
        XUtil.debug(false);

        //页面管理
        PageConfig.getInstance()
                .setPageConfiguration(new PageConfiguration() {
                    @Override
                    public List<PageInfo> registerPages(Context context) {
                        return AppPageConfig.getInstance().getPages();
                    }
                })
                .debug("PageLog")
                .enableWatcher(false)
                .init(WXEnvironment.getApplication());

        //AOP
        XAOP.init(WXEnvironment.getApplication());//初始化插件
        XAOP.debug(false);///日志打印aop插件
        XAOP.setOnPermissionDeniedListener(new PermissionUtils.OnPermissionDeniedListener() {

            @Override
            public void onDenied(List<String> permissionsDenied) {
                ToastUtils.toast("权限申请被拒绝:" + StringUtils.listToString(permissionsDenied, ","));
            }
        });
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launch activity; the fallback
     * chains in gotoWhiteListSettingljc move to the next candidate only when startActivity throws.
     */
    public void showActivity(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK lets a non-Activity context start the screen; a component that does not exist makes
     * startActivity throw, which triggers the caller's fallback.
     */
    public void showActivity(String packageName, String activityDir, Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName,
                activityDir));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * BRAND is lowercased before comparison, so differently cased brand strings still match; two
     * brand strings map to the same tag. Any unlisted brand returns an empty string, which
     * gotoWhiteListSettingljc treats as nothing to open.
     */
    public String checkPhoneFirm() {
        String phoneState = "";
        phoneState = android.os.Build.BRAND.toLowerCase();
        if (phoneState.equals("huawei") || phoneState.equals("honor")) {
            return "isHuawei";// 华为
        } else if (phoneState.equals("xiaomi") && android.os.Build.BRAND != null) {
            return "isXiaomi";// 小米
        } else if (phoneState.equals("oppo") && android.os.Build.BRAND != null) {
            return "isOppo";// oppo
        } else if (phoneState.equals("vivo") && android.os.Build.BRAND != null) {
            return "isVivo";// vivo
        } else if (phoneState.equals("meizu") && android.os.Build.BRAND != null) {
            return "isMeizu";// 魅族
        } else if (phoneState.equals("samsung") && android.os.Build.BRAND != null) {
            return "isSamsung";// samsung
        } else if (phoneState.equals("letv") && android.os.Build.BRAND != null) {
            return "isLetv";// 乐视
        } else if (phoneState.equals("smartisan") && android.os.Build.BRAND != null) {
            return "isSmartisan";//锤子
        } else {
            return "";
        }
    }

    /**
     * Each catch tries the next candidate screen. A failure of the last one is left to the caller.
     * For brands checkPhoneFirm does not recognise, nothing is opened.
     */
    public void gotoWhiteListSettingljc(Context context) {
        if (checkPhoneFirm().equals("isHuawei")) {
            try {
                showActivity("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", context);
            } catch (Exception e) {
                showActivity("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", context);
            }
        } else if (checkPhoneFirm().equals("isXiaomi")) {
            showActivity("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity", context);
        } else if (checkPhoneFirm().equals("isOppo")) {
            // Four packages are tried in order, each only after the previous startActivity has
            // thrown.
            try {
                showActivity("com.coloros.phonemanager", context);
            } catch (Exception e) {
                try {
                    showActivity("com.oppo.safe", context);
                } catch (Exception e1) {
                    try {
                        showActivity("com.coloros.oppoguardelf", context);
                    } catch (Exception e2) {
                        showActivity("com.coloros.safecenter", context);
                    }
                }
            }

        } else if (checkPhoneFirm().equals("isVivo")) {
            showActivity("com.iqoo.secure", context);
        } else if (checkPhoneFirm().equals("isMeizu")) {
            showActivity("com.meizu.safe", context);
        } else if (checkPhoneFirm().equals("isSamsung")) {
            try {
                showActivity("com.samsung.android.sm_cn", context);
            } catch (Exception e) {
                showActivity("com.samsung.android.sm", context);
            }
        } else if (checkPhoneFirm().equals("isLetv")) {
            showActivity("com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity", context);
        } else if (checkPhoneFirm().equals("isSmartisan")) {
            showActivity("com.smartisanos.security", context);
        }
    }


    /**
     * Failures to open the dialog are only printed; the caller gets no result in any case.
     */
    public void requestIgnoreBatteryOptimizationsljc(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否忽略电池优化
     */
    public boolean isIgnoringBatteryOptimizationsljc(Context context) {
        // Stays false when no PowerManager is available.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // This PowerManager method exists from API 23, which is why
            // isIgnoringBatteryOptimizations checks the version first.
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        Log.e("是否添加在白名单之中", "" + isIgnoring);
        return isIgnoring;
    }


    /**
     * 是否需要初始化推送
     *
     * @return {@code true}: 当前进程需要初始化推送库<br>{@code false}: 当前进程无需初始化推送库
     */
    private boolean shouldInitPush() {
        // A null process name makes both equals checks false, so push is not initialised.
        String currentProcessName = getCurrentProcessName(mWXSDKInstance.getContext());
        // Push is set up only in this process or its ":channel" process; any other process name
        // skips it.
        String mainProcessName = "com.xuexiang.xpage";
        return mainProcessName.equals(currentProcessName) ||
                (mainProcessName + ":channel").equals(currentProcessName);
    }


    /**
     * Matches this process's pid against the running processes; returns null when none matches.
     */
    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    /**
     * The dispatcher is set before register so that, on API 26 and above, received messages go
     * through CustomPushReceiver.
     */
    private void initPush() {
        //日志打印
        XPush.debug(false);

        //设置消息推送分发器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            XPush.setIPushDispatcher(new Android26PushDispatcherImpl(CustomPushReceiver.class));
        }

        //注册推送服务 注册后才可以接收到消息
        XPush.register();
    }


    /**
     * 初始化 KeepLive 服务
     */
    private void initKeepLive(final String title, final String content, final int mode) {
        // Throws ClassCastException when the page context is not an Activity; startService catches
        // it and reports it in errMsg.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        //定义前台服务的默认样式。即标题、描述和图标
        ForegroundNotification foregroundNotification = new ForegroundNotification(
                title==null?"推送服务":title,
                content==null?"推送服务正在运行中...":content,
                activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName()),
                //定义前台服务的通知点击事件
                new ForegroundNotificationClickListener() {
                    @Override
                    public void onNotificationClick(Context context, Intent intent) {
                        // Tapping the notification relaunches this app by its own package name.
                        AppUtils.launchApp(AppUtils.getPackageName());
                    }
                }).setIsShow(true);

        //启动保活服务
        if(mode == 0){
            KeepLive.startWork(WXEnvironment.getApplication(), KeepLive.RunMode.ENERGY, foregroundNotification,
                    new KeepLiveService() {
                        /**
                         * 运行中
                         * 由于服务可能会多次自动启动，该方法可能重复调用
                         */

                        @Override
                        public void onWorking() {
                            msg = "省电模式 保活服务";
                            Log.e("onLive", "onWorking");
                        }

                        /**
                         * 服务被终止,开始销毁
                         */
                        @Override
                        public void onStop() {
                            Log.e("xuexiang", "onStop");
                        }
                    }
            );
        }

        // Same as mode 0 except for the run mode and the text written to msg.
        if(mode == 1){
            KeepLive.startWork(WXEnvironment.getApplication(), KeepLive.RunMode.ROGUE, foregroundNotification,
                    new KeepLiveService() {
                        /**
                         * 运行中
                         * 由于服务可能会多次自动启动，该方法可能重复调用
                         */

                        @Override
                        public void onWorking() {
                            msg = "流氓模式 保活服务";
                            Log.e("onLive", "onWorking");
                        }

                        /**
                         * 服务被终止,开始销毁
                         */
                        @Override
                        public void onStop() {
                            Log.e("xuexiang", "onStop");

                        }
                    }
            );
        }
    }

    /**
     * jobTime is in seconds: 20 gives 20000 ms, so the first tick comes at 20 s and then every 20
     * s after. Each tick starts PollingService with a new PollingTask. The flag is set only after
     * the subscription is stored, and it blocks repeat starts until closeService or
     * onActivityDestroy clears it.
     */
    @JSMethod(uiThread = true)
    public void startPollingTask(final int jobTime) {

        JOB_TIME = jobTime * 1000;
        if (sIsPollingStart) {
            //防止重复启动
            return;
        }

        Log.e("ljc", "开始执行定时任务");

        //-----开启轮询加RxJava的组合定时任务-----
        DisposablePool.get().add(RxJavaUtils.polling(JOB_TIME, JOB_TIME, TimeUnit.MILLISECONDS, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                //轮询加RxJava的组合定时任务代码
                PollingService.start(mWXSDKInstance.getContext(), new PollingTask(3, "这是RxJava定时执行的事务"));
            }
        }, new SimpleThrowableAction(TAG)),TAG);
        sIsPollingStart = true;
    }

    /**
     * Builds a service PendingIntent for PollingService that carries a PollingTask serialised as
     * JSON under "key_polling_task".
     */
    private PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, PollingService.class);
        intent.putExtra("key_polling_task", new PollingTask(1, "这是AlarmManager定时执行的事务").toJson());
        return PendingIntent.getService(context, POLLING_TASK_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Fires a global "doJobEvent" event with no data to the page. Without an instance it only
     * logs.
     */
    @Override
    public void doJobEvent() {
        // 触发全局事件
        if(mWXSDKInstance != null) {
            mWXSDKInstance.fireGlobalEventCallback("doJobEvent", null);
        }
        Log.e("petter","call fireGlobalEventCallback");
    }

}
