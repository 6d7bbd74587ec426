/*
 * Shows one shared item in a friend-circle feed: an optional comment line, an icon loaded from a
 * URL, and a text line, and opens WebViewActivity when the item is tapped. Each constructor
 * inflates the layout and finds the child views, so setShareData works as soon as the view is
 * built. setShareData stores the icon URL and text in fields and installs a ShareClickListener. At
 * tap time that listener reads those fields from the outer instance, so it always sends the values
 * from the latest setShareData call.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.WebViewActivity;

import unnamed.ImageLoader;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ShareAvatarLoader;

public class Fc_shareToFriends extends LinearLayout {
	private Context context;
	private RelativeLayout shareLayout;
	private TextView myContentView;
	private ImageView iconView;
	private TextView contentView;
	private String iconUrl;
	private String contentText;
	private String shareExtra;

    /**
     * 获取分享图标控件。
     */
    public static ImageView getIconView(Fc_shareToFriends view) {
        // Returns the icon view found in initViews; a null argument throws NullPointerException.
        return view.iconView;
    }

    public Fc_shareToFriends(Context context) {
        super(context);
        this.context = context;
        // Every constructor ends in initViews so the child view fields are set before any setter
        // runs.
        initViews();
    }

    public Fc_shareToFriends(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
	public Fc_shareToFriends(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root makes the layout's views children of this LinearLayout, so
        // the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.fc_share_item, this);
        this.shareLayout = (RelativeLayout) findViewById(R.id.share_rl);
        this.myContentView = (TextView) findViewById(R.id.share_mycontent);
        this.iconView = (ImageView) findViewById(R.id.share_icon);
        this.contentView = (TextView) findViewById(R.id.share_content);
    }

    /**
     * 设置内容。
     */
    public final void setShareData(String myContent, String iconUrl, String content, String shareUrl, String shareExtra) {
        // Kept in fields because ShareClickListener.onClick reads contentText and iconUrl from
        // this instance at click time.
        this.iconUrl = iconUrl;
        this.contentText = content;
        this.shareExtra = shareExtra;
        
        // 分享评语
        if(!AppUtils.isBlank(myContent)){
			this.myContentView.setVisibility(View.VISIBLE);
			this.myContentView.setText(myContent);
		} else {
			this.myContentView.setVisibility(View.GONE);
		}
        
        // 分享图标文件
        if (!AppUtils.isBlank(iconUrl)) {
        	String fileName = "";
        	if(iconUrl.lastIndexOf("/") > 0){
        		 fileName = iconUrl.substring(iconUrl.lastIndexOf("/") + 1);
        	}
			String savePath = AppConfig.imageCachePath + fileName;
			try {
				ImageLoader imageLoader = ImageLoader.getInstance();
				if (!AppUtils.isBlank(iconUrl) && !AppUtils.isBlank(fileName)) {
					// The loader is handed this layout rather than the ImageView.
					imageLoader.loadImage(iconUrl, savePath, new ShareAvatarLoader(this));
				} else {
					this.iconView.setImageResource(R.drawable.icon_group_small);
				}
			} catch (Exception ex) {
			}
		}

        // 分享文字内容
        if(!AppUtils.isBlank(content)){
        	this.contentView.setVisibility(View.VISIBLE);
        	this.contentView.setText(content);
        } else {
        	this.contentView.setVisibility(View.GONE);
        }
        
        // 点击的url地址
		this.shareLayout.setOnClickListener(new ShareClickListener(shareUrl, this.shareExtra));
    }
    
    /**
     * 分享点击处理类。
     */
    public final class ShareClickListener implements OnClickListener{
		private String url;
		
		public ShareClickListener(String url, String shareExtra){
			this.url = url;
		}

		@Override
		public final void onClick(View v) {
			// The page opens with the captured url, the current text and icon URL (nullToEmpty
			// applied to each), and a fixed launch value of 19.
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", this.url);
			intent.putExtra("share_content", AppUtils.nullToEmpty(contentText));
    		intent.putExtra("share_icon", AppUtils.nullToEmpty(iconUrl));
    		intent.putExtra("launch", 19);
    		context.startActivity(intent);
		}
    }
}
