/*
 * Static helpers for an IM client that turn messages into one-line summary text, and also cover
 * network state checks, phone-number prefix handling, date formatting, client tags, audio
 * durations and file icons. The main path is describeMessage: it maps the message's ContentType to
 * a case number through the lazily built table from getContentTypeOrdinals. It then builds the
 * text itself or hands off to parseNewsInfo, describeGroupExtend, describeExtendMessage or
 * describeGroupSystemMsg. Most of those parse the message body with OnconIMMessage.parseExtMsg and
 * compare jids with the current account from UserSession. Shared static state is limited to the
 * cached ordinal table and the extension-to-icon map filled by the static initializer.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ringdroid.soundfile.CheapAMR;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.core.im.core.IMConfig;
import com.ralreno.oncon.api.core.util.network.StringUtils;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for IM messages, network state and file information.
 */
public final class ImMessageUtils {

    /**
     * Whether the Wi-Fi network is connected.
     */
    public static boolean isWifiConnected(Context context) {
        boolean wifiEnable = false;
        // getSystemService can hand back null, so the manager is checked before use and a null
        // leaves the result false.
        ConnectivityManager management = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (management != null) {
            // Asks specifically for the Wi-Fi network's info rather than the active network; a
            // null result also leaves the answer false.
            NetworkInfo info = management.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                State state = info.getState();
                // Only the CONNECTED state counts, so CONNECTING, DISCONNECTING and the rest all
                // report false.
                if (State.CONNECTED == state) {
                    wifiEnable = true;
                }
            }
        }
        return wifiEnable;
    }

    /**
     * Whether any network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context skips the lookup and falls through to false.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is the current default one; no active network gives null and
            // therefore false.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                // Reports isAvailable rather than isConnected, so a network that is usable but not
                // yet connected still returns true.
                return ni.isAvailable();
            }
        }
        return false;
    }

    /**
     * Removes a leading "0086" or "+86" only when the session country code is "+86" or "0086";
     * under any other country code the address comes back unchanged.
     */
    public static String stripChinaPrefix(String address) {
        if ("+86".equals(UserSession.getInstance().getCountryCode())
                || "0086".equals(UserSession.getInstance().getCountryCode())) {
            // "0086" is tested first and the else branch means at most one prefix is removed:
            // "0086123" and "+86123" both give "123", while "0086+86123" gives "+86123".
            if (address.startsWith("0086")) {
                address = address.substring(4,
                        address.length());
            } else {
                if (address.startsWith("+86")) {
                    address = address.substring(3,
                            address.length());
                }
            }
        }
        return address;
    }

    /**
     * Keeps the first three characters and turns each remaining one into "X", so "abcdef" becomes
     * "abcXXX"; text of three characters or fewer is returned as is, and null or empty gives "".
     */
    public static String maskText(String text) {
        String maskStr = "";
        if (TextUtils.isEmpty(text)) {
            maskStr = "";
        } else {
            if (text.length() > 3) {
                maskStr = text.substring(0, 3);
                // One "X" is appended per hidden character, so the result is the same length as
                // the input.
                for (int i = 3; i < text.length(); i++) {
                    maskStr += "X";
                }
            } else {
                maskStr = text;
            }

        }
        return maskStr;
    }

    /**
     * Removes every space, then puts "+86" in front unless the session country code is "0086" or
     * the address already starts with "00" or "+". Example: under country code "+86", "12 34"
     * becomes "+861234".
     */
    public static String addChinaPrefix(String address) {
        String newAddress = address.replaceAll(" ", "");
        // The prefix tests read the address as passed in, before spaces were removed, while the
        // prefix is added to the space-free copy.
        if (!"0086".equals(UserSession.getInstance().getCountryCode())
                && !address.startsWith("00") && !address.startsWith("+")
                && !address.startsWith("+86") && !address.startsWith("0086")) {
            newAddress = "+86" + newAddress;
        }
        return newAddress;
    }

    /**
     * Formats with the pattern year/month/day hour:minute:second in the default time zone; any
     * exception is logged and "" is returned.
     */
    public static String formatDateTime(long timeMillis) {
        String s = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            s = format.format(new Date(timeMillis));
            if (s == null) {
                s = "";
            }
        } catch (Exception e) {
            Log.e("com.example.im", e.getMessage(), e);
        }
        return s;
    }

    /**
     * Picks a shorter pattern the closer the time is to now: the same calendar day gives hour and
     * minute only (such as "09:05"), the same year gives month/day, and anything else gives
     * year/month/day.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatSmartDate(long timeMillis) {
        String result = "";
        // Both calendars use the default time zone, so "same day" is judged by local date, not by
        // elapsed hours.
        Calendar mDateNow = Calendar.getInstance();
        Calendar mDate = Calendar.getInstance();
        mDate.setTimeInMillis(timeMillis);

        String format;
        // Year, month and day-of-month must all match for the time-only form; a time from
        // yesterday, even one minute ago, falls to the month/day branch.
        if (mDate.get(Calendar.YEAR) == mDateNow
                .get(Calendar.YEAR)
                && mDate.get(Calendar.MONTH) == mDateNow
                .get(Calendar.MONTH)
                && mDate.get(Calendar.DATE) == mDateNow
                .get(Calendar.DATE)) {
            format = "HH:mm";
            result = new SimpleDateFormat(format)
                    .format(mDate.getTime());
        } else if (mDate.get(Calendar.YEAR) == mDateNow
                .get(Calendar.YEAR)) {
            format = "MM/dd";
            result = new SimpleDateFormat(format)
                    .format(mDate.getTime());
        } else {
            format = "yyyy/MM/dd";
            result = new SimpleDateFormat(format)
                    .format(mDate.getTime());
        }

        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Returns the text after the last "/": "a/b.txt" gives "b.txt". With no slash, lastIndexOf
     * returns -1, so the +1 makes it 0 and the whole path comes back; a trailing slash gives "".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Key of a "key=value" pair, split at the first "=": "a=b=c" gives "a". With no "=", the
     * result is null, which matches no key test in parseNewsInfo.
     */
    private static String getPairKey(String pair) {
        String key = null;
        int index = pair.indexOf("=");
        if (index == -1)
            return key;
        else
            key = pair.substring(0, index);
        return key;
    }

    /**
     * Value after the first "=": "a=b=c" gives "b=c" and "a=" gives "". A missing "=" or the
     * literal text "null" gives null.
     */
    private static String getPairValue(String pair) {
        String value = null;
        int index = pair.indexOf("=");
        if (index == -1) {
            return value;
        } else {
            if (!"null".equals(pair.substring(index + 1))) {
                value = pair.substring(index + 1);
            }
        }
        return value;
    }

    /**
     * Splits the text on "|||" into key=value pairs and fills a NewsInfo by matching keys
     * case-insensitively. Pairs with an unknown key or no "=" are ignored, and a repeated key
     * overwrites the earlier value.
     */
    public static NewsInfo parseNewsInfo(String textContent) {
        String[] sources = textContent.split("\\|\\|\\|");
        NewsInfo newsInfo = new NewsInfo();
        List<NewsArticle> articles = new ArrayList<NewsArticle>();
        for (String elem : sources) {
            if ("type".equalsIgnoreCase(getPairKey(elem))) {
                newsInfo.setType(getPairValue(elem));
                continue;
            }
            if ("id".equalsIgnoreCase(getPairKey(elem))) {
                newsInfo.setId(getPairValue(elem));
                continue;
            }
            if ("name".equalsIgnoreCase(getPairKey(elem))) {
                newsInfo.setName(getPairValue(elem));
                continue;
            }
            if ("title".equalsIgnoreCase(getPairKey(elem))) {
                // The title is written straight to the field, unlike the other keys, which go
                // through setters.
                newsInfo.title = (getPairValue(elem));
                continue;
            }
            if ("brief".equalsIgnoreCase(getPairKey(elem))) {
                newsInfo.setBrief(getPairValue(elem));
                continue;
            }
            if ("image".equalsIgnoreCase(getPairKey(elem))) {
                newsInfo.setImage(getPairValue(elem));
                continue;
            }
            if ("url".equalsIgnoreCase(getPairKey(elem))) {
                newsInfo.setUrl(getPairValue(elem));
                continue;
            }
            if ("count".equalsIgnoreCase(getPairKey(elem))) {
                newsInfo.setCount(getPairValue(elem));
                continue;
            }
            // The newslist value holds records separated by "**", and each record holds id, title
            // and url separated by "#". Example: "newslist=1#A#u**2#B#v" yields two articles. A
            // record with fewer than three fields throws ArrayIndexOutOfBoundsException out of
            // this method.
            if ("newslist".equalsIgnoreCase(getPairKey(elem))) {
                for (String record : getPairValue(elem).split("\\*\\*")) {
                    NewsArticle article = new NewsArticle();
                    String[] fields = record.split("#");
                    article.id = fields[0];
                    article.title = fields[1];
                    article.url = fields[2];
                    articles.add(article);
                }
                // The same list object is set on each newslist pair, so a second newslist pair
                // adds its articles to those of the first.
                newsInfo.setNewsList(articles);
            }
        }
        return newsInfo;
    }

    /**
     * Group threads use the target id as is. Any other type joins the two accounts with "&",
     * placing the smaller string by compareTo first, so both sides get one id: account "b" with
     * target "a" and account "a" with target "b" both give "a&b".
     */
    public static String buildConversationId(String to, String threadType) {
        String conversationId = to;
        if (!SIXmppThreadInfo.Type.GROUP.toString().equals(threadType)) {
            if (UserSession.getInstance().account.compareTo(to) >= 0) {
                conversationId = to + "&" + UserSession.getInstance().account;
            } else {
                conversationId = UserSession.getInstance().account + "&" + to;
            }
        }
        return conversationId;
    }

    /**
     * Builds the one-line preview of a message and, when showSender is set, adds a "name:" prefix
     * for received messages. ContentType values are turned into the case numbers of the switch by
     * getContentTypeOrdinals, and the comment beside each case names its type.
     */
    public static String describeMessage(final SIXmppMessage message, final ContactResolver resolver, boolean showSender) {

        String desc = null;
        // A type missing from the table reads 0, and numbers 14, 16, 21 and 22 have no case, so
        // those types all reach the default text.
        switch (getContentTypeOrdinals()[message.contentType.ordinal()]) {
            case 1: // TYPE_TEXT
                // Text carrying the video-conference invite tag shows an invite line: a fixed
                // string when sent, or a string naming the sender when received.
                if (VideoConfInviteLoader.containsTag(message.textContent)){
                    if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE){
                        desc = MyApplication.getInstance().getString(
                                R.string.video_conf_invite2);
                    }else{
                        desc = MyApplication.getInstance().getString(
                                R.string.video_conf_invite, resolver.resolveName(message.from));
                    }

                }else{
                    // fromHtml strips markup and decodes entities, so the preview shows plain
                    // text.
                    desc = Html.fromHtml(message.textContent).toString();
                }
                break;
            case 2: // TYPE_IMAGE
                desc = "[" + MyApplication.getInstance().getString(R.string.image) + "]";
                break;
            case 3: // TYPE_AUDIO
                desc = "[" + MyApplication.getInstance().getString(R.string.record) + "]";
                break;
            case 4: // TYPE_NEWS
                // News previews use the summary when the parsed article list is non-empty, and the
                // title otherwise.
                NewsInfo newsInfo = parseNewsInfo(message.textContent);
                if (newsInfo.getNewsList() != null && newsInfo.getNewsList().size() != 0) {
                    desc = StringUtils.repNull(newsInfo.getSummary());
                } else {
                    desc = StringUtils.repNull(newsInfo.title);
                }
                break;
            case 5://location
                desc = "[" + MyApplication.getInstance().getString(R.string.location)  + "]";
                break;
            case 6:// TYPE_DYN_EXP
                desc = "[" + MyApplication.getInstance().getString(R.string.dyn_exp)  + "]";
                break;
            case 7:// TYPE_TALK_PIC
                desc = "[" + MyApplication.getInstance().getString(R.string.talk_pic) + "]";
                break;
            case 8:// TYPE_SNAP_PIC
                desc = "[" + MyApplication.getInstance().getString(R.string.snap_pic) + "]";
                break;
            case 9:// TYPE_INTERCOM
                // A received intercom shows the sender's name followed by the intercom suffix; a
                // sent one shows a fixed text.
                if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE){
                    desc = resolver.resolveName(message.from) + MessageTextUtils.intercomSuffix;
                }else{
                    desc = MyApplication.getInstance().getString(R.string.im_intercom_init_msg);
                }
                break;
            case 10:// TYPE_APP_MSG
                desc = "[" + MyApplication.getInstance().getString(R.string.app_msg) + "]";
                break;
            case 11:// TYPE_FILE
                desc = "[" + MyApplication.getInstance().getString(R.string.file_msg) + "]";
                break;
            case 12:// TYPE_SYSTEM
                // group invite / kick / agree notice
                if ("900".equals(message.from)
                        && message.textContent != null
                        && message.textContent.startsWith("m1_chatroom_msg@@@ralreno-oncon@@@v1.0")) {

                    desc = describeGroupExtend(message, resolver);
                }
                // group created
                else if("900".equals(message.from)
                        && message.textContent != null
                        && message.textContent.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=15|||subtype=1")){
                    desc = describeExtendMessage(message,resolver);
                }
                // group destroyed
                else if("900".equals(message.from)
                        && message.textContent != null
                        && message.textContent.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=15|||subtype=2")){
                    desc = describeExtendMessage(message,resolver);
                }
                // group role changed
                else if("900".equals(message.from)
                        && message.textContent != null
                        && message.textContent.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=15|||subtype=3")){
                    desc = describeExtendMessage(message,resolver);
                }
                // plain system message
                else {
                    desc = message.textContent == null ? "" : message.textContent;
                }
                break;
            case 13:// TYPE_GROUP_SYS_NOTI
                desc = describeGroupSystemMsg(message);
                break;
            case 15:// TYPE_MUSIC
                desc = "[" + MyApplication.getInstance().getString(R.string.im_music) + "]";
                break;
            case 17:// TYPE_HTML_TEXT
                try{
                    String tmp = "";

                    // Removes the type=14 header, then treats the rest as Base64-encoded HTML,
                    // decoded into a String with the platform default charset. Any Throwable, such
                    // as a null body or bad Base64, falls back to the bracketed post label.
                    tmp = message.textContent.replaceAll(
                            "m1_extend_msg@@@ralreno-oncon@@@v1.0\\|\\|\\|type=14\\|\\|\\|html=", "");

                    desc = Html.fromHtml(
                            new String(Base64.decode(tmp.getBytes(), Base64.DEFAULT))).toString();
                }catch(Throwable e){
                    desc = "[" + MyApplication.getInstance().getString(R.string.post) + "]";
                }
                break;
            case 18: // TYPE_HTML_TEXT_2
                try{

                    String tmp = "";
                    // Type 16 bodies lose their header first, and the second "|||" segment is then
                    // taken with "mobilehtml=" removed. Example: "x|||mobilehtml=B|||y" leaves "B"
                    // to decode. A body with no second segment throws, and the catch shows the
                    // post label.
                    tmp = message.textContent.replaceAll(
                            "m1_extend_msg@@@ralreno-oncon@@@v1.0\\|\\|\\|type=16\\|\\|\\|", "");

                    tmp = tmp.split("\\|\\|\\|")[1].replaceAll("mobilehtml=", "");
                    tmp = tmp.split("\\|\\|\\|")[0];
                    desc = Html.fromHtml(
                            new String(Base64.decode(tmp.getBytes(), Base64.DEFAULT))).toString();
                }catch(Exception e){
                    desc = "[" + MyApplication.getInstance().getString(R.string.post) + "]";
                }
                break;
            case 19:// TYPE_PUBLICACCOUNT_NAMECARD
                desc = "[" + MyApplication.getInstance().getString(R.string.name_card) + "]";
                break;
            case 20:// TYPE_IMAGE_TEXT
                desc = "[" + MyApplication.getInstance().getString(R.string.image_text) + "]";
                break;
            case 23:// TYPE_HTML_TEXT_GENERAL
                try{

                    String tmp = "";
                    // Type 26 works like type 16 but uses the first segment after the header and
                    // removes "mhtml=".
                    tmp = message.textContent.replaceAll(
                            "m1_extend_msg@@@ralreno-oncon@@@v1.0\\|\\|\\|type=26\\|\\|\\|", "");
                    tmp = tmp.split("\\|\\|\\|")[0].replaceAll("mhtml=", "");
                    tmp = tmp.split("\\|\\|\\|")[0];

                    desc = Html.fromHtml(
                            new String(Base64.decode(tmp.getBytes(), Base64.DEFAULT))).toString();

                }catch(Exception e){
                    desc = "[" + MyApplication.getInstance().getString(R.string.post) + "]";
                }
                break;
            case 24: // TYPE_VIDEO_CONF
                desc = describeExtendMessage(message,resolver);
                break;
            case 25:// TYPE_LINK_MSG
                // Link messages show the bracketed link label followed by the title value when the
                // parsed map has one.
                HashMap<String,String> map = OnconIMMessage.parseExtMsg(message.textContent);
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                sb.append(MyApplication.getInstance().getString(R.string.link_msg));
                sb.append("]");
                if(map.containsKey("title")){
                    sb.append(map.get("title"));
                }
                desc = sb.toString();
                break;
            case 26:// TYPE_VIDEO
                desc = "[" + MyApplication.getInstance().getString(R.string.m_video) + "]";
                break;
            case 27://VOIP
                // VoIP call text comes wholly from MessageTextUtils.describeSipCall.
                desc = MessageTextUtils.describeSipCall(message);
                break;
            default:
                desc = MessageTextUtils.unknownMessageText;
                break;
        }

        String prefix = "";
        // The sender prefix is only added to received messages that are not system, intercom or
        // video-conference messages and that carry no invite tag. Those kinds already name the
        // sender or need no name, so they give for example "[image]" rather than "Name:[image]".
        if (showSender) {
            if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE
                    && message.contentType != ContentType.TYPE_SYSTEM
                    && message.contentType != ContentType.TYPE_INTERCOM
                    && message.contentType != ContentType.TYPE_VIDEO_CONF
                    && !VideoConfInviteLoader.containsTag(message.textContent)){
                prefix = resolver.resolveName(message.from) + ":";
            }
            else{
                prefix = "";
            }
        }
        // Only the description is trimmed, so leading or trailing spaces in a resolved name stay
        // in the prefix.
        return (prefix + desc.trim());
    }

    /**
     * The extension is looked up exactly as given, with no dot and no case folding, so "PDF"
     * misses. A key that is not in the map gets the icon stored under "", which is the
     * unknown-file icon.
     */
    public static int getFileIconRes(String ext){
        if (fileIconMap == null) return 0;

        if (fileIconMap.containsKey(ext)) {
            return fileIconMap.get(ext);
        } else {
            return fileIconMap.get("");
        }
    }

    /**
     * Builds the text for group invite, kick and agree notices from the parsed roomJID, userJID
     * (the acting user), memberJID ("&&"-separated affected users), opt and groupname fields. An
     * unknown opt or any exception gives "".
     */
    public static String describeGroupExtend(SIXmppMessage message, ContactResolver resolver){
        String opt = "";
        String groupId = "";
        String userJid = "";
        String memberJids = "";
        String groupName = "";

        HashMap<String,String> all = OnconIMMessage.parseExtMsg(message.textContent);
        // Missing fields stay ""; groupName falls back to the generic group label only when the
        // map is non-empty.
        if(all != null && all.size() > 0){
            if(all.containsKey("roomJID")){
                groupId  = all.get("roomJID");
            }
            if(all.containsKey("userJID")){
                userJid = all.get("userJID");
            }
            if(all.containsKey("memberJID")){
                memberJids = all.get("memberJID");
            }
            if(all.containsKey("opt")){
                opt = all.get("opt");
            }
            if (all.containsKey("groupname") && !TextUtils.isEmpty(all.get("groupname"))) {
                groupName = all.get("groupname");
            } else {
                groupName = MyApplication.getInstance().getString(R.string.group);
            }
        }

        try{
            // Each branch lists members as names joined by ",", and the current account is shown
            // as the "you" string.
            String[] memberList = memberJids.split("&&");
            StringBuffer sb = new StringBuffer();
            if(opt.equals("invite") && null != memberList && memberList.length > 0){
                String msg = "";
                for(int i=0;i<memberList.length;i++){
                    if(i>0){
                        sb.append(",");
                    }
                    if(memberList[i].equals(UserSession.getInstance().account)){
                        sb.append(MyApplication.getInstance().getString(R.string.you));
                    }else{
                        sb.append(resolver.resolveName(memberList[i]));
                    }

                    // The check runs after a name is appended, so a list of four or more shows
                    // exactly four names followed by the etc string. Example: a&&b&&c&&d&&e gives
                    // "A,B,C,D" plus etc.
                    if(i == 3 && memberList.length > 3){
                        sb.append(MyApplication.getInstance().getString(R.string.etc));
                        break;
                    }
                }

                // When the actor is the current account, the inviter is shown as "you" instead of
                // a resolved name.
                if(userJid.equals(UserSession.getInstance().account)){
                    msg = MyApplication.getInstance().getString(
                            R.string.invite_group_msg,
                            MyApplication.getInstance().getString(R.string.you),
                            sb);
                }else{
                    msg = MyApplication.getInstance().getString(
                            R.string.invite_group_msg,resolver.resolveName(userJid), sb);
                }

                return msg;
            }else if(opt.equals("kick") && null != memberList && memberList.length > 0){
                boolean iAmIncluded = false;
                for(int i=0;i<memberList.length;i++){
                    if(i>0){
                        sb.append(",");
                    }
                    if(memberList[i].equals(UserSession.getInstance().account)){
                        sb.append(MyApplication.getInstance().getString(R.string.you));
                        iAmIncluded = true;
                    }else{
                        sb.append(resolver.resolveName(memberList[i]));
                    }

                    if(i == 3 && memberList.length > 3){
                        sb.append(MyApplication.getInstance().getString(R.string.etc));
                        break;
                    }
                }
                if(userJid.equals(UserSession.getInstance().account)){

                    // The current account acted and is also in the list, so it is shown as leaving
                    // the group. The name comes from the locally known group when SessionManager
                    // has it, and from the message otherwise.
                    if(iAmIncluded){
                        SIXmppGroupInfo groupInfo = SessionManager.getInstance().getGroup(groupId);
                        String name = groupName;
                        if (groupInfo != null)
                            name = groupInfo.name;
                        return MyApplication.getInstance().getString(
                                R.string.you_exist_group) + name;
                    }

                    return MyApplication.getInstance().getString(
                            R.string.kick_group_msg2,
                            MyApplication.getInstance().getString(R.string.you),
                            sb);

                }else{

                    // Someone else removed the current account, so the text names the members, the
                    // actor and the group.
                    if(iAmIncluded){
                        SIXmppGroupInfo groupInfo = SessionManager.getInstance().getGroup(groupId);
                        String name = groupName;
                        if (groupInfo != null)
                            name = groupInfo.name;
                        return MyApplication.getInstance().getString(
                                R.string.kick_group_msg3,
                                sb,
                                resolver.resolveName(userJid),
                                name);
                    }

                    // The actor string equals the whole member string, which means the only
                    // affected member is the actor, and the notice is worded as the group being
                    // dissolved.
                    if(userJid.equals(memberJids)){
                        return MyApplication.getInstance().getString(R.string.destroy_group_msg,sb);
                    }else{
                        return MyApplication.getInstance().getString(
                                R.string.kick_group_msg,
                                sb,
                                resolver.resolveName(userJid));
                    }


                }
            }
            else if(opt.equalsIgnoreCase("agree") && null != memberList && memberList.length > 0){

                for(int i=0;i<memberList.length;i++){
                    if(i>0){
                        sb.append(",");
                    }
                    if(memberList[i].equals(UserSession.getInstance().account)){
                        sb.append(MyApplication.getInstance().getString(R.string.you));
                    }else{
                        sb.append(resolver.resolveName(memberList[i]));
                    }

                    if(i == 3 && memberList.length > 3){
                        sb.append(MyApplication.getInstance().getString(R.string.etc));
                        break;
                    }
                }

                return MyApplication.getInstance().getString(R.string.join_group_msg2,sb);
            }
        }catch(Exception e){
            Log.e("com.example.im", e.getMessage(), e);
        }

        return "";
    }

    /**
     * Returns true only for a "kick" notice whose "&&"-separated memberJID list contains the
     * current account exactly; invite notices, other opts and parse failures give false.
     */
    public static boolean isSelfKicked(SIXmppMessage message){
        String opt = "";
        String memberJids = "";

        HashMap<String,String> all = OnconIMMessage.parseExtMsg(message.textContent);
        if(all != null && all.size() > 0){
            if(all.containsKey("memberJID")){
                memberJids = all.get("memberJID");
            }
            if(all.containsKey("opt")){
                opt = all.get("opt");
            }
        }
        boolean kicked = false;
        try{
            String[] memberList = memberJids.split("&&");
            if(opt.equals("invite") && null != memberList && memberList.length > 0){

            }else if(opt.equals("kick") && null != memberList && memberList.length > 0){
                for(String member : memberList){
                    if(member.equals(UserSession.getInstance().account)){
                        kicked = true;
                        break;
                    }
                }
            }
        }catch(Exception e){
            Log.e("com.example.im", e.getMessage(), e);
        }
        return kicked;
    }


    /**
     * Returns the duration of an .amr or .caf audio file, or 0 if it cannot be read.
     */
    public static int getAudioDuration(String path) {
        // Duration stays 0 for empty paths, missing files, extensions other than ".amr" or ".caf"
        // (matched case-sensitively) and any exception.
        int duration = 0;
        try {
            if (!TextUtils.isEmpty(path) && FileUtil.fileExists(path)) {
                File file = new File(path);
                if (file.exists()) {
                    if (path.endsWith(".amr")) {
                        try {
                            CheapAMR cheapAMR = new CheapAMR();
                            cheapAMR.ReadFile(file);
                            // The AMR frame count is divided by 200 with integer division, so 1000
                            // frames give 5 and 199 frames give 0.
                            duration = cheapAMR.getNumFrames() / 200;
                        } catch (FileNotFoundException e) {
                            Log.e("com.example.im", e.getMessage(), e);
                        } catch (IOException e) {
                            Log.e("com.example.im", e.getMessage(), e);
                        }
                    } else if (path.endsWith(".caf")) {
                        // 68 bytes -----> time 0
                        duration = (int) (((file.length() - 68) / 1900));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("com.example.im", e.getMessage(), e);
        }
        return duration;
    }

    /**
     * Describes a group system notice.
     */
    private static String describeGroupSystemMsg(SIXmppMessage message) {

        // Text for join requests and their approval or refusal, chosen by subtype. Any other
        // subtype, an empty parse or an exception gives "".
        String groupName = "";
        String joinerName = "";
        String subtype = "";// 1: join request, 2: approved, 3: refused
        String adminName = "";

        HashMap<String, String> all = OnconIMMessage.parseExtMsg(message.textContent);
        if (all != null && all.size() > 0) {
            // These keys are read as camelCase "groupName" and similar, unlike the lowercase
            // "groupname" read by the other describers.
            subtype = all.containsKey("subtype") ? all.get("subtype") : "";
            groupName = all.containsKey("groupName") ? all.get("groupName") : "";
            joinerName = all.containsKey("joinerName") ? all.get("joinerName") : "";
            adminName = all.containsKey("adminName") ? all.get("adminName") : "";
        }

        try {
            if ("1".equals(subtype)) {
                return MyApplication.getInstance().getString(
                        R.string.join_group_msg, joinerName, groupName);
            }
            else if ("2".equals(subtype)) {
                return MyApplication.getInstance().getString(R.string.audit_ok_msg, adminName);
            }
            else if ("3".equals(subtype)) {
                return MyApplication.getInstance().getString(R.string.audit_refuse_msg,
                        adminName);
            }
        }catch(Exception e){
            Log.e("com.example.im", e.getMessage(), e);
        }
        return "";
    }

    /**
     * Builds "3_android", then "_" plus the last six characters of the cached UUID, then "_" plus
     * the short app name. Example: a UUID ending "abcdef" with name "X" gives
     * "3_android_abcdef_X".
     */
    public static String getClientTag(){
        String clientTag = "3_android";
        try{
            String uuid = AppUtils2.getCachedUuid();
            // A UUID that is null or shorter than six characters throws here, and the empty catch
            // just leaves that part out.
            clientTag += "_"+uuid.substring(uuid.length() - 6);
        }catch(Exception e){
        }
        try{
            String ver = MyApplication.getInstance().getString(
                    R.string.app_short_name);

            if (!TextUtils.isEmpty(ver))
                clientTag += "_"+ver;
        }catch(Exception e){
        }
        return clientTag;
    }

    public static void sortMessagesByTime(ArrayList<SIXmppMessage> messages) {
        try {
            // Sorts the list in place with MessageTimeAscComparator; a failure is logged and not
            // rethrown.
            Collections.sort(messages, new MessageTimeAscComparator());
        } catch (Exception e) {
            Log.e("com.example.im", e.getMessage(), e);
        }
    }

    /**
     * Returns the file path (the DATA column) of the first row. Null is returned for a null uri, a
     * null cursor, no rows or any exception.
     */
    public static String getFilePathFromUri(Uri uri) {
        // Null uri returns null straight away, before the content resolver is touched.
        if (uri == null) return null;

        String filename = null;
        Cursor cursor = null;

        ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
        try {
            // Only the MediaStore DATA column is requested, so column index 0 below is that
            // column.
            cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) return null;

            // moveToFirst is false for an empty result, leaving filename null.
            if (cursor.moveToFirst()) {
                filename = cursor.getString(0);
            }
        } catch (Exception e) {
            // Returning from the catch still runs the finally block, so the cursor is closed on
            // this path too.
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return filename;
    }

    /**
     * Describes an extended message of type 15 (group created, destroyed or role changed)
     * or type 22 (video conference started).
     */
    public static String describeExtendMessage(SIXmppMessage message,ContactResolver resolver){
        // The unknown-type string is the default result; it is kept when type or subtype matches
        // no branch, when the role is neither owner nor member, or when an exception is caught.
        String msg = MyApplication.getInstance().getString(R.string.im_unknown_type_msg);
        String type = "";
        String subtype = "";
        String groupId = "";
        String jid = "";
        String optjid = "";// operating user
        String userjid = "";// affected user
        String role = "";
        String groupname = "";

        HashMap<String, String> all = OnconIMMessage.parseExtMsg(message.textContent);
        if (all != null && all.size() > 0) {
            type = all.containsKey("type") ? all.get("type") : "";
            subtype = all.containsKey("subtype") ? all.get("subtype") : "";
            groupId = all.containsKey("groupId") ? all.get("groupId") : "";
            jid = all.containsKey("jid") ? all.get("jid") : "";
            optjid = all.containsKey("optjid") ? all.get("optjid") : "";
            userjid = all.containsKey("userjid") ? all.get("userjid") : "";
            role = all.containsKey("role") ? all.get("role") : "";
            if(all.containsKey("groupname") && !TextUtils.isEmpty(all.get("groupname"))){
                groupname = all.get("groupname");
            }else{
                groupname = MyApplication.getInstance().getString(R.string.group);
            }
        }
        try{
            // 1 group created
            // 2 group destroyed
            // 3 role changed
            if("15".equals(type)){
                if("1".equals(subtype)){
                    msg = MyApplication.getInstance().getString(R.string.im_create_group_msg);
                }else if("2".equals(subtype)){
                    String loginName = "";
                    // The destroyer's jid is compared with the current account without regard to
                    // case, and a match is shown as "you".
                    if(jid.equalsIgnoreCase(UserSession.getInstance().account)){
                        loginName = MyApplication.getInstance().getString(R.string.you);
                    }else{
                        loginName = resolver.resolveName(jid);
                    }
                    // A group known to SessionManager supplies its display name, which replaces
                    // the name carried in the message.
                    GroupChatInfo groupInfo = SessionManager.getInstance().getGroup(groupId);
                    if (groupInfo != null)
                        groupname = groupInfo.getDisplayName();

                    msg = MyApplication.getInstance().getString(R.string.im_destory_group_msg, loginName, groupname);
                }else if("3".equals(subtype)){
                    String opName = "";
                    if(optjid.equalsIgnoreCase(UserSession.getInstance().account)){
                        opName = MyApplication.getInstance().getString(R.string.you);
                    }else{
                        opName = resolver.resolveName(optjid);
                    }

                    String userName = "";
                    // When the operator and the affected user are the same jid (compared
                    // case-sensitively), the user is shown with the "self" word instead of a name.
                    if(optjid.equals(userjid)){
                        userName = MyApplication.getInstance().getString(R.string.self);
                    }else{
                        if(userjid.equalsIgnoreCase(UserSession.getInstance().account)){
                            userName = MyApplication.getInstance().getString(R.string.you);
                        }else{
                            userName = resolver.resolveName(userjid);
                        }
                    }

                    // Role "owner" yields the owner-set text and "member" the owner-cancelled
                    // text, both matched without regard to case.
                    if("owner".equalsIgnoreCase(role)){
                        msg = MyApplication.getInstance().getString(R.string.im_set_owner, opName, userName);
                    }else if("member".equalsIgnoreCase(role)){
                        msg = MyApplication.getInstance().getString(R.string.im_cancel_owner,opName,userName);
                    }
                }

            }

            // video conference started
            else if("22".equals(type) && "0".equals(all.get("opt"))){
                SIXmppVideoConfInfo mconf = new SIXmppVideoConfInfo();
                mconf.parse(all);
                msg = MyApplication.getInstance().getString(R.string.im_video_start, resolver.resolveName(mconf.members.get(0).mobile));
            }
        }catch(Exception e){
            Log.e("com.example.im", e.getMessage(), e);
        }

        return msg;
    }

    /**
     * Same layout as getClientTag but ends with the IM app key instead of the app name. Example: a
     * UUID ending "abcdef" with key "K" gives "3_android_abcdef_K".
     */
    public static String getAppKeyTag(){
        String clientTag = "3_android";

        try{
            String uuid = AppUtils2.getCachedUuid();
            clientTag += "_"+uuid.substring(uuid.length() - 6);
        }catch(Exception e){
            clientTag = "3_android";
            Log.e("com.example.im", e.getMessage(), e);
        }

        try{
            String ak = IMConfig.getInstance().APPKEY;
            if (!TextUtils.isEmpty(ak))
                clientTag += "_"+ak;
        }catch(Exception e){
        }
        return clientTag;
    }

    /**
     * Maps each ContentType ordinal to the fixed case number used by describeMessage, so the
     * switch does not depend on the enum's declaration order. The table is built on first use and
     * cached in contentTypeOrdinals.
     */
    private static int[] getContentTypeOrdinals(){
        int[] result = contentTypeOrdinals;
        if(result == null) {
            // Sized to the enum, so every ordinal has a slot; a slot left unset reads 0 and lands
            // in describeMessage's default.
            result = new int[ContentType.values().length];
            try {
                // Each assignment has its own NoSuchFieldError catch, so a constant missing from
                // ContentType at run time only leaves its slot at 0 instead of aborting the whole
                // table.
                result[ContentType.TYPE_APP_MSG.ordinal()] = 10;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_APP_NOTI.ordinal()] = 16;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_AUDIO.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_DYN_EXP.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_FILE.ordinal()] = 11;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_FRIENDCIRCLE_NOTI.ordinal()] = 21;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_GROUP_SYS_NOTI.ordinal()] = 13;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_HTML_TEXT.ordinal()] = 17;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_HTML_TEXT_2.ordinal()] = 18;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_HTML_TEXT_GENERAL.ordinal()] = 23;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_IMAGE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_IMAGE_TEXT.ordinal()] = 20;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_INTERCOM.ordinal()] = 9;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_LINK_MSG.ordinal()] = 25;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_LOC.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_MUSIC.ordinal()] = 15;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_NEWS.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_PUBLICACCOUNT_NAMECARD.ordinal()] = 19;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_PUBLICACCOUNT_SYS_NOTI.ordinal()] = 14;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_SIP_CALL.ordinal()] = 27;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_SNAP_PIC.ordinal()] = 8;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_SYSTEM.ordinal()] = 12;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_TALK_PIC.ordinal()] = 7;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_TEXT.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_UNKNOWN.ordinal()] = 22;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_VIDEO.ordinal()] = 26;
            } catch (NoSuchFieldError e) {
            }
            try {
                result[ContentType.TYPE_VIDEO_CONF.ordinal()] = 24;
            } catch (NoSuchFieldError e) {
            }

            // There is no locking: two threads calling first at once may each build a table, and
            // both tables hold the same values.
            contentTypeOrdinals = result;
        }

        return result;

    }

    /**
     * Null until the first getContentTypeOrdinals call fills it.
     */
    private static int[] contentTypeOrdinals;

    /**
     * Keys are lowercase extensions without the dot, plus "." for folders and "" for the fallback
     * used by getFileIconRes.
     */
    private static Map<String,Integer> fileIconMap;

    static {
        // Filled once at class load; video extensions such as mp4, mkv, 3gp and webm share the
        // music icon with the audio formats.
        fileIconMap = new HashMap<String, Integer>();
        fileIconMap.put(".", R.drawable.file_folder);
        fileIconMap.put("", R.drawable.file_unknown);
        fileIconMap.put("doc", R.drawable.file_doc);
        fileIconMap.put("docx", R.drawable.file_doc);
        fileIconMap.put("ppt", R.drawable.file_ppt);
        fileIconMap.put("pptx", R.drawable.file_ppt);
        fileIconMap.put("pdf", R.drawable.file_pdf);
        fileIconMap.put("rar", R.drawable.file_rar);
        fileIconMap.put("zip", R.drawable.file_rar);
        fileIconMap.put("txt", R.drawable.file_txt);
        fileIconMap.put("xls", R.drawable.file_xls);
        fileIconMap.put("xlsx", R.drawable.file_xls);
        fileIconMap.put("jpg", R.drawable.file_img);
        fileIconMap.put("jpeg", R.drawable.file_img);
        fileIconMap.put("gif", R.drawable.file_img);
        fileIconMap.put("png", R.drawable.file_img);
        fileIconMap.put("bmp", R.drawable.file_img);
        fileIconMap.put("webp", R.drawable.file_img);
        fileIconMap.put("3gp", R.drawable.file_music);
        fileIconMap.put("mp4", R.drawable.file_music);
        fileIconMap.put("m4a", R.drawable.file_music);
        fileIconMap.put("aac", R.drawable.file_music);
        fileIconMap.put("ts", R.drawable.file_music);
        fileIconMap.put("flac", R.drawable.file_music);
        fileIconMap.put("mp3", R.drawable.file_music);
        fileIconMap.put("mid", R.drawable.file_music);
        fileIconMap.put("xmf", R.drawable.file_music);
        fileIconMap.put("mxmf", R.drawable.file_music);
        fileIconMap.put("rtttl", R.drawable.file_music);
        fileIconMap.put("rtx",R.drawable.file_music);
        fileIconMap.put("ota", R.drawable.file_music);
        fileIconMap.put("ogg", R.drawable.file_music);
        fileIconMap.put("mkv", R.drawable.file_music);
        fileIconMap.put("wav", R.drawable.file_music);
        fileIconMap.put("wma", R.drawable.file_music);
        fileIconMap.put("amr", R.drawable.file_music);
        fileIconMap.put("ogg", R.drawable.file_music);
        fileIconMap.put("pcm", R.drawable.file_music);
        fileIconMap.put("webm", R.drawable.file_music);
    }

}
