package com.ralreno.oncon.api.core.util.fastdfs;

import android.content.Context;

public class FastdfsFactory {

	public enum NetworkType {
		HTTP
	}

	public static Fastdfs create(Context context, NetworkType type) {
		return new Fastdfs(Fastdfs.SERVER_URL);
	}
}
