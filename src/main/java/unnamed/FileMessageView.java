/*
 * Shows a file chat message. setFileMessage turns the message's byte count into a size label,
 * picks an icon resource from the lower-cased extension of the file name, and shows that icon on
 * the receive-side or send-side image view according to the message's sourceType. Any exception on
 * the way is swallowed, so views updated before the failure keep their new values and the later
 * steps are skipped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.text.DecimalFormat;

/**
 * 文件消息体
 */
public final class FileMessageView extends LinearLayout {

    private ImageView receiveIcon;
    private ImageView sendIcon;
    private TextView nameView;
    private TextView sizeView;

    public FileMessageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.message_file, this);
        sendIcon = (ImageView) findViewById(R.id.message_file_image);
        nameView = (TextView) findViewById(R.id.message_file_name);
        sizeView = (TextView) findViewById(R.id.message_file_size);
        receiveIcon = (ImageView) findViewById(R.id.message_file_image2);
    }

    public final void setFileMessage(SIXmppMessage message) {
        try {
            // 文件大小
            float fileSize = message.imageFileSize;
            String sizeLabel;
            DecimalFormat decimalFormat = new DecimalFormat("0.##");

            // 1048576 is 1024 times 1024. Sizes above it are shown in MB with at most two decimals
            // through the "0.##" pattern, so 1572864 bytes becomes "1.5MB". A size of exactly
            // 1048576 fails the strict test and is shown as "1024KB".
            if (fileSize > 1048576F) { // 以MB为单位
                sizeLabel = (new StringBuilder(String.valueOf(decimalFormat
                        .format(fileSize / 1024F / 1024F)))).append("MB")
                        .toString();
            } else if (fileSize > 1024F) { // 以KB为单位
                // Sizes above 1024 bytes up to 1 MB are shown in KB, for example 2048 gives "2KB"
                // and 1536 gives "1.5KB".
                sizeLabel = (new StringBuilder(String.valueOf(decimalFormat
                        .format(fileSize / 1024F)))).append("KB").toString();
            } else { // 以B为单位
                // Small sizes bypass the formatter and use String.valueOf on the float, so 512
                // bytes is shown as "512.0B".
                sizeLabel = (new StringBuilder(String.valueOf(fileSize)))
                        .append("B").toString();
            }

            String fileName = message.imageName;
            // Lower-casing first means names whose extensions differ only in case get the same
            // icon.
            String fileExtension = FileUtil.getFileExtension(fileName)
                    .toLowerCase();
            int fileIconRes = ImMessageUtils.getFileIconRes(fileExtension);
            // Sent and received messages each show exactly one icon view, on its own side, with
            // the same icon resource; any other source type hides both views and shows no icon.
            if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                receiveIcon.setVisibility(View.VISIBLE);
                receiveIcon.setImageResource(fileIconRes);
                sendIcon.setVisibility(View.GONE);
            } else if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                receiveIcon.setVisibility(View.GONE);
                sendIcon.setVisibility(View.VISIBLE);
                sendIcon.setImageResource(fileIconRes);
            } else {
                sendIcon.setVisibility(View.GONE);
                receiveIcon.setVisibility(View.GONE);
            }

            nameView.setText(message.imageName);
            sizeView.setText(sizeLabel);
        } catch (Exception exception) {
        }
    }

}
