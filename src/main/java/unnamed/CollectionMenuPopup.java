/*
 * Builds a bottom-anchored popup menu with four entries and a cancel button from one inflated
 * layout. The four entries share one background and one caller-supplied click listener, so that
 * listener must tell them apart by the clicked view. Cancel and a release above the menu panel
 * both dismiss the popup through small helper listeners that hold this instance. The popup spans
 * the full width, is focusable and uses a transparent background.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.ImageViewTextView;

public final class CollectionMenuPopup extends PopupWindow {
    private Button cancelButton;
    private ImageViewTextView textMenu;
    private ImageViewTextView picMenu;
    private ImageViewTextView voiceMenu;
    private ImageViewTextView locMenu;
    /**
     * Package-visible so the touch listener can find the menu panel inside it when measuring a
     * tap.
     */
    View menuView;

    public CollectionMenuPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.mycoll_popupmenu, null);
        textMenu = (ImageViewTextView) menuView.findViewById(R.id.mycoll_textmenu);
        picMenu = (ImageViewTextView) menuView.findViewById(R.id.mycoll_picmenu);
        voiceMenu = (ImageViewTextView) menuView.findViewById(R.id.mycoll_voicemenu);
        locMenu = (ImageViewTextView) menuView.findViewById(R.id.mycoll_locmenu);
        cancelButton = (Button) menuView.findViewById(R.id.cancel);
        
        textMenu.setBackgroundResource(R.drawable.popupmenu_btn);
        picMenu.setBackgroundResource(R.drawable.popupmenu_btn);
        voiceMenu.setBackgroundResource(R.drawable.popupmenu_btn);
        locMenu.setBackgroundResource(R.drawable.popupmenu_btn);

        // The cancel button gets its own listener, so itemsOnClick never sees cancel clicks.
        cancelButton.setOnClickListener(new CollectionMenuCancelListener(this));
        
        textMenu.setOnClickListener(itemsOnClick);
        picMenu.setOnClickListener(itemsOnClick);
        voiceMenu.setOnClickListener(itemsOnClick);
        locMenu.setOnClickListener(itemsOnClick);
        
        this.setContentView(menuView);
        
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Consumes every touch on the content and dismisses only on a release above the menu
        // panel.
        menuView.setOnTouchListener(new CollectionMenuTouchListener(this));
            
        }    

}
