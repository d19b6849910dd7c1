/*
 * Stores and reads per-conversation drafts and tells conversation listeners when one changes. Each
 * operation runs its work inside RxHelper.local and reports to a CallBackListener through
 * RxHelper.subscribe. Every step gets the DAO helper through helper(), and toBean turns Draft rows
 * into DraftBean values. Writes and deletes then call publish, which reloads the draft's
 * conversation through ConvImpl and dispatches it as a conversation update.
 */
package com.cydetec.sdk.im;

import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.helper.DraftDaoHelper;
import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.util.RxHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

/**
 * Drafts (unsent text per conversation) in the local DRAFT table; a change is told to the
 * ConvListeners as a change of its conversation.
 */
public class DraftImpl {

    private static DraftDaoHelper helper() {
        // Opens the current user's database before the helper uses the session.
        DBManager.getInstance().getDaoSession();
        return DraftDaoHelper.getInstance();
    }

    private static DraftBean toBean(Draft d) {
        // A null row gives a null bean, so fetchDraftByConvId reports null when the conversation
        // has no draft.
        return d == null ? null : new DraftBean(d.getConvId(), d.getMsgType(), d.getContent(), d.getTime(), d.getMsgAttr());
    }

    private static void publish(long convId) {
        ConvImpl conv = IMManager.getInstance().getConvImpl();
        com.cydetec.sdk.im.bean.ConvBean bean = conv.loadConvBean(convId);
        // When no conversation bean is found nothing is dispatched, but the draft change itself
        // stays stored.
        if (bean != null) {
            IMManager.getInstance().getIMEventDispatcher().dispatchConvUpdate(Collections.singletonList(bean));
        }
    }

    public Subscription syncDraftList(CallBackListener<List<DraftBean>> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            List<DraftBean> beans = new ArrayList<>();
            for (Draft d : helper().getDraftList()) {
                beans.add(toBean(d));
            }
            return beans;
        }), callBack);
    }

    public Subscription fetchDraftByConvId(final long convId, CallBackListener<DraftBean> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> toBean(helper().getDraftByConvId(convId))), callBack);
    }

    public Subscription insertOrUpdateDraft(final DraftBean bean, CallBackListener<Boolean> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            if (bean == null) {
                return Boolean.FALSE;
            }
            // The existing row's id is reused so the write replaces that row rather than adding a
            // second draft for the same conversation; a null id creates a new row.
            Draft old = helper().getDraftByConvId(bean.getConvId());
            helper().insertOrUpdateDraft(new Draft(old == null ? null : old.getId(), bean.getConvId(), bean.getMsgType(),
                    bean.getContent(), bean.getTime(), bean.getMsgAttr()));
            // Runs after the write, so listeners reloading the conversation see the stored draft.
            publish(bean.getConvId());
            return Boolean.TRUE;
        }), callBack);
    }

    public Subscription deleteDraft(final DraftBean bean, CallBackListener<Boolean> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            if (bean == null) {
                return Boolean.FALSE;
            }
            helper().deleteDraftByConvId(bean.getConvId());
            publish(bean.getConvId());
            return Boolean.TRUE;
        }), callBack);
    }

    public Subscription deleteDraftByConvId(final long convId, CallBackListener<Boolean> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            // Unlike deleteDraft there is no null case here; publish runs even when no draft
            // existed for convId.
            helper().deleteDraftByConvId(convId);
            publish(convId);
            return Boolean.TRUE;
        }), callBack);
    }
}
