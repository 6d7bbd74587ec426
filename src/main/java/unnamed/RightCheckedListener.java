/*
 * Translates the radio group's checked button into SetRightActivity's right type: the all option
 * sets 0 and the specified option sets 1. Any other id, including -1 when the group is cleared,
 * leaves the type unchanged.
 */
package unnamed;

import android.widget.RadioGroup;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.blog.SetRightActivity;

/**
 * 权限类型的选择回调方法
 * 
 */
public final class RightCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private SetRightActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            行为的创建者
     */
    public RightCheckedListener(SetRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.set_right_all) {
            SetRightActivity.setRightType(activity, 0);
        } else if (checkedId == R.id.set_right_specified) {
            SetRightActivity.setRightType(activity, 1);
        }

    }
}
