// Stand-in for the Umeng social SDK's com.umeng.socialize.media.TencentWbShareContent.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
