package com.ralreno.oncon.app.cnf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

/** Control that hosts a WebView and resizes it on layout update messages.
 * 
 * Note: Must use WRAP_CONTENT for all type of layout params.
 * */
public class LoosoImageView extends LinearLayout {

	// Token handed to the JavaScript bridge.
	public static class ViewToken {
		ViewToken(LoosoImageView loosoImg) {	}
	}
	
	private ViewToken token = new ViewToken(this);
	private WebView webView;
	private Context context;
	
	@SuppressLint("HandlerLeak")
	final class LayoutUpdateHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			Point sz = (Point) msg.obj;
			webView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(context, sz.x), dpToPx(context, sz.y)));
		}
	}
	
	final class ImageSizeBridge {
		public ImageSizeBridge(ViewToken _token) {
		}
	}
	
	private ImageSizeBridge bridge;
	
	public LoosoImageView(Context _ctx, AttributeSet _attrs) {
		super(_ctx, _attrs);
		new LayoutUpdateHandler();
		context = _ctx;
		
		// WRAP_CONTENT lets the control follow the WebView's size.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		webView = new WebView(_ctx);
		this.addView(webView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        
        // Bind the JavaScript interface.
        bridge = new ImageSizeBridge(token);
        // Page scripts reach the bridge under the name "ImageSize".
        webView.addJavascriptInterface(bridge, "ImageSize");
	}
	
	/**
	 * Convert device independent pixel to device dependent pixel.
	 * */
	public static int dpToPx(Context ctx, float dp) {
        
        float density = ctx.getResources().getDisplayMetrics().density;
        
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 7 dp at density 1.5 gives 10.5, plus 0.5 gives 11.
        return (int) (dp * density + 0.5f);
    }
}
