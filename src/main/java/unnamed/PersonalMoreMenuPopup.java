/*
 * Builds a bottom-anchored popup menu with favorite, save-to-contact and send-card entries plus a
 * cancel button. The three entries share one caller-supplied click listener. Cancel and a release
 * above the menu panel dismiss the popup through helper listeners that hold this instance. The
 * favorite entry appears only for one combination of type and account flag.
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
import android.widget.RelativeLayout;

import com.ralreno.cqyd.R;

public final class PersonalMoreMenuPopup extends PopupWindow {
    private Button cancelButton;
    private RelativeLayout favoriteLayout;
    private RelativeLayout saveContactLayout;
    private RelativeLayout cardLayout;
    /**
     * Package-visible so the touch listener can measure the menu panel inside it.
     */
    View menuView;

    public PersonalMoreMenuPopup(Activity context, View.OnClickListener itemsOnClick, String type, boolean isAccount) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.personal_more_menu, null);
        favoriteLayout = (RelativeLayout) menuView.findViewById(R.id.favoriteLayout);
        menuView.findViewById(R.id.favoriteTitle);
        saveContactLayout = (RelativeLayout) menuView.findViewById(R.id.saveToLoacalContact);
        cardLayout = (RelativeLayout) menuView.findViewById(R.id.sendBusinessCard);
        
        // The constant is the receiver, so a null type hides the favorite entry instead of
        // throwing; type "favorite" with isAccount true also hides it.
        if("favorite".equals(type) && !isAccount){
            favoriteLayout.setVisibility(View.VISIBLE);
        }else{
            favoriteLayout.setVisibility(View.GONE);
        }
        cancelButton = (Button) menuView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new PersonalMoreMenuCancelListener(this));
        favoriteLayout.setOnClickListener(itemsOnClick);
        saveContactLayout.setOnClickListener(itemsOnClick);
        cardLayout.setOnClickListener(itemsOnClick);
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        menuView.setOnTouchListener(new PersonalMoreMenuTouchListener(this));

    }

}
