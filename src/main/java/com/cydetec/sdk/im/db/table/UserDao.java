/*
 * Maps User objects to rows of USER and back through greenDAO's AbstractDao. bindValues fills
 * write statements from the getters, readEntity builds or refills an object from a cursor row, and
 * readKey, getKey and hasKey handle the text key ucId. SQLite never assigns this key, so
 * updateKeyAfterInsert ignores the row id and callers must set ucId first. Every method shares the
 * column order from Properties, so adding or moving a column means changing createTable, both
 * bindValues overloads and both readEntity methods together.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER". Written in the form greenDAO 3.2.2 generates it.
 */
public class UserDao extends AbstractDao<User, String> {

    /**
     * createTable and dropTable write the table name into their SQL directly rather than reading
     * this constant, so a rename must change all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal is the column's place in the shared order: the bind position is ordinal plus
         * one and the cursor column is offset plus ordinal. Email, with ordinal 15, is bound at 16
         * and read at offset + 15. Only UcId is flagged as primary key.
         */
        public final static Property UcId = new Property(0, String.class, "ucId", true, "UC_ID");
        public final static Property UserCode = new Property(1, String.class, "userCode", false, "USER_CODE");
        public final static Property Sign = new Property(2, String.class, "sign", false, "SIGN");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property NamePinyin = new Property(5, String.class, "namePinyin", false, "NAME_PINYIN");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Sex = new Property(7, int.class, "sex", false, "SEX");
        public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");
        public final static Property Org = new Property(9, String.class, "org", false, "ORG");
        public final static Property OrgCode = new Property(10, String.class, "orgCode", false, "ORG_CODE");
        public final static Property Position = new Property(11, String.class, "position", false, "POSITION");
        public final static Property PositionCode = new Property(12, String.class, "positionCode", false, "POSITION_CODE");
        public final static Property CompPhone = new Property(13, String.class, "compPhone", false, "COMP_PHONE");
        public final static Property HomePhone = new Property(14, String.class, "homePhone", false, "HOME_PHONE");
        public final static Property Email = new Property(15, String.class, "email", false, "EMAIL");
        public final static Property CompCode = new Property(16, String.class, "compCode", false, "COMP_CODE");
        public final static Property City = new Property(17, String.class, "city", false, "CITY");
        public final static Property CityCode = new Property(18, String.class, "cityCode", false, "CITY_CODE");
        public final static Property UserType = new Property(19, int.class, "userType", false, "USER_TYPE");
        public final static Property BizId = new Property(20, int.class, "bizId", false, "BIZ_ID");
        public final static Property UserStatus = new Property(21, int.class, "userStatus", false, "USER_STATUS");
        public final static Property MarkIcon = new Property(22, String.class, "markIcon", false, "MARK_ICON");
        public final static Property TextIcon = new Property(23, String.class, "textIcon", false, "TEXT_ICON");
        /**
         * Label is the last column at ordinal 24; a property appended after it would take ordinal
         * 25 and bind position 26.
         */
        public final static Property Label = new Property(24, String.class, "label", false, "LABEL");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the config-only constructor, but it also passes the DaoSession on to AbstractDao.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS, so a call on a database
        // that already has USER does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UC_ID is TEXT PRIMARY KEY NOT NULL, not a rowid alias. An insert with a null ucId fails
        // the NOT NULL constraint, and one with an already stored ucId fails the key's uniqueness.
        // The four int fields are NOT NULL columns, every other column accepts NULL, and no
        // further index is created.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"UC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ucId
                "\"USER_CODE\" TEXT ," + // 1: userCode
                "\"SIGN\" TEXT ," + // 2: sign
                "\"REMARK\" TEXT ," + // 3: remark
                "\"NAME\" TEXT ," + // 4: name
                "\"NAME_PINYIN\" TEXT ," + // 5: namePinyin
                "\"AVATAR\" TEXT ," + // 6: avatar
                "\"SEX\" INTEGER NOT NULL ," + // 7: sex
                "\"MOBILE\" TEXT ," + // 8: mobile
                "\"ORG\" TEXT ," + // 9: org
                "\"ORG_CODE\" TEXT ," + // 10: orgCode
                "\"POSITION\" TEXT ," + // 11: position
                "\"POSITION_CODE\" TEXT ," + // 12: positionCode
                "\"COMP_PHONE\" TEXT ," + // 13: compPhone
                "\"HOME_PHONE\" TEXT ," + // 14: homePhone
                "\"EMAIL\" TEXT ," + // 15: email
                "\"COMP_CODE\" TEXT ," + // 16: compCode
                "\"CITY\" TEXT ," + // 17: city
                "\"CITY_CODE\" TEXT ," + // 18: cityCode
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 19: userType
                "\"BIZ_ID\" INTEGER NOT NULL ," + // 20: bizId
                "\"USER_STATUS\" INTEGER NOT NULL ," + // 21: userStatus
                "\"MARK_ICON\" TEXT ," + // 22: markIcon
                "\"TEXT_ICON\" TEXT ," + // 23: textIcon
                "\"LABEL\" TEXT);"); // 24: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, a call on a database that has no USER table makes execSQL fail with an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Cleared first because AbstractDao reuses prepared statements. A null String field is
        // skipped below and becomes NULL only because this call removed earlier bindings;
        // otherwise the previous User's value would be written.
        stmt.clearBindings();
        // Example: a User with ucId "u1" and a null remark binds "u1" at position 1 and leaves
        // position 4 NULL.
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(1, ucId);
        }
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(2, userCode);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(3, sign);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(6, namePinyin);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        // sex is a primitive int, so it is always bound, widened to long, with no null check.
        stmt.bindLong(8, entity.getSex());
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(10, org);
        }
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(11, orgCode);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
        String positionCode = entity.getPositionCode();
        if (positionCode != null) {
            stmt.bindString(13, positionCode);
        }
        String compPhone = entity.getCompPhone();
        if (compPhone != null) {
            stmt.bindString(14, compPhone);
        }
        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(15, homePhone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(16, email);
        }
        String compCode = entity.getCompCode();
        if (compCode != null) {
            stmt.bindString(17, compCode);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(19, cityCode);
        }
        // Positions 20 to 22 take the three remaining int fields, bound unconditionally like sex;
        // the last three String columns follow at 23 to 25.
        stmt.bindLong(20, entity.getUserType());
        stmt.bindLong(21, entity.getBizId());
        stmt.bindLong(22, entity.getUserStatus());
        String markIcon = entity.getMarkIcon();
        if (markIcon != null) {
            stmt.bindString(23, markIcon);
        }
        String textIcon = entity.getTextIcon();
        if (textIcon != null) {
            stmt.bindString(24, textIcon);
        }
        String label = entity.getLabel();
        if (label != null) {
            // Position 25 is the last; because bind positions start at 1 and ordinals at 0, the
            // highest position always equals the column count.
            stmt.bindString(25, label);
        }
    }

    /**
     * Does the same steps as the DatabaseStatement overload but on the raw Android statement. The
     * two bodies must stay identical, or rows written through each path would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(1, ucId);
        }
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(2, userCode);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(3, sign);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(6, namePinyin);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        stmt.bindLong(8, entity.getSex());
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(10, org);
        }
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(11, orgCode);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
        String positionCode = entity.getPositionCode();
        if (positionCode != null) {
            stmt.bindString(13, positionCode);
        }
        String compPhone = entity.getCompPhone();
        if (compPhone != null) {
            stmt.bindString(14, compPhone);
        }
        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(15, homePhone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(16, email);
        }
        String compCode = entity.getCompCode();
        if (compCode != null) {
            stmt.bindString(17, compCode);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(19, cityCode);
        }
        stmt.bindLong(20, entity.getUserType());
        stmt.bindLong(21, entity.getBizId());
        stmt.bindLong(22, entity.getUserStatus());
        String markIcon = entity.getMarkIcon();
        if (markIcon != null) {
            stmt.bindString(23, markIcon);
        }
        String textIcon = entity.getTextIcon();
        if (textIcon != null) {
            stmt.bindString(24, textIcon);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(25, label);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; a NULL in UC_ID gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each String column is tested with isNull and gives null for a NULL value. The four int
        // columns, declared NOT NULL, are read directly with getInt. The arguments follow
        // constructor order, which is the column order.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ucId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sign
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // namePinyin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.getInt(offset + 7), // sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // org
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orgCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // position
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // positionCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // compPhone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // homePhone
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // email
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // compCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // city
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // cityCode
            cursor.getInt(offset + 19), // userType
            cursor.getInt(offset + 20), // bizId
            cursor.getInt(offset + 21), // userStatus
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // markIcon
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // textIcon
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // label
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing object from the row, overwriting all 25 fields including ucId, so no
        // earlier value survives.
        entity.setUcId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSign(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNamePinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSex(cursor.getInt(offset + 7));
        entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrgCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPosition(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPositionCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCompPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHomePhone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEmail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCompCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCityCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserType(cursor.getInt(offset + 19));
        entity.setBizId(cursor.getInt(offset + 20));
        entity.setUserStatus(cursor.getInt(offset + 21));
        entity.setMarkIcon(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTextIcon(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLabel(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    /**
     * The key is text, so the SQLite row id passed in cannot serve as key and the entity's own
     * ucId is returned unchanged. For example, inserting a User with ucId "u1" yields key "u1"
     * whatever rowId is.
     */
    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        return entity.getUcId();
    }

    @Override
    public String getKey(User entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getUcId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Dereferences the entity without a check, so a null argument throws NullPointerException;
        // a User whose ucId is null counts as having no key.
        return entity.getUcId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat loaded User objects as changeable and refresh them
        // in place, which the setters on User allow.
        return true;
    }

}
