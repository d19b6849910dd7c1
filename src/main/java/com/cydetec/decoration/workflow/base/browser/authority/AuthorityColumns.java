/*
 * Names the SQLite database, its single table and the columns that hold one token's comma-joined
 * authority list with its expiry and deletion times.
 */
package com.cydetec.decoration.workflow.base.browser.authority;

import android.provider.BaseColumns;

/**
 * 查询权限列表表
 */

public interface AuthorityColumns extends BaseColumns {

    String TABLE_NAME = "authority";

    String DATABASE_NAME = "sdk_cydetec_common_browser_authority.db";
    int DATABASE_VERSION = 1;

    // columns

    String TOKEN = "token";

    String AUTHORITY_LIST = "authority_list";
    /**
     * 失效时间
     */
    String INVALID_TIME = "invalid_time";
    /**
     * 可被删除的时间
     */
    String DELETABLE_TIME = "deletable_time";

    /**
     * Projection that queryToken reads; it leaves out _ID.
     */
    String[] COLUMNS = {
            TOKEN,
            AUTHORITY_LIST,
            INVALID_TIME,
            DELETABLE_TIME
    };
}
