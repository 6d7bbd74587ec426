/*
 * One page of the public-account list: a GridView whose column and row counts are computed from
 * the screen size when it is constructed, so callers can read itemsPerPage to split a list into
 * pages.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.GridView;

import com.ralreno.cqyd.R;

/**
 * 公众号列表的一页
 *
 */
public class PublicAccountGridView extends GridView {

    private Context context;
    public int numColumns;// 列数
    public int numRows;// 行数
    public int itemsPerPage; // 每一页
    private int itemHeight;// 每一项的高度
    private int itemWidth;// 每一项的宽度

    public PublicAccountGridView(Context context) {
        super(context);
        this.context = context;
        initGridMetrics();
    }

    public PublicAccountGridView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;// 设备上下文实例
        initGridMetrics();
    }

    public PublicAccountGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initGridMetrics();
    }

    /**
     * The context must be an Activity because of the cast, or construction fails. Sizes come from
     * the whole display, not from this view's own layout.
     */
    private void initGridMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        itemHeight = this.context.getResources().getDimensionPixelSize(
                R.dimen.public_account_list_item_height);
        itemWidth = this.context.getResources().getDimensionPixelSize(
                R.dimen.public_account_list_item_width);
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        // Integer division rounds down: a 1080-pixel-wide screen at density 3 leaves 1080 - 60 =
        // 1020, and a 240-pixel item gives 4 columns.
        numColumns = (width - (int) (20 * dm.density)) / itemWidth;
        setNumColumns(numColumns);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Subtracts fixed 20dp and 25dp amounts and the title height. With height 1920, density 3,
        // a 144-pixel title and 300-pixel items, (1920 - 60 - 75 - 144) / 300 = 5 rows, so 4
        // columns give 20 items per page.
        numRows = (height - (int) (20 * dm.density) - (int) (25 * dm.density) - this.context
                .getResources().getDimensionPixelSize(
                        R.dimen.common_title_height)) / itemHeight;

        itemsPerPage = numRows * numColumns;
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

}
