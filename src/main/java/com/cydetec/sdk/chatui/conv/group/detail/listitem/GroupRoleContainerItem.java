/*
 * Renders one titled section of the group detail list: a header showing the title and member
 * count, above a five-column grid of member tiles. The constructor wraps each ShortUserInfo into a
 * GroupConvDetailGroupMemberItem. Each onBindViewHolder call trims that list to at most ten tiles
 * and may append invite and remove buttons. setGroupMemberFlag and setmCapableOfModifyGroup are
 * read at bind time, so they must be called before the item is bound. Tapping the header opens
 * GroupConvMoreMembersActivity with the full user list, and the buttons start the add-member or
 * remove-member screens for a result.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailAdapter;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvMoreMembersActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvlMembersOperationActivity;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分类标题列表项
 */
public class GroupRoleContainerItem implements View.OnClickListener, IGroupConvDetailListItem {
    /**
     * When true, binding replaces the title with the members string resource and allows the
     * management buttons to be added.
     */
    private boolean isGroupMemberFlag = false;
    private String mTitle;
    private ConvBean mConvBean;
    private GroupConvConfig mGroupConvConfig;
    private ArrayList<ShortUserInfo> mUserList;
    private List<IGroupConvDetailListItem> mRenderItemList = new ArrayList<>();
    private boolean mCapableOfModifyGroup = false;
    /**
     * Caps the grid at ten tiles, and any appended buttons count toward this cap.
     */
    private final int MAX_NUM_SHOW_INLIST = 10;


    /**
     * Builds one member item per user, in list order. When userList is null or empty,
     * mRenderItemList is left empty.
     */
    public GroupRoleContainerItem(String title, ConvBean bean, GroupConvConfig config, ArrayList<ShortUserInfo> userList) {
        mConvBean = bean;
        mTitle = title;
        mGroupConvConfig = config;
        mUserList = userList;
        if (mUserList != null && mUserList.size() > 0) {
            mRenderItemList = new ArrayList<>(mUserList.size());
            for (ShortUserInfo groupMemberUser : mUserList) {
                mRenderItemList.add(new GroupConvDetailGroupMemberItem(groupMemberUser, mGroupConvConfig));
            }
        }
    }

    /**
     * Inflates against the parent for correct layout params, but with attachToRoot false because
     * RecyclerView attaches the view itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_group_role_container_item, parent, false);
        return new GroupRoleContainerItem.ViewHolder(root);
    }

    @Override
    public void onClick(View view) {
        // neither button triggers an action here
        if (view.getId() == R.id.chatui_ib_contacts_call_phone) {
        } else if (view.getId() == R.id.chatui_ib_contacts_send_msg) {
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Context context = viewHolder.rootView.getContext();
        if (isGroupMemberFlag) {
            // This assignment persists, so the header text, the count text and the header-click
            // intent all use the resource string from here on.
            mTitle = context.getString(R.string.chatui_groupdetaile_members);
        }
        viewHolder.claasifyTopContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the untrimmed mUserList, so the opened screen sees every member, not just
                // the tiles shown here.
                Intent intent = GroupConvMoreMembersActivity.getStartIntent(context, mConvBean, mGroupConvConfig, mTitle, isGroupMemberFlag, mUserList);
                context.startActivity(intent);
            }
        });
        viewHolder.classifyName.setText(mTitle);
        // The count comes from every member, not from the shown tiles. For example, 14 members
        // display "14名" plus the title while the grid shows only 10.
        viewHolder.classifyNmber.setText(mRenderItemList.size() + "名" + mTitle);
        // With five columns, the ten-tile cap fills at most two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
        GroupConvDetailAdapter adapter = new GroupConvDetailAdapter(context);
        // copy so that trimming and adding buttons leave the member list untouched
        List<IGroupConvDetailListItem> data = new ArrayList<>(mRenderItemList.size() > MAX_NUM_SHOW_INLIST ? mRenderItemList.subList(0, MAX_NUM_SHOW_INLIST) : mRenderItemList);
        // Buttons appear only when all three conditions hold; otherwise the grid holds only
        // trimmed members.
        if (isGroupMemberFlag && mCapableOfModifyGroup && mGroupConvConfig != null) {
            //计算未被占用的空间
            int i = 0;
            if (mGroupConvConfig.canInvitePeople()) { //可邀请
                i++;
            }

            if (mGroupConvConfig.canKickOffPeople()) {
                i++;
            }
            // Drops trailing members to make room for the buttons. For example, 10 members with
            // both permissions gives i=2, so two members are removed and two buttons are added,
            // which leaves 10 tiles.
            while (data.size()+i>10) {
                data.remove(data.size() - 1);
            }
            if (mGroupConvConfig.canInvitePeople()) { //可邀请
                addInvatePeopleButton(data, context);
            }
            if (mGroupConvConfig.canKickOffPeople()) { //可移除
                addKickoutPeopleButton(data, context);
            }
        }

        // A new adapter is built and filled on every bind, so nothing carries over from an earlier
        // binding of a recycled holder.
        adapter.updateDataList(data);
        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only the root listener is cleared here; the header's listener is replaced on each bind
        // instead.
        viewHolder.rootView.setOnClickListener(null);
    }

    public void setGroupMemberFlag(boolean groupMemberFlag) {
        isGroupMemberFlag = groupMemberFlag;
    }

    @Override
    public int getItemViewType() {
        return 5;
    }

    /**
     * 添加邀请成员
     */
    private void addInvatePeopleButton(List<IGroupConvDetailListItem> data, Context context) {
        data.add(new GroupConvDetailManageMemberBtnItem(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no conversation bean, the add button does nothing.
                if (mConvBean != null) {
                    // 打开添加成员流程
                    Bundle bundle = CreateGroupConvFragment.makeAddMemberArgument(mConvBean);

                    // The result goes back through a cast of context to Activity, so this item
                    // must be bound inside a RecyclerView whose context is an Activity.
                    Intent intent = new Intent(context, CreateGroupConvActivity.class);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 17);
                }
            }
        }, R.drawable.chatui_chat_group_detail_settings_add_memeber_btn));
    }


    /**
     * 添加减少成员
     */
    private void addKickoutPeopleButton(List<IGroupConvDetailListItem> data, Context context) {
        // The remove screen receives the full mUserList and the config, not the trimmed grid data.
        data.add(new GroupConvDetailManageMemberBtnItem(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开移除成员的流程
                GroupConvlMembersOperationActivity.getAndStartActivityForResult(context, mGroupConvConfig, 18, mUserList);
            }
        }, R.drawable.chatui_chat_group_detail_settings_remove_memeber_btn));
    }

    public void setmCapableOfModifyGroup(boolean capableOfModifyGroup) {
        mCapableOfModifyGroup = capableOfModifyGroup;
    }

    /**
     * Looks up the header, count, grid and clickable header container once per inflated view, so
     * each bind reuses them.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        final TextView classifyName;
        final TextView classifyNmber;
        final RecyclerView recyclerView;
        final RelativeLayout claasifyTopContainer;

        private ViewHolder(View root) {
            super(root);
            this.rootView = root;
            this.classifyName = (TextView) ViewHelper.findView(root, R.id.chatgroup_classify_name);
            this.classifyNmber = (TextView) ViewHelper.findView(root, R.id.chatgroup_classify_number);
            this.recyclerView = (RecyclerView) ViewHelper.findView(root, R.id.chatgroup_classify_container_recy);
            this.claasifyTopContainer = (RelativeLayout) ViewHelper.findView(root, R.id.chatgroup_classify_header_container);
        }
    }
}
