/*
 * Builds the chat bubble for a news message. bind parses the message text into a NewsInfo, fills
 * in id, sender, resolved author name and time, then inflates either a single-article layout or a
 * multi-article layout of top, middle and bottom items. Each clickable item is recorded in
 * itemViews so setOnLongClickListener can tag it with the row position, so bind must run before
 * that call. onClick opens the news detail screen for the tapped item. Thumbnails come from a
 * per-message file under StoragePaths.picNewsDir when that file exists, otherwise from the image
 * URL.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// 聊天图文消息的显示
public final class NewsMessageView extends LinearLayout implements View.OnClickListener {
    private ContactResolver authorResolver;
    private Context context;
    /**
     * Holds the clickable items of the latest bind only; bind clears it, and
     * setOnLongClickListener walks it.
     */
    private List<ViewGroup> itemViews = new ArrayList();
    private NewsInfo news;
    /**
     * The list position from the last bind; it is stored as the tag_position tag on each item.
     */
    private int position;

    /**
     * Carries no state; the owner passed to the constructor is ignored.
     */
    public static class ImageCallback {
        ImageCallback(CallbackOwner owner) {}
    }

    public NewsMessageView(Context context) {
        super(context);
        this.context = context;
        this.authorResolver = new ContactResolver(context);
    }

    /**
     * Clearing itemViews and removing child views first keeps a reused view from keeping the items
     * of an earlier message.
     */
    public final void bind(SIXmppMessage message, int position) {
        this.position = position;
        this.itemViews.clear();
        removeAllViews();
        this.news = ImMessageUtils.parseNewsInfo(message.textContent);
        this.news.setMsgId(message.id);
        this.news.from = message.from;
        this.news.author = this.authorResolver.resolveName(this.news.from);
        this.news.time = message.time;
        // getCount must be a decimal integer string, or parseInt throws NumberFormatException; 0
        // selects the single layout and any other value the multi layout.
        int count = Integer.parseInt(this.news.getCount());
        String fileName = "";
        String imageUrl = this.news.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            fileName = ImMessageUtils.getFileName(imageUrl);
        }
        // The cache path is picNewsDir + message id + file name, so id "m1" with file "a.jpg"
        // gives picNewsDir + "m1a.jpg"; with no image URL, fileName stays "" and loadThumbnail
        // hides the image before the path is used.
        String path = new StringBuilder(String.valueOf(StoragePaths.picNewsDir)).append(message.id).append(fileName).toString();
        // 区分单图文和多图文 加载不同布局
        if (count == 0) {
            LayoutInflater.from(this.context).inflate(R.layout.message_news_single, this);
            RelativeLayout singleLayout = (RelativeLayout) super.findViewById(R.id.singleLayout);
            singleLayout.setOnClickListener(this);
            this.itemViews.add(singleLayout);
            TextView tv_title = (TextView) super.findViewById(R.id.singleTitle);
            TextView tv_time = (TextView) super.findViewById(R.id.singleWhen);
            ImageView iv_image = (ImageView) super.findViewById(R.id.singlePic);
            TextView tv_brief = (TextView) super.findViewById(R.id.singleBrief);
            tv_title.setText(AppUtils.nullToEmpty(this.news.title));
            tv_time.setText(ImMessageUtils.formatDateTime(message.time));
            loadThumbnail(fileName, imageUrl, path, iv_image);
            // 若无摘要则隐藏
            if (TextUtils.isEmpty(this.news.getBrief())) {
                tv_brief.setVisibility(GONE);
            } else {
                tv_brief.setVisibility(VISIBLE);
                tv_brief.setText(this.news.getBrief());
            }
        } else {
            LayoutInflater.from(this.context).inflate(R.layout.message_news_multi, this);
            LinearLayout multiLayout = (LinearLayout) super.findViewById(R.id.multiLayout);
            // The top item is inflated into multiLayout, so it is looked up through multiLayout.
            LayoutInflater.from(this.context).inflate(R.layout.message_news_top, multiLayout);
            RelativeLayout topLayout = (RelativeLayout) multiLayout.findViewById(R.id.topLayoutRe);
            topLayout.setOnClickListener(this);
            this.itemViews.add(topLayout);
            TextView topTv = (TextView) topLayout.findViewById(R.id.bigTv);
            ImageView topPic = (ImageView) topLayout.findViewById(R.id.bigLayoutImage);
            topTv.setText(this.news.getBrief());
            loadThumbnail(fileName, imageUrl, path, topPic);
            // 加载多图文中间Layout
            if (count > 1) {
                // Middle rows take article indexes 0 to count - 2; for count 3 that gives two
                // middle views (i = 0, 1) and the bottom item shows article 2. For count 1 there
                // are no middle rows and the bottom item shows article 0.
                for (int i = 0; i < count - 1; i++) {
                    NewsMiddleMessageView middleView = new NewsMiddleMessageView(this.context);
                    middleView.bind(this.news, position, i, message.id);
                    multiLayout.addView(middleView);
                    this.itemViews.add(middleView);
                }
            }
            // 最后一个图文放在Bottom
            LayoutInflater.from(this.context).inflate(R.layout.message_news_bottom, multiLayout);
            RelativeLayout bottomLayout = (RelativeLayout) multiLayout.findViewById(R.id.bottomLayout);
            bottomLayout.setOnClickListener(this);
            this.itemViews.add(bottomLayout);
            TextView titleTv = (TextView) bottomLayout.findViewById(R.id.brief);
            ImageView image = (ImageView) bottomLayout.findViewById(R.id.pic);
            // Needs at least count articles in the list, or get(count - 1) throws
            // IndexOutOfBoundsException.
            titleTv.setText(this.news.getArticles().get(count - 1).title);
            String lastImageUrl = this.news.getArticles().get(count - 1).imageUrl;
            String imageName = ImMessageUtils.getFileName(this.news.getArticles().get(count - 1).imageUrl);
            // The bottom item's cache path is built the same way as the main one, but from the
            // last article's own image name.
            loadThumbnail(imageName, lastImageUrl, new StringBuilder(String.valueOf(StoragePaths.picNewsDir)).append(message.id).append(imageName).toString(), image);
        }
    }

    /**
     * Instead of setting a listener on this layout itself, the listener and the position tag go on
     * each recorded item, so the listener can read which row was long-pressed. Before any bind,
     * itemViews is empty and nothing is set.
     */
    @Override
    public final void setOnLongClickListener(OnLongClickListener listener) {
        for (ViewGroup item : this.itemViews) {
            item.setTag(R.id.tag_position, Integer.valueOf(this.position));
            item.setOnLongClickListener(listener);
        }
    }

    // 显示图片，若本地无缓存则下载
    public static void loadThumbnail(String fileName, String imageUrl, String path, ImageView imageView) {
        if (TextUtils.isEmpty(fileName)) {
            imageView.setVisibility(GONE);
            return;
        }
        imageView.setVisibility(VISIBLE);
        if (AppUtils.isBlank(path)) {
            if (!AppUtils.isBlank(imageUrl)) {
                GlideImageLoader.display(MyApplication.getInstance(), imageUrl, "", R.drawable.default_image, imageView);
            }
            return;
        }
        // 首先判断本地缓存是否有，有则显示
        if (new File(path).exists()) {
            if (AppUtils.isBlank(path)) {
                path = "";
            }
            GlideImageLoader.display(MyApplication.getInstance(), "", path, R.drawable.default_image, imageView);
            return;
        }
        // This method never writes the cache file, unlike loadImageWithCallback, whose
        // DownloadTarget may store the bitmap at path.
        if (!AppUtils.isBlank(imageUrl)) {
            GlideImageLoader.display(MyApplication.getInstance(), imageUrl, "", R.drawable.default_image, imageView);
        }
    }

    public static void loadImageWithCallback(String fileName, String url, String path, ImageView imageView,
            ImageCallback callback) {
        if (TextUtils.isEmpty(fileName)) {
            imageView.setVisibility(GONE);
            return;
        }
        imageView.setVisibility(VISIBLE);
        // Unlike loadThumbnail, path is not checked for blank here, and new File(null) throws
        // NullPointerException.
        File f = new File(path);
        ImageLoader loader = ImageLoader.getInstance();
        // An existing file loads FROM_FILE into a DrawableTarget; otherwise the URL loads FROM_URL
        // into a DownloadTarget, which may then cache the bitmap at path.
        if (f.exists()) {
            loader.loadImage(path, new DrawableTarget(imageView, callback), ImageLoader.FROM_FILE);
        } else {
            loader.loadImage(url, new DownloadTarget(imageView, callback, path), ImageLoader.FROM_URL);
        }
    }

    // 不同位置点击后跳转到相应的页面
    @Override
    public final void onClick(View v) {
        // The message time is turned into a date that is appended after a newline to the "brief"
        // extra.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.news.time);
        Intent intent;
        switch (v.getId()) {
            case R.id.bottomLayout:
                intent = new Intent(this.context, IMNewsDetailActivity.class);
                // The bottom item reads the last entry of the article list (size - 1), while bind
                // used index count - 1.
                intent.putExtra("key_news_url", this.news.getArticles().get(this.news.getArticles().size() - 1).url);
                intent.putExtra("key_news_title", this.news.getArticles().get(this.news.getArticles().size() - 1).title);
                intent.putExtra("msgIdStr", this.news.getMsgId());
                intent.putExtra("brief", new StringBuilder(String.valueOf(this.news.getArticles().get(this.news.getArticles().size() - 1).title)).append("\n").append(AppUtils2.formatDateOf(cal.getTime(), "-")).toString());
                intent.putExtra("pub_account", this.news.from);
                intent.putExtra("author", this.news.author);
                intent.putExtra("image_url", this.news.getArticles().get(this.news.getArticles().size() - 1).imageUrl);
                intent.putExtra("isSend", false);
                context.startActivity(intent);
                return;
            case R.id.singleLayout:
                // The single item and the top item send the same news-level url, title, brief and
                // image. Ids other than these three cases fall to default and do nothing.
                intent = new Intent(this.context, IMNewsDetailActivity.class);
                intent.putExtra("key_news_url", this.news.getUrl());
                intent.putExtra("key_news_title", this.news.title);
                intent.putExtra("msgIdStr", this.news.getMsgId());
                intent.putExtra("brief", new StringBuilder(String.valueOf(this.news.getBrief())).append("\n").append(AppUtils2.formatDateOf(cal.getTime(), "-")).toString());
                intent.putExtra("pub_account", this.news.from);
                intent.putExtra("author", this.news.author);
                intent.putExtra("image_url", this.news.getImageUrl());
                intent.putExtra("isSend", false);
                context.startActivity(intent);
                return;
            case R.id.topLayoutRe:
                intent = new Intent(this.context, IMNewsDetailActivity.class);
                intent.putExtra("key_news_url", this.news.getUrl());
                intent.putExtra("key_news_title", this.news.title);
                intent.putExtra("msgIdStr", this.news.getMsgId());
                intent.putExtra("brief", new StringBuilder(String.valueOf(this.news.getBrief())).append("\n").append(AppUtils2.formatDateOf(cal.getTime(), "-")).toString());
                intent.putExtra("pub_account", this.news.from);
                intent.putExtra("author", this.news.author);
                intent.putExtra("image_url", this.news.getImageUrl());
                intent.putExtra("isSend", false);
                context.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
