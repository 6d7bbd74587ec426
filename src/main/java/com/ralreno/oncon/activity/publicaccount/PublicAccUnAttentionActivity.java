/*
 * Shows a public account the user does not follow and lets them follow it. onCreate takes the
 * account from the intent, either serialized or by id from the local store, and fills the header
 * and description. The follow click sends a subscribe request whose PublicAccUnAttentionCallback
 * gets this activity. The static accessors and the public handler give those separate classes
 * access to this activity's account and store.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;
import com.ralreno.oncon.application.MyApplication;

import unnamed.UserSession;
import unnamed.PublicAccount;
import unnamed.AllPublicAccountDao;
import unnamed.NetworkDialogTask;
import unnamed.NetworkChecker;
import unnamed.PublicAccUnAttentionHandler;
import unnamed.PublicAccUnAttentionCallback;

/**
 * 未关注公众号详情界面
 *
 */
public class PublicAccUnAttentionActivity extends BaseActivity {

    private AllPublicAccountDao accountStore;
    private PublicAccount publicAccount;// 公众号信息
    private RoundHeadImageView headImage;// 头像
    private TextView detailNameView;
    private ImageView yixinAuthIcon;
    private TextView nameView;
    private TextView descView;

    /**
     * Built with this activity and exposed as a public field for code outside the class.
     */
    public Handler handler = new PublicAccUnAttentionHandler(this);

    /**
     * Static accessors to the private account and store, for classes that are given this activity.
     */
    public static PublicAccount getPublicAccount(PublicAccUnAttentionActivity activity) {
        return activity.publicAccount;
    }

    public static AllPublicAccountDao getAccountStore(PublicAccUnAttentionActivity activity) {
        return activity.accountStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_acc_unattention);

        accountStore = new AllPublicAccountDao(UserSession.getInstance().account);
        headImage = (RoundHeadImageView) findViewById(R.id.mng_publicacc_IV_headpic);
        nameView = (TextView) findViewById(R.id.publicacc_name);
        detailNameView = (TextView)findViewById(R.id.detail_info_name);
        yixinAuthIcon = (ImageView) findViewById(R.id.yixinauth);
        descView = (TextView) findViewById(R.id.detail_info_desc);
        findViewById(R.id.add_attention);

        if (getIntent().getSerializableExtra("publicAccountData") != null) {
            //Serializable进行存储publicAccount中各个数据
            publicAccount = (PublicAccount) getIntent().getSerializableExtra("publicAccountData");
        } else if (getIntent().getStringExtra("id") != null) {
            //获取id，通过id进行查询，获取PublicAccount信息
            String accountId = getIntent().getStringExtra("id");
            // The store is queried twice, and the returned account's id is overwritten with the
            // requested id.
            if (accountStore.getById(accountId) != null) {
                publicAccount = accountStore.getById(accountId);
                publicAccount.id = accountId;
            }
        }

        if (publicAccount != null) {
            headImage.loadImage(publicAccount.id);
            nameView.setText(publicAccount.name);
            detailNameView.setText(publicAccount.name);
            descView.setText(publicAccount.desc);
            // Certified accounts (isAuth "1") show the icon and a description prefixed with the
            // certification label and two spaces, indented by six spaces; other accounts show the
            // plain description.
            if("1".equals(publicAccount.isAuth)) {
                yixinAuthIcon.setVisibility(View.VISIBLE);
                String auth = MyApplication.getInstance().getString(R.string.yixin_auth);
                String PublicAccountDesc = auth + "  " + publicAccount.desc;
                descView.setText("      " + PublicAccountDesc);
            } else {
                yixinAuthIcon.setVisibility(View.GONE);
                descView.setText(publicAccount.desc);
            }
        } else {
            // A missing account only produces a toast. The follow click below then sends no
            // request.
            showToastRes(R.string.networktimeout);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.add_attention:
                // The follow request is sent only when an account is loaded and the network is
                // available right now. Otherwise the same timeout toast is shown.
                if (publicAccount != null && NetworkChecker.isNetworkAvailable(PublicAccUnAttentionActivity.this)) {
                    // Sends a subscribe request with "1" and the account id;
                    // PublicAccUnAttentionCallback receives the result with this activity.
                    NetworkDialogTask login = new NetworkDialogTask(this, new PublicAccUnAttentionCallback(this));
                    login.subscribe("1", publicAccount.id);
                } else {
                    showToastRes(R.string.networktimeout);
                }
                break;
            default:
                break;
        }
    }
}
