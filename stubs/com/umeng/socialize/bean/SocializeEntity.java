// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeEntity: the share session
// that post listeners receive. The app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
	final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
