/*
 * Handles the first-level enterprise type: it stores firstTypes[position] as enterpriseType, picks
 * the matching second-level array and rebuilds the adapter of type2Spinner over it. Position 0
 * selects noTypes, and positions 1 to 10 select secondTypes1 to secondTypes10.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public final class EnterpriseValidateSpinnerListener implements AdapterView.OnItemSelectedListener {
    private EnterpriseValidateActivity activity;

    public EnterpriseValidateSpinnerListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    /**
     * A fresh second-level adapter is built on every call.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
        // firstTypes must have an entry for every spinner position, since it is indexed without a
        // check.
        activity.enterpriseType = activity.firstTypes[position];
        // A position above 10 matches no case, so type2Items keeps its previous array and the
        // adapter is rebuilt over that array.
        switch (position) {
            case 0:
                activity.type2Items = activity.noTypes;
                break;
            case 1:
                activity.type2Items = activity.secondTypes1;
                break;
            case 2:
                activity.type2Items = activity.secondTypes2;
                break;
            case 3:
                activity.type2Items = activity.secondTypes3;
                break;
            case 4:
                activity.type2Items = activity.secondTypes4;
                break;
            case 5:
                activity.type2Items = activity.secondTypes5;
                break;
            case 6:
                activity.type2Items = activity.secondTypes6;
                break;
            case 7:
                activity.type2Items = activity.secondTypes7;
                break;
            case 8:
                activity.type2Items = activity.secondTypes8;
                break;
            case 9:
                activity.type2Items = activity.secondTypes9;
                break;
            case 10:
                activity.type2Items = activity.secondTypes10;
                break;
        }
        // 将可选内容与ArrayAdapter连接起来
        activity.type2Adapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, activity.type2Items);
        // 设置下拉列表的风格
        activity.type2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将type2Adapter 添加到spinner中
        activity.type2Spinner.setAdapter(activity.type2Adapter);
    }

    /**
     * Clearing the selection leaves enterpriseType and type2Items unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }
}
