/*
 * Opens MoreAppByClassActivity for one app category, passing the category's first field as the
 * "name" extra. Before that, it copies the current company and department ids, passed through
 * nullToEmpty, onto the fragment.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.application.MyApplication;

final class MoreAppClassClickListener implements View.OnClickListener {
    private AppCentreFragment owner;
    /**
     * Fixed per listener, so each category view needs its own instance.
     */
    private final SixStrings appClass;

    MoreAppClassClickListener(AppCentreFragment appCentreFragment, SixStrings appClassItem) {
        owner = appCentreFragment;
        appClass = appClassItem;
    }

    @Override
    public final void onClick(View view) {
        owner.companyId = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getCompanyId());
        owner.deptId = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getDeptId());
        Bundle extras = new Bundle();
        extras.putString("name", appClass.first);

        Intent intent = new Intent(owner.activity, MoreAppByClassActivity.class);
        intent.putExtras(extras);
        owner.activity.startActivity(intent);
    }
}
