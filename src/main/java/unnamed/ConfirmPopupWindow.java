package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.cqyd.R;

/**
 * 从底部弹出的确认/选择菜单：可选的标题和提示文字，若干按钮或菜单项，最后是“取消”。
 * 点击一项时先调用它的监听器，再关闭菜单。弹出窗口由本类持有（不继承 PopupWindow），
 * 因此 showAtLocation 只有以 View 为锚点的一种。
 */
public class ConfirmPopupWindow {
    private final PopupWindow popup;
    private Activity activity;
    private LinearLayout content;
    private LinearLayout items;
    private TextView titleView;
    private TextView messageView;

    public ConfirmPopupWindow(Activity activity) {
        this.activity = activity;
        popup = new PopupWindow(activity);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#EEEEEE"));
        int pad = dp(10);
        content.setPadding(pad, pad, pad, pad);

        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setVisibility(View.GONE);
        content.addView(titleView);

        messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad, 0, pad);
        messageView.setVisibility(View.GONE);
        content.addView(messageView);

        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        content.addView(items);

        Button cancel = newButton(R.string.cancel, Color.WHITE, Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        content.addView(cancel, lp);

        popup.setContentView(content);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void showAtLocation(View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    public final boolean isShowing() {
        return popup.isShowing();
    }

    public final void dismiss() {
        popup.dismiss();
    }

    public final void setTitle(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
    }

    public final void setMessage(int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);
    }

    /** 醒目的确认按钮 */
    public final Button addButton(int resId, View.OnClickListener listener) {
        return add(newButton(resId, Color.parseColor("#D9534F"), Color.WHITE), listener);
    }

    /** 普通菜单项 */
    public final Button addItem(int resId, View.OnClickListener listener) {
        return add(newButton(resId, Color.WHITE, Color.BLACK), listener);
    }

    private Button add(Button button, final View.OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(5);
        items.addView(button, lp);
        return button;
    }

    private Button newButton(int resId, int background, int textColor) {
        Button button = new Button(activity);
        button.setText(resId);
        button.setBackgroundColor(background);
        button.setTextColor(textColor);
        return button;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
