/*
 * Turns a tap in the input bar's menu grid into a sub-menu. The tapped position picks a MenuButton
 * from the chat config's menu list. The config manager then shows that button's sub-menu anchored
 * to the tapped view, and is also passed the grid, the menu size and the config id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public final class InputBarItemClickListener implements OnItemClickListener {

    private IMMessageInputBar inputBar;

    public InputBarItemClickListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {

        // The clicked position indexes menu directly, so grid items must follow the same
        // order.
        MenuButton button = IMMessageInputBar
                .getChatConfig(this.inputBar).menu.get(position);

        // The chat config is fetched again for each argument, so the menu size and id come from
        // whatever config the input bar holds at this moment.
        IMMessageInputBar.getConfigManager(this.inputBar)
                .showSubMenu(
                        IMMessageInputBar.getMenuGrid(this.inputBar),
                        IMMessageInputBar.getChatConfig(this.inputBar).menu.size(),
                        view,
                        button,
                        IMMessageInputBar.getChatConfig(this.inputBar).id);
    }

}
