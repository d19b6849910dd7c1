/*
 * Names the columns of the token authority table; _ID comes from BaseColumns.
 */
package com.cydetec.common.browser.authority;

import android.provider.BaseColumns;

public interface AuthorityColumns extends BaseColumns {

    String Token = "token";
    String Authorities = "authority_list";
    String InvalidTime = "invalid_time";
    String DeletableTime = "deletable_time";

    /**
     * Projection order used by queries; lookups go through the column name, not this position.
     */
    String[] COLUMNS = new String[]{Token, Authorities, InvalidTime, DeletableTime};

}
