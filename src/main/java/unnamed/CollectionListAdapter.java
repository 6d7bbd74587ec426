/*
 * Lists collected messages in four layouts chosen by message type: text, picture, location and
 * voice. Each row shows an icon and title, taken from the item's title or, when that is empty,
 * from the sender's cached avatar and resolved contact name. It then shows a formatted collect
 * time and the type-specific content. getItemViewType decides both which layout is inflated and
 * which holder fields are filled, so the two must stay in step.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.ArrayList;
import java.util.Date;

public final class CollectionListAdapter extends BaseAdapter {

    /**
     * Only the fields for the row's layout are set and the rest stay null; for example, content
     * exists only for text rows and picture only for picture rows.
     */
    static final class CollectionItemHolder {
        ImageView icon;   
        TextView title;
        TextView content;
        TextView time;
        ImageView picture;
        TextView location;
        TextView voiceTime;
    }
	
    /**
     * Must match the number of layouts getView inflates for the types 0 to 3 returned by
     * getItemViewType.
     */
    private int viewTypeCount = 4;
    
    // 列表数据
    private ArrayList<CollectionItem> items;

    private LayoutInflater inflater;

    private ContactResolver nameResolver;
    
    
    
    public CollectionListAdapter(Context context, ArrayList<CollectionItem> infos) {
    	inflater = LayoutInflater.from(context);
    	new MyCollectionDao(UserSession.getInstance().account);
    	items = infos;
    	nameResolver = new ContactResolver(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }
    
    @Override
    public final int getItemViewType(int position) {
        // Types 0 to 3 map to text, image, location and audio. For any other value getView's
        // default case inflates the text layout, but no content is filled in.
        String type = items.get(position).msgType;
        // msgType stores a ContentType ordinal as decimal text, so it is matched against each
        // ordinal rendered the same way.
        String typeText = String.valueOf(SIXmppMessage.ContentType.TYPE_TEXT.ordinal());
        String typeImage = String.valueOf(SIXmppMessage.ContentType.TYPE_IMAGE.ordinal());
        String typeLoc = String.valueOf(SIXmppMessage.ContentType.TYPE_LOC.ordinal());
        String typeAudio = String.valueOf(SIXmppMessage.ContentType.TYPE_AUDIO.ordinal());
        
        if (typeText.equals(type)) {
            return 0;
        } else if (typeImage.equals(type)) {
            return 1;
        } else if (typeLoc.equals(type)) {
            return 2;
        } else if (typeAudio.equals(type)) {
            return 3;
        } else {
            return -1;
        }
    }

    @Override
    public final int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public final Object getItem(int position) {
    	
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        View view = convertView;
        CollectionItemHolder holder = null;
        
        // A layout is chosen only when nothing is recycled; a recycled view is reused as it is,
        // with its holder read back from the tag.
        if (convertView == null) {
            holder = new CollectionItemHolder();
            int resId;
            switch (type) {
                // The default label shares case 0, so any unknown type gets the text layout and
                // its holder fields.
                case 0:
                default:
                    resId = R.layout.mycoll_lv_textitem;
                    view = inflater.inflate(resId, parent, false);
                    holder.icon = (ImageView) view.findViewById(R.id.image);
                    holder.title = (TextView) view.findViewById(R.id.title);
                    holder.content = (TextView) view.findViewById(R.id.content);
                    holder.time = (TextView) view.findViewById(R.id.coll_time);
                    view.setTag(holder);
                    break;
                case 1:
                    resId = R.layout.mycoll_lv_picitem;
                    view = inflater.inflate(resId, parent, false);
                    holder.icon = (ImageView) view.findViewById(R.id.image);
                    holder.title = (TextView) view.findViewById(R.id.title);
                    holder.picture = (ImageView) view.findViewById(R.id.picimage);
                    holder.time = (TextView) view.findViewById(R.id.coll_time);
                    view.setTag(holder);
                    break;
                case 2:
                    resId = R.layout.mycoll_lv_locitem;
                    view = inflater.inflate(resId, parent, false);
                    holder.icon = (ImageView) view.findViewById(R.id.image);
                    holder.title = (TextView) view.findViewById(R.id.title);
                    holder.location = (TextView) view.findViewById(R.id.content);
                    holder.time = (TextView) view.findViewById(R.id.coll_time);
                    view.setTag(holder);
                    break;
                case 3:
                    resId = R.layout.mycoll_lv_voiceitem;
                    view = inflater.inflate(resId, parent, false);
                    holder.icon = (ImageView) view.findViewById(R.id.image);
                    holder.title = (TextView) view.findViewById(R.id.title);
                    holder.voiceTime = (TextView) view.findViewById(R.id.voice_time);
                    holder.time = (TextView) view.findViewById(R.id.coll_time);
                    view.setTag(holder);
                    break;  
            }
        } else {
            holder = (CollectionItemHolder)view.getTag();
        }

        // A non-empty title is shown with the fixed default icon. Otherwise the avatar is looked
        // up in BitmapCache with no callback, falling back to the default icon, and the title
        // becomes the name resolved from the sender id.
        if (!TextUtils.isEmpty(items.get(position).title)) {
        	holder.icon.setImageResource(R.drawable.qmen);
            holder.title.setText(items.get(position).title);
        } else {
            final Bitmap bitmap = BitmapCache.getInstance().requestBitmap(items.get(position).who, false,  null);
            if (bitmap != null) {
            	holder.icon.setImageBitmap(bitmap);
            } else {
            	holder.icon.setImageResource(R.drawable.qmen);
            }
            String name = nameResolver.resolveName(items.get(position).who);

            holder.title.setText(name);
        }
        // collectTime holds milliseconds since the epoch as text; a non-numeric value throws
        // NumberFormatException here.
        long collTimeLong = Long.parseLong(items.get(position).collectTime);
        String timeString = AppUtils2.formatDateOf(new Date(collTimeLong), "-");
        // An empty formatted string leaves the time view unchanged.
        if(!TextUtils.isEmpty(timeString)){
        	holder.time.setText(timeString);
        } 
        
        if (type == 0) {
        	holder.content.setText(items.get(position).textDetail);
        } else if (type == 1) {
            // The picture is decoded from the local imagePath on every bind; if decoding returns
            // null, the image view is cleared.
            Bitmap bitmap=BitmapFactory.decodeFile(items.get(position).imagePath); 
            holder.picture.setImageBitmap(bitmap);
        } else if (type == 2) {
        	holder.location.setText(items.get(position).locInfo);
        } else if(type == 3) {
        	holder.voiceTime.setText(items.get(position).voiceTime);
        } 


        return view;
    }

}
