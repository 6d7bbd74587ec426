/*
 * Converts incoming Smack XMPP `Message` packets into `SIXmppMessage` objects and builds the
 * delimited body strings sent back out. On the receive path, `createSIXmppMessageBySmackMessage`
 * takes the sender and recipient from the addresses and reads the send time and two status
 * extensions by re-parsing each extension's XML with DOM. It then hands the body to
 * `parseMsgBody`, which classifies it by header prefix and fills the fields for that type. On the
 * send path, `genMsgBody` picks a builder by `contentType`, producing "header|||key=value|||..."
 * strings in the layout `parseMsgBody` reads. Every method is static and no state is shared
 * between calls.
 */
package com.ralreno.oncon.api.core.im.core;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.api.util.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stateless helper class; all conversion logic lives in static methods, so callers use it without
 * creating an instance.
 */
public class OnconIMMessage {
    /**
     * 获取消息体，使用第一个语言的body
     *
     * @param smackMessage
     * @return
     */
    public static String getMsgBody(Message smackMessage) {
        // When the packet lists no body languages, `getBody(null)` is asked instead of calling
        // `next()` on an empty iterator.
        Iterator<String> iterator = smackMessage.getBodyLanguages().iterator();
        return smackMessage.getBody(iterator.hasNext() ? iterator.next() : null);
    }

    /**
     * Delegates with `isGroupMessage` false, so sender and recipient always come from the part
     * before '@' rather than from the resource.
     */
    public static SIXmppMessage createSIXmppMessageBySmackMessage(
            Message smackMessage, SourceType sourceType) {
        return createSIXmppMessageBySmackMessage(smackMessage, sourceType,
                false);
    }

    /**
     * 消息转换，群聊接收的消息从资源部分取发送方昵称
     *
     * @param smackMessage   解析的消息
     * @param sourceType     消息来源类型
     * @param isGroupMessage 是否群消息
     * @return 群聊接收的消息没有资源部分时返回null
     */
    public static SIXmppMessage createSIXmppMessageBySmackMessage(
            Message smackMessage, SourceType sourceType, boolean isGroupMessage) {
        SIXmppMessage fMessage = new SIXmppMessage();

        fMessage.id = smackMessage.getPacketID();

        // Group receive path: for a sender "room@conf/alice_7" the resource is "alice_7", cut at
        // the first underscore to "alice".
        if (isGroupMessage && sourceType == SourceType.RECEIVE_MESSAGE) {
            String nickname = smackMessage.getFrom().split("/").length > 1 ? smackMessage.getFrom().split("/")[1] : null;
            // A group message whose sender address has no '/' part is dropped, so callers of this
            // overload must handle a null result.
            if (nickname == null) {
                return null;
            }
            if (nickname.indexOf("_") >= 0) {
                nickname = nickname.split("_")[0];
            }
            fMessage.from = nickname;
            // For group messages the recipient is the resource part of the to-address, not its
            // local part.
            fMessage.to = smackMessage.getTo().split("/")[1];
        } else {
            // For "bob@host/phone" this gives "bob"; an address without '@' is kept whole, since
            // split then returns the entire string.
            fMessage.from = smackMessage.getFrom().split("@")[0];
            fMessage.to = smackMessage.getTo().split("@")[0];
        }

        //消息包含的设备信息
        fMessage.device = DevicePacket.getDeviceIdByMessage(smackMessage);

        //获取消息发送时间
        fMessage.time = TimeUtils.getStringByTime(getMessageSendTime(smackMessage));

        // These fall back to "1" and "0" when the packets lack the matching extensions.
        fMessage.onconActive = getOnconActive(smackMessage);
        fMessage.onconArrived = getOnconArrived(smackMessage);

        //消息体
        String language = null;
        // Same first-language rule as `getMsgBody`; with no languages, language stays null.
        Iterator<String> iterator = smackMessage.getBodyLanguages().iterator();
        if (iterator.hasNext()) {
            language = iterator.next();
        }

        String body = smackMessage.getBody(language);

        // A null body becomes the empty string so the `startsWith` checks in `parseMsgBody` can
        // run; an empty body ends up as `TYPE_TEXT` with empty text.
        parseMsgBody(fMessage, new String(body == null ? "" : body));

        // Set after parsing; `parseMsgBody` does not read `sourceType`, so this order has no
        // effect on classification.
        fMessage.sourceType = sourceType;

        return fMessage;
    }

    /**
     * 创建不处理DOCTYPE声明和实体引用的DocumentBuilderFactory
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        // A fresh factory is built on every call; each extension reader below asks for its own.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // If the parser implementation does not support this feature, the exception is
            // swallowed and only entity expansion is turned off.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时沿用默认配置
        }
        factory.setExpandEntityReferences(false);
        return factory;
    }

    /**
     * 获取发送时间
     *
     * @param smackMessage
     * @return
     */
    public static long getMessageSendTime(Message smackMessage) {
        // Zero means "no parsable stamp found" and is what triggers the legacy fallback below.
        long msgSendTime = 0;
        // The `urn:xmpp:delay` extension is tried first; its stamp is read as "yyyy-MM-dd
        // HH:mm:ss" in the JVM's default time zone, since no zone is set on this formatter.
        PacketExtension pe = smackMessage.getExtension("delay",
                "urn:xmpp:delay");
        if (pe != null) {
            try {
                DocumentBuilderFactory factory = newDocumentBuilderFactory();
                DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                Document document = documentBuilder
                        .parse(new ByteArrayInputStream(pe.toXML().getBytes()));
                Element element = document.getDocumentElement();
                NodeList nodeList = element.getElementsByTagName("stamp");
                if (nodeList.getLength() > 0) {
                    // Takes the trimmed text of the first child of the first stamp element found
                    // anywhere under the extension's root.
                    String timeStr = nodeList.item(0).getChildNodes().item(0)
                            .getNodeValue().trim();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = formatter.parse(timeStr);
                    if (date != null) {
                        msgSendTime = date.getTime();
                    }
                }
            } catch (SAXException e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            } catch (IOException e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            } catch (ParserConfigurationException e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            } catch (ParseException e) {
            } catch (Exception e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }

        }
        // A stamp in another layout raises `ParseException`, which is swallowed without logging,
        // leaving zero so this fallback runs.
        if (msgSendTime == 0) {
            // The legacy `jabber:x:delay` extension uses the compact "yyyyMMdd'T'HH:mm:ss" layout,
            // read as UTC, unlike the first branch.
            pe = smackMessage.getExtension("x", "jabber:x:delay");
            if (pe != null) {
                try {
                    DocumentBuilderFactory factory = newDocumentBuilderFactory();
                    DocumentBuilder documentBuilder = factory
                            .newDocumentBuilder();
                    Document document = documentBuilder.parse(new ByteArrayInputStream(pe.toXML().getBytes()));
                    Element element = document.getDocumentElement();
                    NodeList nodeList = element.getElementsByTagName("stamp");
                    if (nodeList.getLength() > 0) {
                        String timeStr = nodeList.item(0).getChildNodes().item(0).getNodeValue().trim();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = formatter.parse(timeStr);
                        if (date != null) {
                            msgSendTime = date.getTime();
                        }
                    }

                } catch (SAXException e) {
                    Log.e(Constants.LOG_TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(Constants.LOG_TAG, e.getMessage(), e);
                } catch (ParserConfigurationException e) {
                    Log.e(Constants.LOG_TAG, e.getMessage(), e);
                } catch (ParseException e) {
                } catch (Exception e) {
                    Log.e(Constants.LOG_TAG, e.getMessage(), e);
                }
            }
        }
        // Returns zero when neither extension is present or neither stamp parses.
        return msgSendTime;
    }

    /**
     * @param smackMessage
     * @return 消息是否离线
     */
    public static String getOnconActive(Message smackMessage) {
        // "1" is the value kept when the extension is absent or cannot be read.
        String onconActive = "1";

        // 消息是否离线
        PacketExtension onconActivePe = smackMessage.getExtension("x", "jabber:x:oncon_active");
        if (onconActivePe != null) {
            try {
                DocumentBuilderFactory factory = newDocumentBuilderFactory();
                DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                Document document = documentBuilder.parse(
                        new ByteArrayInputStream(onconActivePe.toXML().getBytes()));
                Element element = document.getDocumentElement();
                NodeList nodeList = element.getElementsByTagName("value");
                if (nodeList.getLength() > 0) {
                    // Reads the first child of the first value element; if that element is empty,
                    // `item(0)` is null, and the resulting exception is caught and logged, keeping
                    // the default.
                    onconActive = nodeList.item(0).getChildNodes().item(0).getNodeValue().trim();
                }
            } catch (Exception e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }
        }
        return onconActive;
    }

    /**
     * @param smackMessage
     * @return 消息是否已到对方，对方是否在线
     */
    public static String getOnconArrived(Message smackMessage) {
        // "0" is the value kept when the extension is absent or cannot be read.
        String onconArrived = "0";

        // 消息是否已到对方，对方是否在线
        PacketExtension onconArrivedPe = smackMessage.getExtension("x", "jabber:x:oncon_arrived");
        if (onconArrivedPe != null) {
            try {
                DocumentBuilderFactory factory = newDocumentBuilderFactory();
                DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                Document document = documentBuilder.parse(
                        new ByteArrayInputStream(onconArrivedPe.toXML().getBytes()));
                Element element = document.getDocumentElement();
                NodeList nodeList = element.getElementsByTagName("value");
                if (nodeList.getLength() > 0) {
                    // Same extraction as `getOnconActive`: trimmed text of the first value
                    // element, with the default kept on any exception.
                    onconArrived = nodeList.item(0).getChildNodes().item(0).getNodeValue().trim();
                }
            } catch (Exception e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }
        }
        return onconArrived;
    }

    /**
     * 根据传来的消息内容解析出各项属性以及消息类型
     *
     * @param smMsg
     * @param body
     */
    public static void parseMsgBody(SIXmppMessage smMsg, String body) {

        // The three header prefixes are checked in order (file, extend, chatroom); any other body
        // is plain text.
        if (body.startsWith("m1_file_msg@@@ralreno-oncon@@@v1.0")) {
            // Index 0 is the header and is skipped. For example,
            // "m1_file_msg@@@ralreno-oncon@@@v1.0|||fileid=a|||filetype=pic" gives the header,
            // "fileid=a" and "filetype=pic".
            String[] sections = body.split("\\|\\|\\|");
            // The first pass only settles `contentType` from filetype, so the second pass can
            // route fileid, filename and filesize to the right fields wherever filetype appears in
            // the string.
            for (int index = 1; index < sections.length; index++) {
                // split("=") cuts at every '=', and only pair[1] is used, so "fileid=a=b" yields
                // "a". A segment with no '=' or an empty value is skipped. For example, "fileid="
                // gives one part because split drops trailing empty strings.
                String[] pair = sections[index].split("=");
                if (pair.length < 2) {
                    continue;
                }
                // A filetype other than pic, call or video leaves `contentType` as it was before
                // parsing.
                if (pair[0].equals("filetype")) {
                    if (pair[1].equals("pic")) {
                        smMsg.contentType = ContentType.TYPE_IMAGE;
                    } else if (pair[1].equals("call")) {
                        smMsg.contentType = ContentType.TYPE_AUDIO;
                    } else if (pair[1].equals("video")) {
                        smMsg.contentType = ContentType.TYPE_VIDEO;
                    }
                }
            }
            // Second pass: the keys here depend on the `contentType` fixed by the first pass,
            // except smallfileid, which is stored for every type.
            for (int index = 1; index < sections.length; index++) {
                String[] pair = sections[index].split("=");
                if (pair.length < 2) {
                    continue;
                }

                if (pair[0].equals("fileid")) {
                    switch (smMsg.contentType) {
                        case TYPE_IMAGE:
                            smMsg.imageFileId = pair[1];
                            break;
                        case TYPE_AUDIO:
                            smMsg.audioFileId = pair[1];
                            break;
                        case TYPE_VIDEO:
                            smMsg.videoFileId = pair[1];
                            break;
                        default:
                            break;
                    }
                }
                if (pair[0].equals("filename")) {
                    switch (smMsg.contentType) {
                        case TYPE_IMAGE:
                            smMsg.imageName = pair[1];
                            break;
                        case TYPE_AUDIO:
                            smMsg.audioName = pair[1];
                            break;
                        case TYPE_VIDEO:
                            smMsg.videoName = pair[1];
                            break;
                        default:
                            break;
                    }
                }
                if (pair[0].equals("smallfileid")) {
                    smMsg.thumbnailFileId = pair[1];
                }
                if (pair[0].equals("filesize")) {
                    try {
                        // A size value containing "Sorry" is skipped; a non-numeric size is logged
                        // and leaves the size field unchanged.
                        if (!pair[1].contains("Sorry")) {
                            switch (smMsg.contentType) {
                                case TYPE_IMAGE:
                                    smMsg.imageFileSize = Long.parseLong(pair[1]);
                                    break;
                                case TYPE_AUDIO:
                                    smMsg.audioFileSize = Long.parseLong(pair[1]);
                                    break;
                                case TYPE_VIDEO:
                                    smMsg.videoFileSize = Long.parseLong(pair[1]);
                                    break;
                                default:
                                    break;
                            }

                        }
                    } catch (Exception e) {
                        Log.e(Constants.LOG_TAG, e.getMessage(), e);
                    }
                }
            }
        } else if (body.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0")) {
            // Extended messages are read in a single pass, so the order of sections in the body
            // matters here.
            String[] sections = body.split("\\|\\|\\|");
            String type = null;
            if (sections != null && sections.length > 1) {
                for (int index = 1; index < sections.length; index++) {
                    String[] pair = sections[index].split("=");
                    // Unlike the file branch, a pair must have exactly two parts: "url=a=b" is
                    // skipped entirely, as is an empty section such as the one `getTalkPicMsgBody`
                    // emits.
                    if (pair == null || pair.length != 2) {
                        continue;
                    }

                    // The key is matched ignoring case, and the value is cut at the first '@':
                    // "type=4@x" gives "4". The code is also kept in `type` for the name rule
                    // below.
                    if (pair[0].equalsIgnoreCase("type")) {
                        type = pair[1].split("@")[0];
                        // Each recognised code maps to one content type, and every branch stores
                        // the whole raw body as `textContent` for later parsing.
                        if ("1".equals(type)) {
                            smMsg.contentType = ContentType.TYPE_NEWS;
                            //解析新闻消息
                            smMsg.textContent = body;
                        } else if ("2".equals(type)) {
                            smMsg.contentType = ContentType.TYPE_LOC;
                            smMsg.textContent = body;
                        } else if ("3".equals(type)) {
                            smMsg.contentType = ContentType.TYPE_DYN_EXP;
                            smMsg.textContent = body;
                        } else if ("4".equals(type)) {
                            smMsg.contentType = ContentType.TYPE_TALK_PIC;
                            smMsg.textContent = body;
                        } else if ("5".equals(type)) {
                            smMsg.contentType = ContentType.TYPE_SNAP_PIC;
                            smMsg.textContent = body;
                        } else if ("6".equals(type)) {
                            smMsg.contentType = ContentType.TYPE_INTERCOM;
                            smMsg.textContent = body;
                        } else if ("7".equals(type)) {
                            // app消息
                            smMsg.contentType = ContentType.TYPE_APP_MSG;
                            smMsg.textContent = body;
                        } else if ("8".equals(type)) {
                            // 文件消息
                            smMsg.contentType = ContentType.TYPE_FILE;
                            smMsg.textContent = body;
                        } else if ("9".equals(type)) {
                            // 群系统通知消息
                            smMsg.contentType = ContentType.TYPE_GROUP_SYS_NOTI;
                            smMsg.textContent = body;
                        } else if ("10".equals(type)) {
                            // 公众号系统通知消息
                            smMsg.contentType = ContentType.TYPE_PUBLICACCOUNT_SYS_NOTI;
                            smMsg.textContent = body;
                        } else if ("11".equals(type)) {
                            smMsg.contentType = ContentType.TYPE_MUSIC;
                            smMsg.textContent = body;
                        } else if ("13".equals(type)) {
                            // 应用通知消息
                            smMsg.contentType = ContentType.TYPE_APP_NOTI;

                            smMsg.textContent = body;
                        } else if ("14".equals(type)) {
                            // http文本消息
                            smMsg.contentType = ContentType.TYPE_HTML_TEXT;
                            smMsg.textContent = body;
                        } else if ("15".equals(type)) {
                            // 系统消息
                            smMsg.contentType = ContentType.TYPE_SYSTEM;
                            smMsg.textContent = body;
                        } else if ("16".equals(type)) {
                            //http文本消息2
                            smMsg.contentType = ContentType.TYPE_HTML_TEXT_2;
                            smMsg.textContent = body;
                        } else if ("19".equals(type)) {
                            // 公众号个人名片
                            smMsg.contentType = ContentType.TYPE_PUBLICACCOUNT_NAMECARD;
                            smMsg.textContent = body;
                        } else if ("20".equals(type)) {
                            // 图文
                            smMsg.contentType = ContentType.TYPE_IMAGE_TEXT;
                            smMsg.textContent = body;
                        } else if ("21".equals(type)) {
                            // 朋友圈消息通知
                            smMsg.contentType = ContentType.TYPE_FRIENDCIRCLE_NOTI;
                            smMsg.textContent = body;
                        } else if ("22".equals(type)) {
                            // 视频会议消息通知
                            smMsg.contentType = ContentType.TYPE_VIDEO_CONF;
                            smMsg.textContent = body;
                        } else if ("26".equals(type)) {
                            smMsg.contentType = ContentType.TYPE_HTML_TEXT_GENERAL;
                            smMsg.textContent = body;
                        } else if ("27".equals(type)) {
                            // 微链消息
                            smMsg.contentType = ContentType.TYPE_LINK_MSG;
                            smMsg.textContent = body;
                        } else {
                            // Any other code, such as 12 or 17, falls back to `TYPE_UNKNOWN`,
                            // still keeping the raw body.
                            smMsg.contentType = ContentType.TYPE_UNKNOWN;
                            smMsg.textContent = body;
                        }
                    }

                    // These routings switch on `contentType` as set so far in this same loop, so a
                    // url key placed before the type section is matched against the earlier
                    // content type.
                    if (pair[0].equals("i_url")) {
                        switch (smMsg.contentType) {
                            case TYPE_TALK_PIC:
                                smMsg.imageFileId = pair[1];
                                break;
                            case TYPE_SNAP_PIC:
                                smMsg.imageFileId = pair[1];
                                break;
                            default:
                                break;
                        }
                    }
                    if (pair[0].equals("m_url")) {
                        switch (smMsg.contentType) {
                            case TYPE_TALK_PIC:
                                smMsg.thumbnailFileId = pair[1];
                                break;
                            default:
                                break;
                        }
                    }

                    // For talk pictures, `i_url` and `b_url` both write `imageFileId`, so
                    // whichever appears later in the body wins.
                    if (pair[0].equals("b_url")) {
                        switch (smMsg.contentType) {
                            case TYPE_TALK_PIC:
                                smMsg.imageFileId = pair[1];
                                break;
                            default:
                                break;
                        }
                    }

                    if (pair[0].equals("v_url")) {
                        switch (smMsg.contentType) {
                            case TYPE_TALK_PIC:
                                smMsg.audioFileId = pair[1];
                                break;
                            default:
                                break;
                        }
                    }

                    // A time value is only stored for snap pictures, parsed as an int into
                    // `snapTime`.
                    if (pair[0].equals("time")) {
                        switch (smMsg.contentType) {
                            case TYPE_SNAP_PIC:
                                smMsg.snapTime = Integer.parseInt(pair[1]);
                                break;
                            default:
                                break;
                        }
                    }
                    // Name is routed by the raw type code, not by `contentType`: code "1" fills
                    // `nickname` and code "8" fills `imageName`.
                    if (pair[0].equalsIgnoreCase("name")) {
                        if ("1".equals(type)) {
                            smMsg.nickname = pair[1];
                        } else if ("8".equals(type)) {
                            smMsg.imageName = pair[1];
                        }
                    }

                    // File messages reuse the image fields: url goes to `imageFileId`, name to
                    // `imageName` and size to `imageFileSize`.
                    if (pair[0].equalsIgnoreCase("url")) {
                        switch (smMsg.contentType) {
                            case TYPE_FILE:
                                smMsg.imageFileId = pair[1];
                                break;
                            default:
                                break;
                        }
                    }

                    if (pair[0].equalsIgnoreCase("size")) {
                        switch (smMsg.contentType) {
                            case TYPE_FILE:
                                try {
                                    // A non-numeric size is ignored silently here, leaving
                                    // `imageFileSize` unchanged.
                                    smMsg.imageFileSize = Long.parseLong(pair[1]);
                                } catch (Exception e) {
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

        } else if(body.startsWith("m1_chatroom_msg@@@ralreno-oncon@@@v1.0")){
            // 系统消息
            smMsg.contentType = ContentType.TYPE_SYSTEM;
            // Chatroom bodies are treated as system messages, with the whole body kept as text.
            smMsg.textContent = body;

        }  else {
            // Any body without a known header, including the empty string, is plain text.
            smMsg.contentType = ContentType.TYPE_TEXT;
        }

        // Only plain text gets its body assigned here; the file branch leaves `textContent`
        // untouched.
        if (smMsg.contentType == ContentType.TYPE_TEXT) {
            smMsg.textContent = body;

        }
    }


    public static String genMsgBody(SIXmppMessage msg) {
        // Starts from `textContent`, so every type other than the six cases below is sent with its
        // text as is.
        String body = msg.textContent;
        switch (msg.contentType) {
            case TYPE_AUDIO:
                body = getAudioMsgBody(msg);
                break;
            case TYPE_IMAGE:
                body = getImageMsgBody(msg);
                break;
            case TYPE_SNAP_PIC:
                body = getSnapPicMsgBody(msg);
                break;
            case TYPE_TALK_PIC:
                body = getTalkPicMsgBody(msg);
                break;
            case TYPE_VIDEO:
                body = getVideoMsgBody(msg);
                break;
            case TYPE_FILE:
                body = getFileMsgBody(msg);
                break;
        }

        return body;
    }

    private static String getImageMsgBody(SIXmppMessage msg) {
        // Builds the file header and sections that `parseMsgBody` reads back; filetype=pic maps
        // back to `TYPE_IMAGE`. A null field is concatenated as the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append("m1_file_msg@@@");
        sb.append("ralreno-oncon@@@");
        sb.append("v1.0");
        sb.append("|||fileid=" + msg.imageFileId);
        sb.append("|||smallfileid=" + msg.thumbnailFileId);
        sb.append("|||filename=" + msg.imageName);
        sb.append("|||filesize=" + msg.imageFileSize);
        sb.append("|||filetype=pic");
        return sb.toString();
    }

    private static String getAudioMsgBody(SIXmppMessage msg) {
        // Audio bodies carry no smallfileid section; filetype=call maps back to `TYPE_AUDIO` on
        // receipt.
        StringBuffer sb = new StringBuffer();
        sb.append("m1_file_msg@@@");
        sb.append("ralreno-oncon@@@");
        sb.append("v1.0");
        sb.append("|||fileid=" + msg.audioFileId);
        sb.append("|||filename=" + msg.audioName);
        sb.append("|||filesize=" + msg.audioFileSize);
        sb.append("|||filetype=call");
        return sb.toString();
    }

    private static String getVideoMsgBody(SIXmppMessage msg) {
        // Same layout as the image body but reading the video fields; filetype=video maps back to
        // `TYPE_VIDEO`.
        StringBuffer sb = new StringBuffer();
        sb.append("m1_file_msg@@@");
        sb.append("ralreno-oncon@@@");
        sb.append("v1.0");
        sb.append("|||fileid=" + msg.videoFileId);
        sb.append("|||smallfileid=" + msg.thumbnailFileId);
        sb.append("|||filename=" + msg.videoName);
        sb.append("|||filesize=" + msg.videoFileSize);
        sb.append("|||filetype=video");
        return sb.toString();
    }

    private static String getTalkPicMsgBody(SIXmppMessage msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("m1_extend_msg@@@");
        sb.append("ralreno-oncon@@@");
        sb.append("v1.0");
        // Type 4 is `TYPE_TALK_PIC` in the parser. It must precede the url sections because the
        // receive side routes them by the content type already set.
        sb.append("|||type=4");
        // Produces an empty section between type and b_url, which the parser skips because
        // splitting it yields one part.
        sb.append("|||");
        sb.append("|||b_url=" + msg.imageFileId);
        sb.append("|||m_url=" + msg.thumbnailFileId);
        sb.append("|||v_url=" + msg.audioFileId);
        return sb.toString();
    }

    private static String getSnapPicMsgBody(SIXmppMessage msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("m1_extend_msg@@@");
        sb.append("ralreno-oncon@@@");
        sb.append("v1.0");
        sb.append("|||type=5");
        // Type 5 maps back to `TYPE_SNAP_PIC`; `i_url` and `time` are the two keys the parser
        // stores for that type.
        sb.append("|||i_url=" + msg.imageFileId);
        sb.append("|||time=" + msg.snapTime);
        return sb.toString();
    }

    private static String getFileMsgBody(SIXmppMessage msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("m1_extend_msg@@@");
        sb.append("ralreno-oncon@@@");
        sb.append("v1.0");
        // Type 8 maps back to `TYPE_FILE`, whose url, name and size keys the parser writes into
        // the image fields read here.
        sb.append("|||type=8");
        sb.append("|||url=" + msg.imageFileId);
        sb.append("|||name=" + msg.imageName);
        sb.append("|||size=" + msg.imageFileSize);

        return sb.toString();
    }

    public static HashMap<String, String> parseExtMsg(String body) {
        HashMap<String, String> result = new HashMap<String, String>();
        // Index 0 is the header and is skipped; a body with no "|||" yields an empty map.
        String[] sections = body.split("\\|\\|\\|");
        if (sections != null && sections.length > 1) {
            for (int index = 1; index < sections.length; index++) {
                String section = sections[index];
                // Splits at the first '=' only, so "a=b=c" gives key "a" with value "b=c"; a
                // section starting with '=' or lacking one is dropped.
                if (section.indexOf("=") > 0) {
                    String name = section.substring(0, section.indexOf("="));
                    String value = "";
                    // A section ending in '=', such as "a=", maps its key to the empty string.
                    if (section.indexOf("=") < section.length() - 1) {
                        value = section.substring(section.indexOf("=") + 1);
                    }
                    // Repeated keys overwrite earlier ones, so the last occurrence in the body
                    // wins.
                    result.put(name, value);

                }
            }
        }
        return result;
    }
}
