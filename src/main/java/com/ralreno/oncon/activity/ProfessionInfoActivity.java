/*
 * Lets the user pick industry categories from a two-level list backed by ProfessionHelper.
 * onCreate loads the top-level categories into a ProfessionAdapter and passes item clicks to
 * ProfessionItemClickListener. Static accessors expose the list, the adapter, the accumulated ids
 * and names, and sub-category lookup to code outside the class. appendId and appendName build the
 * selection text, which the back button clears when the adapter is showing a sub level.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

import unnamed.ProfessionHelper;
import unnamed.ProfessionItem;
import unnamed.ProfessionItemClickListener;
import unnamed.ProfessionAdapter;

public class ProfessionInfoActivity extends BaseActivity {
    /** 所有一级行业列表 **/
    private ListView professionListView;
    private ProfessionHelper professionHelper;
    private ProfessionAdapter adapter;

    /**已选分类的名称与id**/
    private String namesText;
    private String idsText;

    public static ListView getListView(ProfessionInfoActivity activity) {
        return activity.professionListView;
    }

    public static ProfessionAdapter getAdapter(ProfessionInfoActivity activity) {
        return activity.adapter;
    }

    public static String getIdsText(ProfessionInfoActivity activity) {
        return activity.idsText;
    }

    public static String getNamesText(ProfessionInfoActivity activity) {
        return activity.namesText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professioninfo);

        // 所有一级行业
        professionListView = (ListView) findViewById(R.id.professionLV);

        professionHelper = ProfessionHelper.getInstance(this);
        adapter = new ProfessionAdapter(this, loadProfessions());

        professionListView.setAdapter(adapter);
        professionListView.setOnItemClickListener(new ProfessionItemClickListener(this));

    }

    /**获取所有一级分类**/
    private ArrayList<ProfessionItem> loadProfessions() {
        return professionHelper.getTopProfessions();
    }

    public static ArrayList loadSubProfessions(ProfessionInfoActivity activity, String parentId) {
        return activity.professionHelper.getSubProfessions(parentId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.common_title_TV_left:
            // On a sub level, back returns to the top-level list and drops the selection built so
            // far; on the top level it closes the screen.
            if (adapter.subLevel) {
                idsText="";
                namesText="";
                ArrayList<ProfessionItem> items = loadProfessions();
                adapter.setData(items,false);
            } else {
                finish();
            }
            break;
        }
    }

    /**
     * Ids are joined with commas: appending "3" and then "7" gives "3,7". An empty or null
     * starting value takes the first id as it is.
     */
    public final void appendId(String id) {
        if (TextUtils.isEmpty(idsText)) {
            idsText = id;
        } else {
            idsText += "," + id;
        }
    }

    /**
     * Names are joined with single spaces: "A" and then "B" gives "A B".
     */
    public final void appendName(String name) {
        if (TextUtils.isEmpty(namesText)) {
            namesText = name;
        } else {
            namesText += " " + name;
        }
    }

}
