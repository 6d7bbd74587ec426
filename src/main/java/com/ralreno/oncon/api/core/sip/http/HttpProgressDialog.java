/*
 * A progress dialog that, each time it starts, runs the subclass's runload on a new background
 * thread. runload therefore must not touch views directly.
 */
package com.ralreno.oncon.api.core.sip.http;

import android.app.ProgressDialog;
import android.content.Context;

public abstract class HttpProgressDialog extends ProgressDialog {

	public HttpProgressDialog(Context context) {
		super(context);
	}

	public HttpProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	protected abstract void runload();

	@Override
	public void onStart() {
		super.onStart();
		new Thread() {
			@Override
			public void run() {
				runload();
			}
		}.start();
	}

}
