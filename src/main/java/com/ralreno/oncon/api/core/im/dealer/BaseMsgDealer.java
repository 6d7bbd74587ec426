/*
 * Checks incoming instant messages for duplicates, optionally stores them, tells the message
 * manager about them, and sends the delivery receipt. It also passes arrival, read and receipt
 * calls straight to the MsgManager and MsgSender singletons. handleReceivedMessage is
 * synchronized, so calls on the same instance cannot interleave the duplicate lookup with the
 * insert.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

import org.jivesoftware.smack.packet.Message;

public class BaseMsgDealer {

    /**
     * The order is fixed: null guard, duplicate lookup by thread and message id, optional insert,
     * listener notification, then receipt.
     */
    public synchronized void handleReceivedMessage(final String from,
            String nickname, SIXmppMessage imMessage, Message message,
            boolean storeFlag, SIXmppThreadInfo.Type type, boolean needNotify) {

        // If any of the three required inputs is null, the method returns without sending a
        // receipt.
        if (from == null || imMessage == null || message == null) {
            return;
        }
        // 判断消息是否重复
        SIXmppMessage storedMessage = IMDataDB.getInstance()
                .queryMessageOfThreadById(from, imMessage.id);
        // A repeated id is dropped with no listener notification; the receipt is still sent.
        if (null != storedMessage) {
            if (needNotify) {
                sendFeedbackMessage(message);
            }
            return;
        }
        // When storeFlag is false the message is never written to the database, but listeners are
        // still notified.
        if(storeFlag){
            IMDataDB.getInstance().insertMessage(from, nickname, imMessage, type);
        }
        MsgManager.notifyReceiveMessage(from, imMessage);

        // The receipt is sent last, and only when the caller asked for it.
        if (needNotify) {
            sendFeedbackMessage(message);
        }
    }

    public void sendFeedbackMessage(Message message) {
        // 采用收到消息后，立即回执消息的方案
        MsgSender.getInstance().sendFeedbackMessage(message);

    }

    public void arrivedSuccess(String to, Message message){
        MsgManager.getInstance().arrivedSuccess(to, message);
    }

    public void sendReadMessage(String to, String packetId, boolean isGroup) {
        MsgSender.getInstance().sendReadMessage(to, packetId, isGroup);
    }

    public void readed(String to, Message message) {
        MsgManager.getInstance().readed(to,message);
    }

}
