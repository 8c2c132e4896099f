// Stand-in for the real-time cloud SDK's beauty filter (it needs a camera): keeps and logs its settings.
package com.tencent.liteav.beauty;

import android.util.Log;

public class TXBeautyManager {
    private int style, beautyLevel, whitenessLevel;

    public void setBeautyStyle(int style) {
        this.style = style;
        Log.i("TXBeautyManager", "style " + style);
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        Log.i("TXBeautyManager", "beautyLevel " + beautyLevel);
    }

    public void setWhitenessLevel(int whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
        Log.i("TXBeautyManager", "whitenessLevel " + whitenessLevel);
    }
}
