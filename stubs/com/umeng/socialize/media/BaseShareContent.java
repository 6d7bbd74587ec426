// Stand-in for the Umeng social SDK's com.umeng.socialize.media.BaseShareContent: share content
// with a title and a target URL.
package com.umeng.socialize.media;

public class BaseShareContent extends SimpleShareContent {
	private String title;
	private String targetUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}
}
