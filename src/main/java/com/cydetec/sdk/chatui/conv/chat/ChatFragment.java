/*
 * Shows and sends the messages of one conversation. onViewCreated reads the conversation id from
 * the arguments and registers an IM listener. It then loads the conversation and the local message
 * page, and asks the IM for the server's messages. Every path that changes messages ends by
 * reloading the local page and redrawing the list. The loaded conversation drives the title bar
 * and the enter callback. onDestroyView removes the listener, unsubscribes the pending IM calls,
 * and reports the quit if the conversation was entered.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.MsgImpl;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.IMParam;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * One conversation: its messages from the IM (local store first, then the server's latest page),
 * live updates while open, a text input that sends through the IM, and the title bar the host's
 * title-bar dependency sets up.
 */
public class ChatFragment extends Fragment {
    private static final String TAG = "ChatFragment";
    /**
     * The message type sendText sets and the adapter shows as plain text; other types show their
     * summary instead.
     */
    public static final int MSG_TYPE_TEXT = 1;
    /**
     * The number of recent local messages asked for on every reload.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Set in onViewCreated. Every IM call and listener check relies on its convId, so nothing may
     * run before it is set.
     */
    private ChatIntentExtrasInfo mExtras;
    /**
     * The last conversation loaded. It is passed to the quit callback, and is null there if no
     * conversation ever loaded.
     */
    private ConvBean mConvBean;
    /**
     * Makes the enter callback fire once per view and the quit callback fire only after an enter;
     * it is reset when the view goes.
     */
    private boolean mEntered;
    /**
     * clear() unsubscribes the pending calls but keeps the set usable, so a new view can add to it
     * again.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private TextView mTitle;
    private ImageButton mRightButton;
    private ImageButton mSecondRightButton;
    private RecyclerView mMsgList;
    private FrameLayout mEmptyContainer;
    private EditText mInput;
    private MsgAdapter mAdapter;

    /**
     * Ignores other conversations. A new message reloads the page and marks the conversation read;
     * an updated message only reloads the page.
     */
    private final MsgListener mMsgListener = new MsgListener() {
        @Override
        public void onNewMsg(long convId, List<Msg> msgList) {
            if (convId == mExtras.convId) {
                loadLocalMsgs();
                markRead();
            }
        }

        @Override
        public void onMsgUpdate(Msg msg) {
            if (msg != null && msg.getConvId() == mExtras.convId) {
                loadLocalMsgs();
            }
        }
    };

    public static IntentExtrasBuilder buildIntentExtras() {
        return new IntentExtrasBuilder();
    }

    /**
     * Builds the extras of a chat screen (see ChatIntentExtrasInfo for the keys).
     */
    public static class IntentExtrasBuilder {
        private final Bundle mBundle = new Bundle();

        public IntentExtrasBuilder convId(long convId) {
            mBundle.putLong(ChatIntentExtrasInfo.EXTRA_CONV_ID, convId);
            return this;
        }

        /**
         * Both values are stored. redirect opens the scheme when it is set, and opens the URL only
         * otherwise.
         */
        public IntentExtrasBuilder redirect(String redirectUrl, String redirectScheme) {
            mBundle.putString(ChatIntentExtrasInfo.EXTRA_REDIRECT_URL, redirectUrl);
            mBundle.putString(ChatIntentExtrasInfo.EXTRA_REDIRECT_SCHEME, redirectScheme);
            return this;
        }

        /**
         * Returns the builder's own bundle rather than a copy, so later builder calls still change
         * it.
         */
        public Bundle get() {
            return mBundle;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first, because the listener and every load below use mExtras.
        mExtras = ChatIntentExtrasInfo.fromBundle(getArguments());
        mTitle = view.findViewById(R.id.chatui_title_text);
        mRightButton = view.findViewById(R.id.chatui_title_right_btn);
        mSecondRightButton = view.findViewById(R.id.chatui_title_right_btn2);
        mMsgList = view.findViewById(R.id.chatui_msg_list);
        mEmptyContainer = view.findViewById(R.id.chatui_msg_empty_container);
        mInput = view.findViewById(R.id.chatui_input);
        view.findViewById(R.id.chatui_title_back).setOnClickListener(v -> requireActivity().finish());
        view.findViewById(R.id.chatui_send).setOnClickListener(v -> sendText());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacks items from the bottom, so a short conversation sits next to the input.
        layoutManager.setStackFromEnd(true);
        mMsgList.setLayoutManager(layoutManager);
        mAdapter = new MsgAdapter();
        mMsgList.setAdapter(mAdapter);

        // Registered before the loads, so a message that arrives while they run still triggers a
        // reload.
        IM.getInstance().registerMsgListener(mMsgListener);
        loadConv();
        loadLocalMsgs();
        // The response is not shown directly; the local page is reloaded instead.
        mSubscriptions.add(IM.getInstance().fetchConvMsgList(mExtras.convId, new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> response) {
                loadLocalMsgs();
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "fetch messages of conv " + mExtras.convId + " failed", e);
            }
        }));
        // Runs only on a fresh start, so recreating the view after a configuration change does not
        // open the target page again.
        if (savedInstanceState == null) {
            redirect();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so the listener no longer reloads into a
        // destroyed view.
        IM.getInstance().unregisterMsgListener(mMsgListener);
        mSubscriptions.clear();
        // The quit is reported only if the enter was, and it carries the conversation loaded at
        // that time.
        if (mEntered) {
            IChatTitleBarSettingsDependency titleBar = ChatUiSdk.getChatTitleBarSettingsDependency();
            if (titleBar != null) {
                titleBar.onCommonConversationQuit(getContext(), mConvBean);
            }
            mEntered = false;
        }
        super.onDestroyView();
    }

    /**
     * The conversation from the local store, else from the server.
     */
    private void loadConv() {
        add(IM.getInstance().fetchConvList(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> response) {
                // A missing list, no matching id and an error all fall through to the server
                // detail call.
                if (response != null) {
                    for (ConvBean bean : response) {
                        if (bean.convId == mExtras.convId) {
                            onConvLoaded(bean);
                            return;
                        }
                    }
                }
                fetchConvFromServer();
            }

            @Override
            public void onError(IMException e) {
                fetchConvFromServer();
            }
        }));
    }

    private void fetchConvFromServer() {
        add(IM.getInstance().fetchConvDetail(mExtras.convId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean response) {
                onConvLoaded(response);
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "conv " + mExtras.convId + " not found", e);
            }
        }));
    }

    private void onConvLoaded(ConvBean convBean) {
        // Drops answers that arrive after the view is gone, and an empty server answer.
        if (convBean == null || getView() == null) {
            return;
        }
        mConvBean = convBean;
        mTitle.setText(convBean.name);
        // The members let the adapter show sender names instead of raw ids.
        mAdapter.setMembers(convBean.members);
        IChatTitleBarSettingsDependency titleBar = ChatUiSdk.getChatTitleBarSettingsDependency();
        if (titleBar != null) {
            titleBar.setupCommonConvTitleAndRightButtons(getContext(), convBean, mExtras, mTitle, mRightButton, mSecondRightButton);
            // A later load in the same view does not fire the enter callback again.
            if (!mEntered) {
                titleBar.onCommonConversationEnter(getContext(), convBean, mExtras);
            }
        }
        // Set even without a title-bar dependency; the quit path checks for the dependency itself.
        mEntered = true;
        // Loading the conversation also marks it read.
        markRead();
    }

    private void markRead() {
        // The result is ignored; a failure is only logged.
        add(IM.getInstance().markRead(mExtras.convId, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "mark read failed", e);
            }
        }));
    }

    /**
     * Always reloads the latest PAGE_SIZE messages instead of patching the list. An error shows an
     * empty list.
     */
    private void loadLocalMsgs() {
        add(IM.getInstance().queryLocalConvMsgs(mExtras.convId, PAGE_SIZE, new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> response) {
                showMsgs(response);
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "local messages failed", e);
                showMsgs(null);
            }
        }));
    }

    private void showMsgs(List<Msg> msgs) {
        // Dropped when the view is gone, since the callback can arrive late.
        if (getView() == null) {
            return;
        }
        mAdapter.setMsgs(msgs);
        // Counted after the adapter drops hidden messages, so a page holding only hidden messages
        // shows the no-data view.
        boolean empty = mAdapter.getItemCount() == 0;
        // Cleared each time, so repeated empty results do not stack no-data views.
        mEmptyContainer.removeAllViews();
        if (empty) {
            IChatUiPageConfigDependency pageConfig = ChatUiSdk.getChatUiPageConfigDependency();
            // The host may return null, which leaves the visible empty container with nothing in
            // it.
            View noData = pageConfig.getNoDataView(getContext(), mEmptyContainer, false, IChatUiPageConfigDependency.NO_DATA_TYPE_MSG_LIST);
            if (noData != null) {
                mEmptyContainer.addView(noData);
            }
        } else {
            // Jumps to the newest message.
            mMsgList.scrollToPosition(mAdapter.getItemCount() - 1);
        }
        mEmptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void sendText() {
        // Leading and trailing spaces are dropped. Blank input sends nothing and keeps the field's
        // text.
        String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The field is cleared before the send result arrives, so text that fails to send is not
        // kept in the input.
        mInput.setText("");
        Msg msg = new Msg();
        msg.setMsgType(MSG_TYPE_TEXT);
        msg.setMsgContent(text);
        add(IM.getInstance().sendMsg(mExtras.convId, msg, new CallBackListener<Msg>() {
            @Override
            public void onResponse(Msg response) {
                // Both outcomes reload the page, so the message's stored status is shown.
                loadLocalMsgs();
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "send failed", e);
                Context context = getContext();
                // The toast is skipped when the fragment is no longer attached.
                if (context != null) {
                    Toast.makeText(context, R.string.chatui_send_failed, Toast.LENGTH_SHORT).show();
                }
                loadLocalMsgs();
            }
        }));
    }

    /**
     * Opens the page the chat was opened with: an app scheme, else a web URL.
     */
    private void redirect() {
        if (!TextUtils.isEmpty(mExtras.redirectScheme)) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(getContext(), mExtras.redirectScheme);
        } else if (!TextUtils.isEmpty(mExtras.redirectUrl)) {
            // Passes an empty title together with the URL.
            ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(getContext(), "", mExtras.redirectUrl);
        }
    }

    private void add(Subscription subscription) {
        // A null subscription is skipped.
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    /**
     * The current user's id from the IM setup. It is null before the setup, and then no message
     * counts as the user's own.
     */
    private static String myUcid() {
        IMParam param = IMManager.getInstance().getIMParam();
        return param == null ? null : param.ucid;
    }

    /**
     * Keeps the visible messages and the members used for sender names; every change redraws the
     * whole list.
     */
    private static class MsgAdapter extends RecyclerView.Adapter<MsgHolder> {
        private final List<Msg> mMsgs = new ArrayList<>();
        private List<ShortUserInfo> mMembers = new ArrayList<>();

        void setMsgs(List<Msg> msgs) {
            mMsgs.clear();
            if (msgs != null) {
                for (Msg m : msgs) {
                    // Shows only messages whose hidden value is 0. The list is copied, not kept.
                    if (m.getHidden() == 0) {
                        mMsgs.add(m);
                    }
                }
            }
            notifyDataSetChanged();
        }

        void setMembers(List<ShortUserInfo> members) {
            // Keeps the given list itself. A null list becomes an empty one, so senderName never
            // loops over null.
            mMembers = members != null ? members : new ArrayList<>();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MsgHolder holder, int position) {
            Msg msg = mMsgs.get(position);
            // A message with a null sender is never counted as the user's own.
            boolean mine = msg.getMsgFrom() != null && msg.getMsgFrom().equals(myUcid());
            holder.sender.setText(mine ? myName() : senderName(msg.getMsgFrom()));
            // A withdrawn message shows the withdrawn text whatever its type.
            if (msg.getStatus() == MsgImpl.MSG_STATUS_WITHDRAWN) {
                holder.content.setText(R.string.chatui_msg_withdrawn);
            } else if (msg.getMsgType() == MSG_TYPE_TEXT) {
                holder.content.setText(msg.getMsgContent());
            } else {
                // Other types show their summary, or the unsupported text when the summary is
                // empty.
                holder.content.setText(!TextUtils.isEmpty(msg.getMsgSummary()) ? msg.getMsgSummary()
                        : holder.content.getContext().getString(R.string.chatui_msg_unsupported));
            }
            holder.content.setBackgroundResource(mine ? R.drawable.chatui_bg_msg_mine : R.drawable.chatui_bg_msg_other);
            // Only the failed and sending states show a label. Any other status hides it, which
            // matters because holders are reused.
            if (msg.getStatus() == MsgImpl.MSG_STATUS_FAILED) {
                holder.status.setText(R.string.chatui_msg_failed);
                holder.status.setVisibility(View.VISIBLE);
            } else if (msg.getStatus() == MsgImpl.MSG_STATUS_SENDING) {
                holder.status.setText(R.string.chatui_msg_sending);
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.status.setVisibility(View.GONE);
            }
            ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return mMsgs.size();
        }

        /**
         * Returns an empty string when the host gives no user or no name.
         */
        private static String myName() {
            MyInfoBean me = ChatUiSdk.getChatUiSdkDependency() != null ? ChatUiSdk.getChatUiSdkDependency().getMyInfo() : null;
            return me != null && !TextUtils.isEmpty(me.name) ? me.name : "";
        }

        private String senderName(String ucid) {
            for (ShortUserInfo u : mMembers) {
                if (u.ucid != null && u.ucid.equals(ucid)) {
                    // A non-empty remark wins over the member's name. A sender who is not among
                    // the members shows as its raw id.
                    return !TextUtils.isEmpty(u.remark) ? u.remark : u.name;
                }
            }
            return ucid;
        }
    }

    /**
     * Holds the sender, content and status views of one chatui_item_msg row.
     */
    private static class MsgHolder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView content;
        final TextView status;

        MsgHolder(View itemView) {
            super(itemView);
            sender = itemView.findViewById(R.id.chatui_msg_sender);
            content = itemView.findViewById(R.id.chatui_msg_content);
            status = itemView.findViewById(R.id.chatui_msg_status);
        }
    }
}
