/*
 * Adapter over group member ids. When addable, it appends the pseudo-entries "add" and "remove",
 * which are drawn as button cells. The constructors and updateLists copy the caller's lists, so
 * later changes to those lists are not seen until updateLists runs again. getView draws each
 * member with head image, resolved name and owner role icon, then applies the close-button rules
 * for NORMAL or EDIT mode. Callers switch mode with setMode, and updateLists forces NORMAL when
 * one member remains.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * 群组设置适配器,用于群组成员显示列表，新增或移除群成员等
 */
public final class GroupSettingAdapter extends BaseAdapter {
    /**
     * Member ids are copied into memberIds, followed by the "add" and "remove" entries when
     * addable. Ids that are also in ownerIds show the role icon.
     */
    private LayoutInflater inflater;
    /**
     * Ids that show the role icon; they are tested with contains, so order does not matter.
     */
    private ArrayList<String> ownerIds = new ArrayList<String>();
    private ArrayList<String> memberIds = new ArrayList<String>();
    /**
     * Turns a member id into the display name shown under its head.
     */
    private ContactResolver nameFormatter;
    /**
     * Set once here; it also decides whether updateLists appends the pseudo-entries again.
     */
    private boolean addable;
    /**
     * Starts as NORMAL, so no close buttons show until setMode(EDIT).
     */
    private Mode mode = Mode.NORMAL;


    /**
     * 激活模式
     */
    public static enum Mode {
        NORMAL, EDIT
    }

    /**
     * 设置激活模式
     */
    public final void setMode(Mode mode) {
        // Takes effect on the next getView and does not notify observers itself, so visible rows
        // keep their look until the adapter is redrawn.
        this.mode = mode;
    }

    /**
     * 获取当前模式
     */
    public final Mode getMode() {
        return mode;
    }

    /**
     * 默认可以添加成员
     */
    public GroupSettingAdapter(Context context, ArrayList<String> memberIds,
                               ArrayList<String> ownerIds) {
        // Delegates with addable true, so this form always gets at least the add entry.
        this(context, memberIds, ownerIds, true);
    }

    /**
     * @param addable 是否可以添加成员
     */
    public GroupSettingAdapter(Context context, ArrayList<String> memberIds,
                               ArrayList<String> ownerIds, boolean addable) {
        inflater = LayoutInflater.from(context);
        this.memberIds.clear();
        this.memberIds.addAll(memberIds);
        this.ownerIds.clear();
        this.ownerIds.addAll(ownerIds);
        this.addable = addable;
        // With exactly one member, only "add" is appended. For example, [a] becomes [a, add] and
        // [a, b] becomes [a, b, add, remove]. An empty list falls into the else branch and gets
        // both entries.
        if (addable) {
            if (this.memberIds.size() == 1) {
                this.memberIds.add("add");
            } else {
                this.memberIds.add("add");
                this.memberIds.add("remove");
            }
        }
        nameFormatter = new ContactResolver(context);
    }

    @Override
    public final int getCount() {
        // The count includes any pseudo-entries, so they appear as ordinary cells.
        return memberIds == null ? 0 : memberIds.size();
    }

    @Override
    public final Object getItem(int position) {
        // Out-of-range positions return null instead of throwing. Pseudo-entries come back as the
        // strings "add" and "remove".
        if (memberIds != null && position < memberIds.size() && position >= 0) {
            return memberIds.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        GroupItemHolder holder;
        // Rows are recycled: a view is inflated and its children are cached in a GroupItemHolder
        // tag only when convertView is null.
        if (convertView == null) {
            holder = new GroupItemHolder();
            convertView = inflater.inflate(com.ralreno.cqyd.R.layout.app_im_groupsetting_item, null);
            holder.head = (HeadImageView) convertView
                    .findViewById(com.ralreno.cqyd.R.id.groupsetting_item_ImageView_head);
            holder.closeButton = (ImageView) convertView
                    .findViewById(com.ralreno.cqyd.R.id.groupsetting_item_ImageView_close);
            holder.roleIcon = ((ImageView) convertView.findViewById(com.ralreno.cqyd.R.id.role));
            holder.nameText = (TextView) convertView
                    .findViewById(com.ralreno.cqyd.R.id.groupsetting_item_TextView_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupItemHolder) convertView.getTag();
        }
        String userId = memberIds.get(position);
        if (userId.equals("add")) {
            // Button cells clear the head's tag and the name text, because a recycled view may
            // still hold a member's values.
            holder.head.setTag(null);
            holder.head.setImageResource(com.ralreno.cqyd.R.drawable.icon_add);
            holder.nameText.setText("");
            holder.roleIcon.setVisibility(View.INVISIBLE);
        } else if (userId.equals("remove")) {
            holder.head.setTag(null);
            holder.head.setImageResource(com.ralreno.cqyd.R.drawable.icon_remove);
            holder.nameText.setText("");
            holder.roleIcon.setVisibility(View.INVISIBLE);
        } else {
            // Member cells load the head by id, show the resolved name, and show the role icon
            // only for ids in ownerIds.
            holder.head.setHeadImage(userId);
            holder.nameText.setText(nameFormatter.resolveName(userId));
            if (ownerIds.contains(userId)) {
                holder.roleIcon.setVisibility(View.VISIBLE);
            } else {
                holder.roleIcon.setVisibility(View.INVISIBLE);
            }
        }

        // NORMAL hides every close button. EDIT shows it everywhere except on the button cells and
        // on the current user when that user is an owner.
        switch (mode) {
            case NORMAL:
                holder.closeButton.setVisibility(View.INVISIBLE);
                break;
            case EDIT:
                holder.closeButton.setVisibility(View.VISIBLE);
                // The add cell returns early here, which skips the final setVisibility(VISIBLE),
                // so its head stays hidden in EDIT mode.
                if (userId.equals("add")) {
                    holder.head.setVisibility(View.INVISIBLE);//添加模式
                    holder.closeButton.setVisibility(View.INVISIBLE);
                    return convertView;
                } else if (userId.equals("remove")) {
                    holder.closeButton.setVisibility(View.INVISIBLE);
                } else {
                    if (ownerIds.contains(userId)) {
                        if (userId.equals(UserSession.getInstance().userId)) {
                            holder.closeButton.setVisibility(View.INVISIBLE);
                        } else {
                            holder.head.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            default:
                return convertView;
        }

        // Reached by NORMAL cells and by every EDIT cell except add. It restores a head left
        // hidden when this view was last used for the add cell.
        holder.head.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Rebuilds both lists from the arguments the same way the constructor does, then notifies
     * observers so the list redraws.
     */
    public final void updateLists(ArrayList<String> memberIds, ArrayList<String> ownerIds) {
        this.memberIds.clear();
        this.memberIds.addAll(memberIds);
        this.ownerIds.clear();
        this.ownerIds.addAll(ownerIds);
        if (addable) {
            if (this.memberIds.size() == 1) {
                this.memberIds.add("add");
                // When the group drops to one member, the remove cell disappears and the mode is
                // forced back to NORMAL. With more members, or when not addable, the mode is kept.
                mode = Mode.NORMAL;
            } else {
                this.memberIds.add("add");
                this.memberIds.add("remove");
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Holds the four child views of an inflated row so getView does not look them up again.
     */
    static final class GroupItemHolder {
        public HeadImageView head;
        public ImageView closeButton;
        public TextView nameText;
        public ImageView roleIcon;
    }
}
