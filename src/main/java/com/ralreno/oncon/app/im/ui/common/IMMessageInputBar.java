/*
 * Chat input bar that switches between typing and voice recording and opens a face panel, a
 * more-actions panel or a public-account menu grid. initView inflates the layout and wires each
 * button to a listener class. Each listener gets this bar and reaches its private state through
 * the static getters at the bottom. setChat passes the chat to the more and face bars and decides,
 * by chat type, whether the send button and menu switch are active. It then attaches a
 * RecordTouchListener to the record button. setConfigManager must be called before setChat or
 * updateMenuItems for public-account chats, because both use the manager without a null check.
 */
package com.ralreno.oncon.app.im.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;

import java.util.ArrayList;

import unnamed.MenuAdapter;
import unnamed.InputBarItemClickListener;
import unnamed.InputModeToggleListener;
import unnamed.MoreBarToggleListener;
import unnamed.FaceBarToggleListener;
import unnamed.SendButtonListener;
import unnamed.PanelToggleListener;
import unnamed.InputBarToggleClickListener;
import unnamed.InputBarLongClickListener;
import unnamed.InputBarTextWatcher;
import unnamed.RecordTouchListener;
import unnamed.DefaultContactActionHelper;
import unnamed.PublicAccount;
import unnamed.AppUtils;
import unnamed.FaceGridAdapter;
import unnamed.Conversation;
import unnamed.PublicAccountManager;

public class IMMessageInputBar extends LinearLayout {

    public Button sendButton;
    public ImageView changeButton;
    private EditText editText;

    /**
     * Changed and read only through the static setInputMode and getInputMode.
     */
    private InputMode inputMode = InputMode.TEXT_MODE;
    public ImageView moreButton;
    private ImageView faceButton;
    public LinearLayout recordLayout;
    public IMMessageFaceBar faceBar;
    public IMMessageMoreBtnBar moreBar;
    private LinearLayout faceContainer;
    private RelativeLayout inputRl;
    private GridView menuGrid;
    private ImageView switchToMenu;
    private ImageView switchToMsg;
    private ImageView menuDivider;
    public LinearLayout inputLayout1;
    public RelativeLayout inputLayout2;

    private RecordTouchListener touchHandler;
    /**
     * This field is static, so it belongs to the class, not to one bar. The static showRecord
     * methods change the button of whichever bar was inflated or shown last. It is cleared when
     * that bar leaves its window.
     */
    private static Button recordButton;
    private Animation pushInAnim;
    private Animation pushOutAnim;

    private Conversation.ChatType chatType;
    private String chatId;

    private PublicAccountManager configManager;
    private PublicAccount chatConfig;
    private MenuAdapter menuAdapter;
    /**
     * These listeners are created with this bar before initView runs, so at that moment every view
     * field is still null.
     */
    private AdapterView.OnItemClickListener menuItemListener = new InputBarItemClickListener(this);

    private OnClickListener changeClickListener = new InputModeToggleListener(this);
    private OnClickListener moreClickListener = new MoreBarToggleListener(this);
    private OnClickListener faceClickListener = new FaceBarToggleListener(this);
    private OnClickListener sendClickListener = new SendButtonListener(this);
    private OnClickListener menuSwitchListener = new PanelToggleListener(this);
    private OnClickListener msgSwitchListener = new InputBarToggleClickListener(this);

    public IMMessageInputBar(Context context) {
        super(context);
        initView();
    }

    public IMMessageInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    @SuppressLint("NewApi")
    public IMMessageInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public enum InputMode {
        TEXT_MODE, RECORD_MODE
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.app_im_message_input, this);
        editText = (EditText) findViewById(R.id.im_message__edit);

        sendButton = (Button) findViewById(R.id.im_message__send);


        changeButton = (ImageView) findViewById(R.id.im_message__change);
        changeButton.setOnClickListener(changeClickListener);

        switchToMenu = (ImageView) findViewById(R.id.im_message_switch_to_menu);
        switchToMenu.setOnClickListener(menuSwitchListener);

        switchToMsg = (ImageView) findViewById(R.id.im_message_switch_to_msg);
        switchToMsg.setOnClickListener(msgSwitchListener);


        moreButton = (ImageView) findViewById(R.id.im_message__more);
        moreButton.setOnClickListener(moreClickListener);


        faceContainer = (LinearLayout) findViewById(R.id.im_face_ll);


        faceButton = (ImageView) findViewById(R.id.im_face);
        faceButton.setOnClickListener(faceClickListener);

        menuGrid = (GridView) findViewById(R.id.im_message_accmenu);
        menuGrid.setOnItemClickListener(menuItemListener);

        menuDivider = (ImageView) findViewById(R.id.im_menu_divider);

        moreBar = (IMMessageMoreBtnBar) findViewById(R.id.im_message__more_layout);
        moreBar.setEditText(editText);
        moreBar.setInputBar(this);

        faceBar = (IMMessageFaceBar) findViewById(R.id.gridviewface);


        recordButton = (Button) findViewById(R.id.im_message__button_record);
        // The long press is wired here, but touch handling is attached only later, in setChat.
        recordButton.setOnLongClickListener(new InputBarLongClickListener(this));
        recordLayout = (LinearLayout) findViewById(R.id.im_message__button_recordLL);

        inputRl = (RelativeLayout) findViewById(R.id.input_rl);

        // Initial state with no text: the more button shows and the send button is hidden.
        moreButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);

        editText.addTextChangedListener(new InputBarTextWatcher(this));

        inputLayout1 = (LinearLayout) findViewById(R.id.im_message__input_layout1);
        inputLayout2 = (RelativeLayout) findViewById(R.id.im_message__input_layout2);

        pushInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        pushOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reclaims the static field when this bar's window becomes visible again, so an earlier
        // screen's button gets the labels back.
        if (visibility == VISIBLE) {
            recordButton = (Button) findViewById(R.id.im_message__button_record);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the field only if it still points at this bar's button, so detaching an older bar
        // leaves a newer bar's button in place.
        if (recordButton == findViewById(R.id.im_message__button_record)) {
            recordButton = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * recordButton is null while no bar is attached, so these three calls need a bar on screen.
     */
    public static void showRecordHint() {
        recordButton.setText(R.string.im_press2record);
    }

    public static void showRecordEnd() {
        recordButton.setText(R.string.im_press2record_end);
    }

    public static void showRecordCancel() {
        recordButton.setText(R.string.im_press2record_cancel);
    }


    /**
     * canRecord is not read here. faceBar.setChat pages its faces at once, using editText and
     * messages.
     */
    public final void setChat(Conversation.ChatType chatType, String chatId, String chatName, ArrayList<SIXmppMessage> messages, boolean canRecord) {

        this.chatType = chatType;
        this.chatId = chatId;

        moreBar.setChat(chatType, this.chatId, chatName);

        faceBar.setChat(chatType, this.chatId, messages, editText);

        if (SIXmppThreadInfo.Type.GROUP.ordinal() == this.chatType.ordinal()) {
            sendButton.setOnClickListener(sendClickListener);

        } else if (SIXmppThreadInfo.Type.P2P.ordinal() == this.chatType.ordinal()) {

            // For public-account ids, the cached account decides the menu switch. Other P2P chats
            // skip this block and only get the send listener.
            if (AppUtils.isGzNumber(this.chatId) && AppUtils.isGzNumber(this.chatId)) {

                chatConfig = configManager.findAccount(this.chatId);
                // With no cached account, asks the manager to refresh and leaves the switch and
                // divider as the layout set them.
                if (chatConfig == null) {
                    configManager.refreshIfStale(true, true);
                } else {
                    // the menu is shown for edit-type menus switched on, and for dev-type menus
                    boolean menuEnabled;
                    // A dev account with 2 menu items shows the switch, and an edit account with
                    // menuStatus "0" hides it. The model check ignores case. A null or empty menu
                    // hides the switch whatever the model.
                    if (chatConfig.menu != null && chatConfig.menu.size() > 0) {
                        if ("edit".equalsIgnoreCase(chatConfig.model)) {
                            menuEnabled = "1".equals(chatConfig.menuStatus);
                        } else if ("dev".equalsIgnoreCase(chatConfig.model)) {
                            menuEnabled = true;
                        } else {
                            menuEnabled = false;
                        }
                    } else {
                        menuEnabled = false;
                    }

                    if (menuEnabled) {
                        switchToMenu.setVisibility(View.VISIBLE);
                        menuDivider.setVisibility(View.VISIBLE);
                    } else {
                        switchToMenu.setVisibility(View.GONE);
                        menuDivider.setVisibility(View.GONE);
                    }

                    // Runs whether or not the menu is shown, so account details are requested each
                    // time setChat finds the account.
                    configManager.fetchAccountDetail(chatConfig, true, false);
                }
            }
            sendButton.setOnClickListener(sendClickListener);
        } else if (SIXmppThreadInfo.Type.BATCH.ordinal() == this.chatType.ordinal()) {
            // Batch chats get a send listener only inside IMBatchMessageListActivity; elsewhere
            // this bar leaves the send button without one.
            if (getContext() instanceof IMBatchMessageListActivity) {
                sendButton.setOnClickListener(sendClickListener);
            }
        }

        // Built after chatId and chatType are stored. It is attached to the static recordButton,
        // which is this bar's button unless another bar was inflated or shown since.
        touchHandler = new RecordTouchListener(getContext(), this, chatId, this.chatType);

        recordButton.setOnTouchListener(touchHandler);
    }

    /**
     * Changes only this bar's copy; the sub-bars and the touch handler keep the id passed to
     * setChat.
     */
    public final void setChatId(String chatId) {
        this.chatId = chatId;
    }


    /** The chat was renamed: calls started from the more panel use the new name. */
    public final void updateChatName(String chatName) {
        moreBar.owner = chatName;
    }

    public final void setPanelTitle(String title) {
        moreBar.setPanelTitle(title);
    }

    public final void setInputText(String text) {
        editText.setText(text);
    }

    public final String getInputText() {
        return editText.getText().toString();
    }

    public final void setConfigManager(PublicAccountManager configManager) {
        this.configManager = configManager;
    }

    public final void setCallHelper(DefaultContactActionHelper listener) {
        moreBar.setCallHelper(listener);
    }

    public final void setFaceSelectListener(FaceGridAdapter.OnFaceSentListener faceListener) {
        faceBar.setFaceSelectListener(faceListener);
    }

    /**
     * Does nothing when the input method is inactive or editText is null.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (editText != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Closes at most one panel per call, face bar first. Returns false when neither panel is open,
     * so the caller can handle back itself.
     */
    public final boolean handleBackPressed() {
        boolean handled = true;
        if (faceBar.getVisibility() == View.VISIBLE) {
            faceBar.setVisibility(View.GONE);
        } else if (moreBar.getVisibility() == View.VISIBLE) {
            moreBar.setVisibility(View.GONE);
        } else {
            handled = false;
        }
        return handled;
    }


    /**
     * The account must be found for chatId; a null result fails on chatConfig.menu. A non-empty
     * menu switches to the menu layout with one column per item, so 3 menus give 3 columns. An
     * empty menu still gets an adapter but leaves the layouts as they are.
     */
    public final void updateMenuItems() {
        chatConfig = configManager.findAccount(chatId);

        menuAdapter = new MenuAdapter(getContext(), chatConfig.menu);
        if (chatConfig.menu.size() > 0) {
            switchToMenu.setVisibility(View.VISIBLE);
            menuDivider.setVisibility(View.VISIBLE);
            inputLayout1.setVisibility(View.GONE);
            inputLayout2.setVisibility(View.VISIBLE);
            menuGrid.setNumColumns(chatConfig.menu.size());
        }
        menuGrid.setAdapter(menuAdapter);
    }

    /**
     * These static accessors let the listener classes read and change this bar's private state.
     */
    public static void setInputMode(IMMessageInputBar bar, InputMode mode) {
        bar.inputMode = mode;
    }

    public static InputMode getInputMode(IMMessageInputBar bar) {
        return bar.inputMode;
    }

    public static Conversation.ChatType getChatType(IMMessageInputBar bar) {
        return bar.chatType;
    }

    public static String getChatId(IMMessageInputBar bar) {
        return bar.chatId;
    }

    public static PublicAccountManager getConfigManager(IMMessageInputBar bar) {
        return bar.configManager;
    }

    public static PublicAccount getChatConfig(IMMessageInputBar bar) {
        return bar.chatConfig;
    }

    public static EditText getEditText(IMMessageInputBar bar) {
        return bar.editText;
    }

    public static GridView getMenuGrid(IMMessageInputBar bar) {
        return bar.menuGrid;
    }

    public static LinearLayout getFaceContainer(IMMessageInputBar bar) {
        return bar.faceContainer;
    }

    public static RelativeLayout getInputRl(IMMessageInputBar bar) {
        return bar.inputRl;
    }

    public static Animation getPushOutAnim(IMMessageInputBar bar) {
        return bar.pushOutAnim;
    }

    public static Animation getPushInAnim(IMMessageInputBar bar) {
        return bar.pushInAnim;
    }
}
