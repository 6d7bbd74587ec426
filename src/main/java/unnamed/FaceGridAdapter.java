/*
 * Feeds a grid of faces for one chat thread and holds the state shared with its click helpers.
 * FaceClickListener, DeleteClickListener and DeleteResultCallback2 read and change its
 * package-private fields directly, and RefreshRunnable redraws it. The mode set at construction
 * picks both the cell layout and what a tap does: mode 0 puts faces into inputEdit and uses the
 * last cell as a delete key, while other modes show named faces that are sent as messages, with a
 * last "more" cell that loads further faces. That last cell is the list's final entry, an item
 * flagged isAddButton. Faces not of kind "0" are also recorded in the BusinessImageLoader face
 * list as they are bound.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppChat;
import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;

import java.util.ArrayList;

public final class FaceGridAdapter extends BaseAdapter {
    /**
     * The caller owns this list. FaceClickListener appends each message it sends on a P2P or group
     * chat.
     */
    ArrayList<SIXmppMessage> sentMessages;
    OnFaceSentListener listener;

    @Override
    public final int getCount() {
        return this.faces == null ? 0 : this.faces.size();
    }

    @Override
    public final Object getItem(int position) {
        if (faces == null || position < 0 || position >= faces.size()) {
            return null;
        }

        return faces.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    Context context;
    ArrayList<FaceItem> faces;
    EditText inputEdit;
    SIXmppThreadInfo.Type threadType;
    /**
     * Stays empty until setThreadId is called. It is used when sending and when updating the
     * session's latest message.
     */
    String threadId = "";
    SIXmppChat chat;
    SIXmppGroupChat groupChat;
    /**
     * threadKey and threadName are used only by DeleteClickListener to load more faces. A blank
     * key makes the "more" cell do nothing.
     */
    String threadKey;
    String threadName;

    private android.widget.LinearLayout.LayoutParams faceImageParams,
            classParams, nameParams, iconParams, deleteParams, lineParams;
    private View.OnClickListener faceClickListener;
    private View.OnClickListener deleteListener;

    /**
     * 0 selects the text-face panel; any other value means taps send faces as messages.
     */
    int mode;

    public FaceGridAdapter(Context context, String threadName, ArrayList<FaceItem> items,
            ArrayList<SIXmppMessage> sentMessages, String threadKey, SIXmppThreadInfo.Type threadType,
            int mode, EditText inputEdit, final OnFaceSentListener listener) {
        this.sentMessages = sentMessages;
        this.context = context;
        this.threadKey = threadKey;
        this.threadName = threadName;
        this.threadType = threadType;
        this.faces = items;
        this.inputEdit = inputEdit;
        this.mode = mode;
        this.listener = listener;

        deleteListener = new DeleteClickListener(this);
        faceClickListener = new FaceClickListener(this);
        BusinessImageLoader.getInstance(UserSession.getInstance().account);
        // In mode 0 the delete cell is appended to the caller's own list. Building two adapters on
        // the same list therefore adds two buttons.
        if (mode == 0) {
            FaceItem deleteItem = new FaceItem();
            deleteItem.isAddButton = true;
            items.add(deleteItem);
        }

        // Sizes are converted from dp once here and reused by every bind. The mode-0 set
        // (deleteParams, iconParams, lineParams) is compact and leaves no room for a name, while
        // the other set keeps a 20 dp name line.
        faceImageParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(context, 50f),
                AppUtils.dipToPx(context, 50f));
        classParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(context, 60f),
                AppUtils.dipToPx(context, 70f));
        nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                AppUtils.dipToPx(context, 20f));
        iconParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(context, 30f),
                AppUtils.dipToPx(context, 30f));
        deleteParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(context, 60f),
                AppUtils.dipToPx(context, 50f));
        lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                AppUtils.dipToPx(context, 2f));
    }

    @Override
    public final View getView(final int position, final View convertView, ViewGroup parent) {

        View mview = null;
        FaceViewHolder holder = null;

        if (convertView == null) {
            holder = new FaceViewHolder();
            mview = LayoutInflater.from(context).inflate(
                    R.layout.message_gridview_face_listview_item, null);
            holder.topLayout = (LinearLayout) mview.findViewById(R.id.face_top_ll);
            holder.faceImage = (ImageView) mview.findViewById(R.id.item_face_image);
            holder.faceName = (TextView) mview.findViewById(R.id.item_face_image_name);
            mview.setTag(holder);
        } else {
            mview = convertView;
            holder = (FaceViewHolder) mview.getTag();
        }
        FaceItem item = faces.get(position);
        // Only an isAddButton item at the last position is drawn as the button. It gets
        // deleteListener in both modes, and that listener deletes text or loads more faces
        // depending on the mode.
        if (item.isAddButton && position == faces.size() - 1) {
            if (mode == 0) {
                holder.topLayout.setLayoutParams(deleteParams);
                holder.faceImage.setLayoutParams(iconParams);
                holder.faceName.setLayoutParams(lineParams);
                holder.faceImage.setImageResource(R.drawable.face_delete);
                holder.faceName.setText("");
            } else {
                holder.topLayout.setLayoutParams(classParams);
                holder.faceImage.setLayoutParams(faceImageParams);
                holder.faceName.setLayoutParams(nameParams);
                holder.faceImage.setImageResource(R.drawable.icon_add);
                holder.faceName.setText(R.string.more);
            }
            holder.faceImage.setOnClickListener(deleteListener);
        } else {
            // A placeholder is set first, so a recycled cell does not keep showing the previous
            // face while the new one loads or if the lookup fails.
            holder.faceImage.setImageResource(R.drawable.default_image);
            String imageName = item.fileName;
            if (imageName.indexOf(".") != -1) {
                imageName = imageName.substring(0, imageName.indexOf("."));
            }
            if (item.kind != null && item.kind.equals("0")) {
                try {
                    int resId = FaceResolver.getResId(imageName);
                    holder.faceImage.setImageResource(resId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String fileName = imageName.concat(".").concat(item.extension);
                final String path = StoragePaths.faceDir.concat(fileName);
                final String url = item.urlPrefix.concat(fileName);
                GlideImageLoader.display(context, url, path, R.drawable.default_image, holder.faceImage);
                BusinessImageLoader.getInstance(UserSession.getInstance().account);
                // Each bound face is added to the loader's face list only if containsFace does not
                // already find it.
                if (!BusinessImageLoader.containsFace(
                        BusinessImageLoader.getInstance(UserSession.getInstance().account).faceList, item)) {
                    BusinessImageLoader.getInstance(UserSession.getInstance().account);
                    BusinessImageLoader.addFace(
                            BusinessImageLoader.getInstance(UserSession.getInstance().account).faceList, item);
                }
            }

            if (mode == 0) {
                holder.topLayout.setLayoutParams(deleteParams);
                holder.faceImage.setLayoutParams(iconParams);
                holder.faceName.setLayoutParams(lineParams);
                holder.faceName.setText("");
            } else {
                holder.topLayout.setLayoutParams(classParams);
                holder.faceImage.setLayoutParams(faceImageParams);
                holder.faceName.setLayoutParams(nameParams);
                holder.faceName.setText(item.label);
            }
            // FaceClickListener reads the tapped item from this tag, so the tag must be set for
            // every face cell.
            holder.faceImage.setTag(item);
            holder.faceImage.setOnClickListener(faceClickListener);
        }
        return mview;
    }

    final class FaceViewHolder {
        public LinearLayout topLayout;
        public ImageView faceImage;
        public TextView faceName;
    }

    /** Plays the key sound of a face cell; the player is released when it finishes. */
    final void playClickSound() {
        // Each click creates its own player, which releases itself in the completion callback, so
        // overlapping clicks do not share a player.
        MediaPlayer player = MediaPlayer.create(context, R.raw.msg3);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    public final void setChat(SIXmppChat chat) {
        this.chat = chat;
    }

    public final void setGroupChat(SIXmppGroupChat groupChat) {
        this.groupChat = groupChat;
    }

    public final void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public interface OnFaceSentListener {
        void onFaceSent();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * construction must happen on a thread with a Looper, normally the UI thread. Posting
     * refreshRunnable here runs notifyDataSetChanged on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Field initializers run before the constructor body. At that point this runnable only stores
     * the adapter reference and reads nothing from it.
     */
    final Runnable refreshRunnable = new RefreshRunnable(this);
}
