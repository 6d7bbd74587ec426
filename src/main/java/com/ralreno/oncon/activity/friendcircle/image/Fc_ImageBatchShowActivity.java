/*
 * Shows a swipeable pager of photos passed in the launching intent, with one Fc_NetImageView page
 * per DomainPhoto and a "current/total" title. onCreate builds every page and its cache path up
 * front but loads only the starting page. onPageSelected loads each later page when it becomes
 * current and keeps currentIndex and the title in step. currentIndex is also read by the title-bar
 * click handler, and by other classes through the static getters. onDestroy recycles every page's
 * bitmap.
 */
package com.ralreno.oncon.activity.friendcircle.image;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.DensityUtil;
import unnamed.DomainPhoto;
import unnamed.ImageBatchShowOptionsListener;
import unnamed.ViewPagerAdapter;

/**
 * 
 * 功能：图片浏览（可多张）
 *
 */
public class Fc_ImageBatchShowActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private TitleView titleView;
	private AlertDialog.Builder dialogBuilder;
	private ViewPagerAdapter adapter;
	private List<View> images;
	private ArrayList<DomainPhoto> photoList=new ArrayList<DomainPhoto>();
	private int count;
	private int currentIndex;// 当前分页
	
	private int position;
	private String[] menuItems;

	/**
	 * Static accessors expose the page views and the current page index to other classes.
	 */
	public static List getImages(Fc_ImageBatchShowActivity ac) {
		return ac.images ;
	}
	public static int getCurrentIndex(Fc_ImageBatchShowActivity ac) {
		return ac.currentIndex ;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_batch_show);
		titleView = (TitleView) findViewById(R.id.title);
		viewPager = (ViewPager) findViewById(R.id.content);
		dialogBuilder = new AlertDialog.Builder(Fc_ImageBatchShowActivity.this);
		menuItems = getResources().getStringArray(R.array.batcheshow_image);
		
		// Without extras the list stays empty and the start index is 0. With extras, "position"
		// picks the starting page and "photo_list" replaces the list.
		Bundle bundle = this.getIntent().getExtras();
		//从intent取出数据   
		if (bundle!= null) {
			position = bundle.getInt("position");
			photoList = (ArrayList<DomainPhoto>) bundle.getSerializable("photo_list");
			currentIndex=position;
		}else{
			currentIndex=0;
		}
		
		count = photoList.size();
		this.images = new ArrayList<View>();
		Fc_NetImageView imageView;
		for (int i = 0; i < count; i++) {
			DomainPhoto photo=photoList.get(i);
			imageView = new Fc_NetImageView(this);
			String url=photo.getUrl();
			if (!AppUtils.isBlank(url)) {
	            if(url.indexOf("http://")==-1 && url.indexOf("https://")==-1){
	                imageView.setData(AppConfig.imageCachePath + photo.getUrl(),"http://media2.friendcircle.example/"+photo.getUrl(),photo);
	            }else{
	            	 // For a full URL only the last path segment names the cache file, so
	            	 // ".../x/y.jpg" is cached as netImageCachePath + "y.jpg". A URL ending in "/"
	            	 // gives an empty name, and setData is then skipped for that page.
	            	 String filename="";
	    	            if(url.lastIndexOf("/")!=-1){
	    	            	filename=url.substring(url.lastIndexOf("/")+1);
	    	            }
	                if(!AppUtils.isBlank(filename)){
	                	imageView.setData(AppConfig.netImageCachePath + filename,photo.getUrl(),photo);
	                }
	            }
	        }
			// A page is added even for a blank URL, so page indices match photoList indices.
			this.images.add(imageView);
		}
		// The title is 1-based: starting at index 0 of 3 photos shows "1/3".
		titleView.setTitle((currentIndex + 1) + "/"
				+ count);//修改title的显示“1/3”
		// 3. viewpager 设置适配器
		adapter = new ViewPagerAdapter(this.images);
		viewPager.setAdapter(adapter);
		// 5. viewpager 设置默认选中项
		viewPager.setCurrentItem(currentIndex);
		((Fc_NetImageView) images.get(currentIndex))
					.loadImage();
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			setResult(20, new Intent());
			finish();
			break;
		case R.id.common_title_TV_right:
			//根据图片来源设置不同的选项菜单
			DomainPhoto photo=((Fc_NetImageView)images.get(currentIndex)).photo;
			if(photo.getUrl().indexOf("http://")==-1 && photo.getUrl().indexOf("https://")==-1){//本地图片
				dialogBuilder.setItems(menuItems, new ImageBatchShowOptionsListener(this));
		        dialogBuilder.show();
		        
			}else{//网络图片
				String path=((Fc_NetImageView)images.get(currentIndex)).imagePath;
				if (!TextUtils.isEmpty(path)) {
					DensityUtil.saveImage(this, path, DensityUtil.SAVE_TYPE);
				}
			}
		      break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(20, new Intent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 只处理合法的位置
		if (position < 0 || position > count - 1 || currentIndex == position) {
			return;
		}
		((Fc_NetImageView) images.get(position)).loadImage();
		currentIndex = position;
		titleView.setTitle((currentIndex + 1) + "/"
				 + count);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each step swallows its own exceptions so teardown continues. Recycling casts every page
		// to Fc_NetImageView, matching how onCreate built them.
		try {
			Intent intent = new Intent();
			setResult(20, intent);
		} catch (Exception e) {}
		try {
			if (images != null) {
				for (View view : images) {
					((Fc_NetImageView)view).recycle() ;
				}
			}
		} catch (Exception e) {
		}
	}
}
