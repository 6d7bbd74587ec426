/*
 * Maps a compound button's checked state to SetRightActivity's group type: checked sets 0 and
 * unchecked sets 1, so every toggle writes one of these two values.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.app.blog.SetRightActivity;

/**
 * 权限类型选择回调方法
 * 
 */
public final class GroupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private SetRightActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            行为创建者
     */
    public GroupCheckedListener(SetRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SetRightActivity.setGroupType(activity, 0);
        } else {
            SetRightActivity.setGroupType(activity, 1);
        }

    }
}
