package com.ralreno.oncon.api.core.im.listener;

/**
 * 注销结果回调
 */
public interface IMLogoutListener extends IMLoginoutListener {
}
