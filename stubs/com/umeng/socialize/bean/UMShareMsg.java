// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.UMShareMsg: a share text and image.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class UMShareMsg {
	public String mText;
	private UMImage media;

	public void setMediaData(UMImage media) {
		this.media = media;
	}
}
