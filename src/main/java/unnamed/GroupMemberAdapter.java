/*
 * Binds a list of group member phone numbers to rows of a member-management list, placing owners
 * under one heading and everyone else under the upper-cased first letter of the number's pinyin
 * form. The constructor builds a section index once, while getView recomputes each row's section
 * key and shows a header only where a new section starts. Every row's owner button shares one
 * OwnerClickListener, which finds its row through the button's position tag. OwnerHandler then
 * handles result codes on its looper thread, closing the shared loading dialog and updating the
 * button text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class GroupMemberAdapter extends BaseAdapter
{
    /**
     * These package-private fields (context, groupInfo, loadingDialog, members) are read directly
     * by OwnerClickListener and OwnerHandler.
     */
    Context context;
    private LayoutInflater inflater;
    GroupChatInfo groupInfo;
    /**
     * A single dialog shared by all rows: the click listener shows it and OwnerHandler dismisses
     * it.
     */
    LoadingDialog loadingDialog;
    ArrayList<String> members;
    private ContactResolver nameResolver;
    /**
     * One listener serves every row and depends on the tag_position value that getView sets on
     * each button.
     */
    private View.OnClickListener ownerClickListener = new OwnerClickListener(this);
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds the adapter.
     */
    OwnerHandler ownerHandler = new OwnerHandler();
    /**
     * Same length as members, holding a title only at the first position of each section and null
     * elsewhere.
     */
    private String[] sectionTitles;
    /**
     * Maps each section key to the position of the first member that has it.
     */
    private HashMap<String, Integer> indexMap;

    public GroupMemberAdapter(Context context, ArrayList<String> members, GroupChatInfo groupInfo)
    {
        this.inflater = LayoutInflater.from(context);
        this.groupInfo = groupInfo;
        this.members = members;
        this.context = context;
        this.nameResolver = new ContactResolver(context);
        // Must run after members, groupInfo and context are assigned, because buildIndex reads all
        // three.
        this.buildIndex();
        this.loadingDialog = new LoadingDialog(context);
        this.loadingDialog.setMessage(context.getString(R.string.loading));
    }

    /**
     * Returns the map built in the constructor, which is not rebuilt if the member list changes
     * later.
     */
    public final HashMap<String, Integer> getIndexMap()
    {
        return this.indexMap;
    }

    private void buildIndex()
    {
        this.indexMap = new HashMap<String, Integer>();
        this.sectionTitles = new String[this.members.size()];

        // Example: keys [owner title, A, A, B] give indexMap {owner title:0, A:1, B:3} and
        // sectionTitles [owner title, A, null, B].
        for (int i = 0; i < members.size(); ++i)
        {
            String phoneNo = members.get(i);
            String key;
            if (groupInfo.owners.contains(phoneNo))
            {
                key = context.getString(R.string.group_info_master);
            }
            else
            {
                // toPinyin must return a non-empty string, or charAt(0) throws.
                String normalKey = AppUtils.toPinyin(phoneNo);
                key = String.valueOf(Character.toUpperCase(normalKey.charAt(0)));
            }

            // The first occurrence wins, so the positions are only correct when members with the
            // same key sit next to each other.
            if (!indexMap.containsKey(key))
            {
                indexMap.put(key, i);
                sectionTitles[i] = key;
            }
        }
    }

    /**
     * Applies the same rule as buildIndex, recomputed on each call without any cache.
     */
    private String getSectionKey(String phoneNo)
    {
        if (groupInfo.owners.contains(phoneNo))
        {
            return context.getString(R.string.group_info_master);
        }
        else
        {
            return String.valueOf(Character.toUpperCase(AppUtils.toPinyin(phoneNo).charAt(0)));
        }
    }

    public final int getCount()
    {
        // A null list yields zero rows.
        return members == null ? 0 : members.size();
    }

    public final Object getItem(int i)
    {
        return members.get(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup)
    {
        String phoneNo = members.get(i);
        GroupMemberAdapter.ViewHolder viewHolder;
        if (view == null)
        {

            // Inflating with a null parent means the root's XML layout parameters are not applied.
            View v = inflater.inflate(R.layout.app_im_group_mem_mng_item, null);

            viewHolder = new GroupMemberAdapter.ViewHolder();

            viewHolder.indexLayout = (RelativeLayout) v.findViewById(R.id.indexLayout);
            viewHolder.firstCharView = (TextView) v.findViewById(R.id.text_first_char_hint);
            viewHolder.nameView = (TextView) v.findViewById(R.id.name);
            viewHolder.ownerView = (TextView) v.findViewById(R.id.setOwner);
            viewHolder.avatarView = (ImageView) v.findViewById(R.id.icon);

            // The holder tag lets a recycled view skip the findViewById lookups.
            v.setTag(viewHolder);
            view = v;
        }
        else
        {
            viewHolder = (GroupMemberAdapter.ViewHolder) view.getTag();
        }

        char previousFirstChar;
        if (i - 1 >= 0)
        {
            String previousPhoneNo = members.get(i - 1);
            String previousSection = getSectionKey(previousPhoneNo);
            previousFirstChar = previousSection.charAt(0);
        }
        else
        {
            // A space stands in for the previous key, so row 0 shows a header unless its own key
            // starts with a space.
            previousFirstChar = ' ';
        }


        String currentSection = getSectionKey(phoneNo);
        String currentSectionKey = getSectionKey(phoneNo);
        char currentFirstChar = currentSectionKey.charAt(0);

        // Example: initials A, A, B give a header "A" at row 0, none at row 1 (A equals A), and a
        // header "B" at row 2.
        boolean isSectionBegin = Character.toUpperCase(currentFirstChar) != Character.toUpperCase(previousFirstChar);
        if (isSectionBegin)
        {
            viewHolder.indexLayout.setVisibility(View.VISIBLE);

            // The owner section shows the whole title string, not just its first character.
            if (context.getString(R.string.group_info_master).equalsIgnoreCase(currentSection))
            {
                viewHolder.firstCharView.setText(R.string.group_info_master);
            }
            else
            {
                viewHolder.firstCharView.setText(String.valueOf(Character.toUpperCase(currentFirstChar)));
            }
        }
        else
        {
            // This is set explicitly because a recycled view may still be VISIBLE from its
            // previous row.
            viewHolder.indexLayout.setVisibility(View.GONE);
        }

        viewHolder.nameView.setText(nameResolver.resolveName(phoneNo));

        String normalizedNumber = AppUtils.normalizeMobileNumber(phoneNo);
        // When the cache returns null, the row falls back to the default drawable.
        Bitmap bitmap = BitmapCache.getInstance().requestBitmap(normalizedNumber, false, null);

        if (bitmap != null)
        {
            viewHolder.avatarView.setImageBitmap(bitmap);
        }
        else
        {
            viewHolder.avatarView.setImageResource(R.drawable.qmen);
        }

        // The label reflects the current owner status: owners get the cancel text, everyone else
        // the set text.
        if (groupInfo.owners.contains(phoneNo))
        {
            viewHolder.ownerView.setText(R.string.cancel_owner);
        }
        else
        {
            viewHolder.ownerView.setText(R.string.set_owner);
        }

        // The position is re-tagged on every bind because a recycled button may still carry an old
        // row's position.
        viewHolder.ownerView.setTag(R.id.tag_position, i);
        viewHolder.ownerView.setOnClickListener(ownerClickListener);
        return view;
    }

    public static final class ViewHolder
    {
        public TextView firstCharView;
        public TextView nameView;
        public TextView ownerView;
        public ImageView avatarView;
        RelativeLayout indexLayout;
    }

    final class OwnerHandler extends Handler
    {
        private GroupMemberAdapter adapter;

        OwnerHandler() {
            super();
            adapter = GroupMemberAdapter.this;
        }

        /**
         * Code 1 means cancel succeeded, 2 cancel failed, 3 set succeeded and 4 set failed. Only
         * the success codes flip the label, using msg.obj as a TextView. Every case requires the
         * adapter's context to be a BaseActivity.
         */
        public final void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    if (adapter.loadingDialog != null && adapter.loadingDialog.isShowing())
                    {
                        adapter.loadingDialog.dismiss();
                    }

                    ((BaseActivity) adapter.context).showToastRes(R.string.im_cancel_owner_success);
                    ((TextView) msg.obj).setText(R.string.set_owner);
                    break;
                case 2:
                    if (adapter.loadingDialog != null && adapter.loadingDialog.isShowing())
                    {
                        adapter.loadingDialog.dismiss();
                    }

                    ((BaseActivity) adapter.context).showToastRes(R.string.im_cancel_owner_fail);
                    break;
                case 3:
                    if (adapter.loadingDialog != null && adapter.loadingDialog.isShowing())
                    {
                        adapter.loadingDialog.dismiss();
                    }

                    ((BaseActivity) adapter.context).showToastRes(R.string.im_set_owner_success);
                    ((TextView) msg.obj).setText(R.string.cancel_owner);
                    break;
                case 4:
                    if (adapter.loadingDialog != null && adapter.loadingDialog.isShowing())
                    {
                        adapter.loadingDialog.dismiss();
                    }

                    ((BaseActivity) adapter.context).showToastRes(R.string.im_set_owner_fail);
                    break;
            }

            super.handleMessage(msg);
        }
    }
}
