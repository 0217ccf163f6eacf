// Stand-in for the WeChat Open SDK (not served by any registry here): nothing is sent to WeChat, so no payment or share happens.
package com.tencent.mm.opensdk.modelmsg;

public interface IMediaObject {
}
