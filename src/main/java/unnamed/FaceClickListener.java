/*
 * Reacts to a tap on a face cell of FaceGridAdapter and reads the tapped FaceItem from the tag
 * that getView sets on the image. In mode 0 it inserts the face into the adapter's input box as
 * bracketed text drawn as an image. In any other mode it sends the face file as a message over the
 * channel matching the adapter's thread type, then notifies the adapter's OnFaceSentListener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;

final class FaceClickListener implements View.OnClickListener {
    private FaceGridAdapter adapter;

    FaceClickListener(FaceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.playClickSound();
        FaceItem item = (FaceItem) v.getTag();
        if(adapter.mode ==0) {//文字表情
            String label = item.fileName;
            if(label != null && label.indexOf(".") != -1) {
                label = label.substring(0, label.indexOf("."));
            }
            try {
                int resId = FaceResolver.getResId(label);
                // The inserted text is "[" + label + "]", while the drawable is found by file
                // name. DeleteClickListener later removes such a bracket group as one unit.
                String replace = "[" + item.label + "]";
                int len = replace.length();
                SpannableString spannableString = new SpannableString(replace);
                Drawable drawable = adapter.context.getResources().getDrawable(
                        resId);

                // A drawable has no size until setBounds is called. The 28 dp square sizes the
                // face to sit in the text line.
                drawable.setBounds(0, 0, AppUtils.dipToPx(adapter.context, 28),
                        AppUtils.dipToPx(adapter.context, 28));
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, 0, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(adapter.inputEdit != null){
                    // The span is inserted at the cursor. Any exception from the lookup or the
                    // insert is printed, and the text stays unchanged.
                    adapter.inputEdit.getText().insert(adapter.inputEdit.getSelectionStart(), spannableString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            
            if(SIXmppThreadInfo.Type.P2P.ordinal() == adapter.threadType.ordinal()) {
                if(adapter.chat != null) {
                    // The payload is the base file name plus extension, together with the label.
                    // The returned message becomes the session's latest and is added to
                    // sentMessages. Without setChat or setGroupChat, nothing is sent.
                    SIXmppMessage message = adapter.chat.sendDynExpMessage(item.fileName.concat(".").concat(item.extension), item.label);
                    SessionManager.getInstance().
                            updateLatestMessage(adapter.threadId, message);
                    adapter.sentMessages.add(message);
                }
            } else if(SIXmppThreadInfo.Type.GROUP.ordinal() == adapter.threadType.ordinal()) {
                if(adapter.groupChat != null) {
                    SIXmppMessage message = adapter.groupChat.sendDynExpMessage(item.fileName.concat(".").concat(item.extension), item.label);
                    SessionManager.getInstance().
                            updateLatestMessage(adapter.threadId, message);
                    adapter.sentMessages.add(message);
                }
            } else if(SIXmppThreadInfo.Type.BATCH.ordinal() == adapter.threadType.ordinal()) {
                SIXmppMessage message = OnconIMCore.getInstance().sendDynExpMessage(adapter.threadId, item.fileName.concat(".").concat(item.extension), item.label, adapter.threadType);
                if(adapter.context instanceof IMBatchMessageListActivity){
                    ((IMBatchMessageListActivity)adapter.context).addMessage(message);
                }
            }
            // Fires after every tap outside mode 0, including one where no chat was set.
            if (adapter.listener != null) {
                adapter.listener.onFaceSent();
            }
            
        }
        
    }
}
