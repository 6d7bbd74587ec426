/*
 * Builds a row of contact bubbles. Each bubble is a TextView with the contact id as its tag and
 * the display name as its text, and its background depends on that id's status in
 * RegisterStatusRegistry. Construction creates the registry for the current user and registers
 * this view as its callback. A long press opens a delete sheet bound to the pressed bubble's tag.
 * The static getters expose private fields to the helper classes.
 */
package com.ralreno.oncon.app.im.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.List;

import unnamed.BubbleHandler;
import unnamed.DeleteReceiverListener;
import unnamed.AppUtils;
import unnamed.RegisterStatusRegistry;
import unnamed.ActionSheet;
import unnamed.UserSession;

public class ContactBubbleView extends LinearLayout implements View.OnLongClickListener, RegisterStatusRegistry.RegisterStatusCallback {
    /**
     * Holds only the most recently added bubble, because each addBubble call replaces it; earlier
     * bubbles stay reachable only as children of this layout.
     */
    private TextView bubbleView;
    private Context context;
    private RegisterStatusRegistry statusManager;
    private ActionSheet deletePopup;
    private BubbleClickListener listener;
    private int padding;
    /**
     * onStatusChanged only posts message 1 here and leaves any further work to BubbleHandler.
     */
    private Handler handler = new BubbleHandler(this);

    public ContactBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initStatusManager();
    }

    public ContactBubbleView(Context context) {
        super(context);
        this.context = context;
        initStatusManager();
    }

    /**
     * Reads the user id from UserSession, so a session must exist before this view is built. The
     * 5dp padding is converted to pixels once and used as both margin and inner padding of every
     * bubble.
     */
    private void initStatusManager() {
        statusManager = new RegisterStatusRegistry(context, UserSession.getInstance().userId);
        statusManager.setCallback(this);
        padding = AppUtils.dipToPx(context, 5);
    }

    public final void addBubble(String username, String userName) {
        bubbleView = new TextView(context);
        bubbleView.setText(userName);
        bubbleView.setTextColor(Color.BLACK);
        bubbleView.setTextSize(20);
        bubbleView.setTag(username);
        bubbleView.setOnLongClickListener(this);
        bubbleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding;
        lp.topMargin = padding;
        bubbleView.setLayoutParams(lp);
        // getRegisterStatus must not return null, since equals is called on it. Any status other
        // than REGISTERED gets the sms background.
        String status = statusManager.getRegisterStatus(username);
        if (status.equals(RegisterStatusRegistry.REGISTERED)) {
            bubbleView.setBackgroundResource(R.drawable.bg_contact_bubble_oncon);
        } else {
            bubbleView.setBackgroundResource(R.drawable.bg_contact_bubble_sms);
        }
        bubbleView.setPadding(padding, padding, padding, padding);
        addView(bubbleView);
    }


    @Override
    public boolean onLongClick(View view) {
        final String tag = (String) view.getTag();
        // The context is cast to Activity, so this view needs an Activity context and a view with
        // id root to anchor the sheet at the bottom centre.
        deletePopup = new ActionSheet((Activity) context);
        deletePopup.setTitle(R.string.delete_receiver);
        deletePopup.addItem(R.string.delete, new DeleteReceiverListener(this, tag));
        deletePopup.showAtLocation(((Activity) getContext()).findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Returning true consumes the press, so no click follows it.
        return true;
    }


    public interface BubbleClickListener {
        void onTagSelected(String tag);
    }

    public final void setListener(BubbleClickListener listener) {
        this.listener = listener;
    }


    @Override
    public final void onStatusChanged(String status) {
        // Only REGISTERED leads to any action here.
        if (RegisterStatusRegistry.REGISTERED.equals(status)) {
            handler.sendEmptyMessage(1);
        } else if (RegisterStatusRegistry.UNREGISTERED.equals(status)) {
        }
    }

    @Override
    public final void onBatchResult(List<String[]> result) {
    }

    public static TextView getBubbleView(ContactBubbleView view) {
        return view.bubbleView;
    }

    public static ActionSheet getDeletePopup(ContactBubbleView view) {
        return view.deletePopup;
    }

    public static int getPadding(ContactBubbleView view) {
        return view.padding;
    }

    public static BubbleClickListener getListener(ContactBubbleView view) {
        return view.listener;
    }
}
