/*
 * Keeps a horizontal strip of round avatars for the contacts picked in a chooser, with an add icon
 * always last, and a confirm button whose label shows how many are picked. addItem and removeItem
 * change selectedMap and listLayout together. removeItem finds the view to drop by the key's
 * position in the map, so the map's insertion order and the order of avatar views must match.
 * Callers read the picks back through getSelectedMap or getSelectedIds.
 */
package com.ralreno.oncon.app.contactchoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import unnamed.BitmapCache;
import unnamed.AppUtils;
import unnamed.ScrollToEndRunnable;
import unnamed.SelectedItemClickListener;

public class ChooserSelectedListView extends LinearLayout implements View.OnClickListener {
    /**
     * Fixed id given to the add icon so that addItem can tell, through findViewById, whether the
     * icon is currently in listLayout.
     */
    public static int viewId = 3008;
    public HorizontalScrollView scrollView;
    private ImageView addImage;
    private LinearLayout listLayout;
    private Button okButton;
    /**
     * Starts at 1 and moves with each add and removal, so it runs one above the map size;
     * getSelectedCount reports the map size instead.
     */
    private int selectedCount = 1;
    private View.OnClickListener itemClickListener = new SelectedItemClickListener(this);
    // insertion order must match the order of the avatar views in listLayout
    private HashMap<String, Object> selectedMap = new LinkedHashMap<String, Object>();

    private Context context;

    public static LinearLayout getListLayout(ChooserSelectedListView view) {
        return view.listLayout;
    }

    public ChooserSelectedListView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ChooserSelectedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ChooserSelectedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public final Button getOkButton() {
        return okButton;
    }

    /**
     * The list starts holding only the add icon, and the label is formatted with a count of 0.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.app_im_contactchooser_selectedlist, this);
        okButton = (Button) findViewById(R.id.selectedlist_Button_ok);
        this.okButton.setBackgroundResource(R.drawable.ic_but_send_bg);
        okButton.setOnClickListener(this);
        this.listLayout = (LinearLayout) findViewById(R.id.selectedlist_Layout_list);
        this.scrollView = (HorizontalScrollView) findViewById(R.id.scrollLayout);

        this.addAddButton();
        this.okButton.setText(String.format(this.context.getString(R.string.contact_select_confirm),
                selectedMap.size()));
    }

    /**
     * Creates a new icon on each call and replaces the addImage field, so removeView in addItem
     * always targets the icon most recently added.
     */
    private void addAddButton() {
        this.addImage = new ImageView(context);
        this.addImage.setId(viewId);
        this.addImage.setImageResource(R.drawable.addgroupinit);
        int roundSize = AppUtils.dipToPx(this.context, 35);
        LinearLayout.LayoutParams lpa = new LinearLayout.LayoutParams(roundSize, roundSize);
        // The margin is in pixels, while the 35 dp side is converted to pixels first.
        lpa.rightMargin = 2;
        this.listLayout.addView(this.addImage, lpa);
    }

    public final void addItem(String onconId, Object object, BaseAdapter adapter) {
        // Empty ids and ids already selected are ignored, so each contact appears once.
        if (!TextUtils.isEmpty(onconId) && !this.selectedMap.containsKey(onconId)) {
            RoundAngleImageView image = new RoundAngleImageView(this.context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setAdjustViewBounds(true);
            // The id and the adapter ride on the avatar as tags, so the shared itemClickListener
            // can tell which contact was tapped.
            image.setTag(R.id.tag_onconid, onconId);
            image.setTag(R.id.tag_adapter, adapter);
            image.setOnClickListener(itemClickListener);

            Bitmap bitmap = BitmapCache.getInstance().requestBitmap(onconId, false, null);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                image.setImageResource(R.drawable.qmen);
            }

            int roundSize = AppUtils.dipToPx(context, 35);
            LinearLayout.LayoutParams lpa = new LinearLayout.LayoutParams(roundSize, roundSize);
            lpa.rightMargin = 2;

            // The icon is taken out and added again after the new avatar, so it stays last.
            // Example: [A, add] becomes [A], then [A, B], then [A, B, add], and the map reads {A,
            // B}.
            if (this.listLayout.findViewById(viewId) != null) {
                this.listLayout.removeView(this.addImage);
            }

            this.listLayout.addView(image, lpa);
            this.addAddButton();
            this.selectedCount++;
            // Posted so the scroll runs after the new views have been laid out.
            this.scrollView.post(new ScrollToEndRunnable(this));
            this.selectedMap.put(onconId, object);
            this.okButton.setText(String.format(this.context.getString(R.string.contact_select_confirm),
                    new Object[]{Integer.valueOf(this.selectedMap.size())}));
        }
    }

    public final void removeItem(String onconId, BaseAdapter adapter) {
        try {
            if (!TextUtils.isEmpty(onconId) && this.selectedMap.containsKey(onconId)) {
                int index = -1;
                if (onconId != null && this.selectedMap.containsKey(onconId)) {

                    int i = 0;
                    // Walks keys in insertion order to find the view index. The loop breaks right
                    // after removing, because continuing a for-each over a LinkedHashMap after a
                    // removal would throw ConcurrentModificationException.
                    for (String key : this.selectedMap.keySet()) {
                        if (key.equals(onconId)) {
                            this.selectedMap.remove(onconId);
                            index = i;
                            break;
                        }
                        ++i;
                    }
                }

                if (index >= 0) {
                    // Example: map {A, B, C}, removing B gives index 1, and the layout goes from
                    // [A, B, C, add] to [A, C, add].
                    this.listLayout.removeViewAt(index);
                    this.okButton.setText(String.format(this.context.getString(R.string.contact_select_confirm),
                            new Object[]{selectedMap.size()}));
                }

                // A null adapter throws here and is only logged, after the map and the views have
                // already changed.
                adapter.notifyDataSetChanged();
                this.selectedCount--;
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }

    }

    /**
     * The confirm button is wired to this empty handler; callers can take it through getOkButton
     * and set their own listener, which replaces this one.
     */
    @Override
    public void onClick(View v) {

    }

    public final int getSelectedCount() {
        return this.selectedMap.size();
    }

    /**
     * Returns the live map, so changes made through it do not update the avatars or the label.
     */
    public final HashMap<String, Object> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Builds a new list in selection order, so callers may change it freely.
     */
    public final ArrayList<String> getSelectedIds() {
        ArrayList<String> array = new ArrayList<String>();
        for (String k : this.selectedMap.keySet()) {
            array.add(k);
        }
        return array;
    }


}
