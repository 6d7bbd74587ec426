// Stand-in for the Umeng social SDK's com.umeng.socialize.media.MailShareContent.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
