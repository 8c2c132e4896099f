// Stand-in for the real-time cloud SDK's definitions (the SDK needs native libraries and the cloud).
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public int roomId;
        public String userSig;
        public String privateMapKey;
    }
}
