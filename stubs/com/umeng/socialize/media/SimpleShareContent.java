// Stand-in for the Umeng social SDK's com.umeng.socialize.media.SimpleShareContent: share text and
// image.
package com.umeng.socialize.media;

public class SimpleShareContent {
	private String shareContent;
	private UMImage shareImage;

	public void setShareContent(String text) {
		shareContent = text;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}
}
