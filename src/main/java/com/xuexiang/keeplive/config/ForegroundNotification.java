/*
 * Holds what the keep-alive notification shows and its tap handler; every field except the show
 * flag is fixed at construction.
 */
package com.xuexiang.keeplive.config;

/**
 * 前台服务通知的样式：标题、描述、图标和点击事件
 */
public class ForegroundNotification {
    private final String title;
    private final String description;
    private final int iconRes;
    private final ForegroundNotificationClickListener foregroundNotificationClickListener;
    /**
     * False by default, and KeepLiveForegroundService goes foreground only when it is true, so
     * callers must set it to get a notification.
     */
    private boolean isShow;

    public ForegroundNotification(String title, String description, int iconRes,
                                  ForegroundNotificationClickListener foregroundNotificationClickListener) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.foregroundNotificationClickListener = foregroundNotificationClickListener;
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public ForegroundNotification setIsShow(boolean isShow) {
        this.isShow = isShow;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isShow() {
        return isShow;
    }

    public ForegroundNotificationClickListener getForegroundNotificationClickListener() {
        return foregroundNotificationClickListener;
    }
}
