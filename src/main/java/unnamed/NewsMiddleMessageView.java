/*
 * Renders one article from a multi-article news message. index selects which entry of
 * data.getArticles() to show. bind inflates the layout, shows the article title and thumbnail, and
 * makes the middle layout tappable. A tap opens IMNewsDetailActivity with that article's address,
 * title and image, and a brief made of the title and the news date. setOnLongClickListener has no
 * effect until bind has created middleLayout.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;

import java.util.Calendar;

public final class NewsMiddleMessageView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private int tagPosition;
    private NewsInfo data;
    private RelativeLayout middleLayout;
    private int index;

    public NewsMiddleMessageView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The same index is used again by onClick, so the articles list must still hold that entry
     * when the user taps.
     */
    public void bind(NewsInfo data, int position, int index, String msgId) {
        this.data = data;
        this.tagPosition = position;
        this.index = index;

        // The layout is inflated here rather than in the constructor, so no child view exists
        // before bind.
        LayoutInflater.from(context).inflate(R.layout.message_news_middle, this);

        middleLayout = (RelativeLayout) this.findViewById(R.id.middleLayout);
        middleLayout.setOnClickListener(this);

        TextView brief = (TextView) middleLayout.findViewById(R.id.brief);
        ImageView pic = (ImageView) middleLayout.findViewById(R.id.pic);

        brief.setText(data.getArticles().get(index).title);
        String url = data.getArticles().get(index).imageUrl;
        String fileName = ImMessageUtils.getFileName(data.getArticles().get(index).imageUrl);
        // The thumbnail cache file is named picNewsDir + msgId + file name taken from the
        // article's image URL.
        NewsMessageView.loadThumbnail(fileName, url, StoragePaths.picNewsDir + msgId + fileName, pic);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, IMNewsDetailActivity.class);
        intent.putExtra("key_news_url", data.getArticles().get(index).url);
        intent.putExtra("key_news_title", data.getArticles().get(index).title);
        intent.putExtra("msgIdStr", data.getMsgId());
        // data.time is taken as epoch milliseconds and formatted as a date with a "-" separator.
        // The brief becomes the title, a newline, then that date.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(data.time);
        intent.putExtra("brief", data.getArticles().get(index).title+"\n"+AppUtils2.formatDateOf(cal.getTime(), "-"));
        intent.putExtra("pub_account", data.from);
        intent.putExtra("author", data.author);
        intent.putExtra("image_url", data.getArticles().get(index).imageUrl);
        // Always false, since these multi-article items are treated as received content.
        intent.putExtra("isSend", false);
        context.startActivity(intent);
    }


    @Override
    public void setOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        // Before bind, middleLayout is null and the listener is dropped silently.
        if (middleLayout != null) {
            middleLayout.setTag(R.id.tag_position, tagPosition);
            middleLayout.setOnLongClickListener(mOnLongClickListener);
        }
    }
}
