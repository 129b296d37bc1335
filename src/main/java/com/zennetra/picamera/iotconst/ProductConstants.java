/*
 * Product key strings, one constant per camera, monitor or NVR model name. Refer to a model
 * through its constant rather than the literal. The entries under the JCO note are a gateway, its
 * sub-device and one IPC model.
 */
package com.zennetra.picamera.iotconst;

public class ProductConstants {
    public static final String OTT_MONITOR = "a1hDJ8UUhDL";

    public static final String SKY_IPC_SSC335 = "a1gus03X0ok";
    public static final String SKY_IPC_HI3518EV300 = "a1zgZCfquML";
    public static final String SKY_IPC_HI3518EV300_300W = "a1gPGmIxDQk";
    public static final String SKY_IPC_HI3518EV300_DEV = "a1ncKlsNu7i";

    public static final String SKY_IPC_HI3518EV300_INT = "a1QnwSnBdBT";
    public static final String CAMERA_SSC30K = "a1LVXNIL7SD";
    public static final String CAMERA_CARD_IPC = "a1W3yA92ViJ";
    public static final String CAMERA_AX620U = "a1CEgzdXb28";
    public static final String CAMERA_SSC337_4G = "a1tIpyahc6h";

    public static final String CAMERA_AX620U_OVERSEA = "a1I61oTrVz2";
    //JCO in app
    public static  final String JCO_NVR_MSR621_GATEWAY = "a1IMxCxWJA3";
    public static  final String JCO_NVR_MSR621_JCO_SUB = "a1AinIOGr6k";
    public static  final String JCO_IPC_T31 = "a1rUks7obOM";

}
