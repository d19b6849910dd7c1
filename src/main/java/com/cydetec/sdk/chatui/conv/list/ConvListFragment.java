/*
 * Shows the IM's conversation list in a RecyclerView, and switches to a host-supplied empty view
 * when there are no conversations. The list reloads on every resume and whenever the IM reports
 * conversation updates or deletions. That listener is registered in onViewCreated and removed in
 * onDestroyView. Each reload cancels the previous fetch, and showConvs drops results that arrive
 * after the view is gone. Tapping a row builds ChatFragment's extras for that conversation and
 * hands them to the jump dependency from ChatUiSdk.
 */
package com.cydetec.sdk.chatui.conv.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.ConvListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The user's conversations from the IM's store, each with its latest message and unread count,
 * kept current while shown; a tap opens the conversation through the host's jump dependency.
 */
public class ConvListFragment extends Fragment {
    private static final String TAG = "ConvListFragment";

    private RecyclerView mList;
    private FrameLayout mEmptyContainer;
    private ConvAdapter mAdapter;
    /**
     * Holds the fetch in flight so that a newer load or view teardown can cancel it. It is not
     * cleared when the fetch completes.
     */
    private Subscription mLoading;

    /**
     * Any conversation change or deletion triggers a full reload. The lists passed to these
     * callbacks are ignored rather than patched into the adapter.
     */
    private final ConvListener mConvListener = new ConvListener() {
        @Override
        public void onConvUpdate(List<ConvBean> convList) {
            loadConvs();
        }

        @Override
        public void onConvDelete(List<Long> convIds) {
            loadConvs();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_conv_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = view.findViewById(R.id.chatui_conv_list);
        mEmptyContainer = view.findViewById(R.id.chatui_conv_empty_container);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ConvAdapter();
        mList.setAdapter(mAdapter);
        // Paired with the unregister in onDestroyView, so conversation events only trigger loads
        // while this view and its adapter exist.
        IM.getInstance().registerConvListener(mConvListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so latest messages and unread counts changed
        // elsewhere are picked up.
        loadConvs();
    }

    @Override
    public void onDestroyView() {
        // Unregistering and cancelling before the view is torn down stops later callbacks from
        // starting loads. The getView check in showConvs covers any result already on its way.
        IM.getInstance().unregisterConvListener(mConvListener);
        if (mLoading != null) {
            mLoading.unsubscribe();
        }
        super.onDestroyView();
    }

    private void loadConvs() {
        // Cancels the earlier fetch so that overlapping triggers, such as a resume plus a listener
        // event, cannot draw an older list over a newer one.
        if (mLoading != null) {
            mLoading.unsubscribe();
        }
        mLoading = IM.getInstance().fetchConvList(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> response) {
                showConvs(response);
            }

            @Override
            public void onError(IMException e) {
                // No IM session (not signed in yet): nothing to list.
                Logg.e(TAG, "conversation list failed", e);
                showConvs(null);
            }
        });
    }

    private void showConvs(List<ConvBean> convs) {
        // Results can arrive after the view is destroyed. Without this check, the adapter and
        // containers of a dead view would be updated.
        if (getView() == null) {
            return;
        }
        mAdapter.setConvs(convs);
        // Emptiness is read from the adapter after setConvs, so both the null list from the error
        // path and an empty response count as empty.
        boolean empty = mAdapter.getItemCount() == 0;
        // Cleared on every call so that repeated empty results do not stack no-data views.
        mEmptyContainer.removeAllViews();
        if (empty) {
            View noData = ChatUiSdk.getChatUiPageConfigDependency().getNoDataView(getContext(), mEmptyContainer, false,
                    IChatUiPageConfigDependency.NO_DATA_TYPE_CONV_LIST);
            if (noData != null) {
                mEmptyContainer.addView(noData);
            }
        }
        mEmptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        mList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void openConv(ConvBean conv) {
        // Only the conversation id is put into the extras. Where it opens depends on the host's
        // jump dependency; by default that is ChatActivity started with these extras.
        Bundle extras = ChatFragment.buildIntentExtras().convId(conv.convId).get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(requireContext(), extras);
    }

    private class ConvAdapter extends RecyclerView.Adapter<ConvHolder> {
        private final List<ConvBean> mConvs = new ArrayList<>();

        void setConvs(List<ConvBean> convs) {
            mConvs.clear();
            if (convs != null) {
                mConvs.addAll(convs);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ConvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConvHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_conv, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ConvHolder holder, int position) {
            final ConvBean conv = mConvs.get(position);
            holder.name.setText(conv.name);
            Msg latest = conv.latestMsg;
            // Prefers the message summary and falls back to the raw content when the summary is
            // null or empty. A conversation without a latest message shows an empty line.
            String latestText = latest == null ? "" : !TextUtils.isEmpty(latest.getMsgSummary()) ? latest.getMsgSummary() : latest.getMsgContent();
            holder.latest.setText(latestText);
            if (conv.unReadCount > 0) {
                // Counts above 99 are capped: 150 shows as 99+, and 7 shows as 7. A count of zero
                // or less hides the badge.
                holder.unread.setText(conv.unReadCount > 99 ? "99+" : String.valueOf(conv.unReadCount));
                holder.unread.setVisibility(View.VISIBLE);
            } else {
                holder.unread.setVisibility(View.GONE);
            }
            // The click listener is reset on every bind because holders are recycled, so it must
            // capture this position's conversation.
            holder.itemView.setOnClickListener(v -> openConv(conv));
        }

        @Override
        public int getItemCount() {
            return mConvs.size();
        }
    }

    private static class ConvHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView latest;
        final TextView unread;

        ConvHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.chatui_conv_name);
            latest = itemView.findViewById(R.id.chatui_conv_latest);
            unread = itemView.findViewById(R.id.chatui_conv_unread);
        }
    }
}
