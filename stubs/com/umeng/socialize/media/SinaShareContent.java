// Stand-in for the Umeng social SDK's com.umeng.socialize.media.SinaShareContent.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
