// Stand-in for the Umeng social SDK's com.umeng.socialize.media.SmsShareContent.
package com.umeng.socialize.media;

public class SmsShareContent extends SimpleShareContent {
}
