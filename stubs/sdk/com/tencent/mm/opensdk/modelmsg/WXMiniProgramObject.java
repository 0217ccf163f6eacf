// Stand-in for the WeChat Open SDK (not served by any registry here): nothing is sent to WeChat, so no payment or share happens.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements IMediaObject {
    /** Release build of the mini program (the app's comments: release 0, test 1, preview 2). */
    public static final int MINIPROGRAM_TYPE_RELEASE = 0;
    /** Misspelt alias that the app also uses. */
    public static final int MINIPTOGRAM_TYPE_RELEASE = MINIPROGRAM_TYPE_RELEASE;

    public String webpageUrl;
    public String userName;
    public String path;
    public int miniprogramType;
}
