/*
 * Holds one DAO for each of the twelve tables, all bound to the same database, and maps each
 * entity class to its DAO for the generic methods of AbstractDaoSession. The constructor copies
 * each DAO config from the master's map and gives the copy its own identity scope of the requested
 * type. It then builds each DAO from its copy and registers that DAO. clear() empties those scopes
 * without touching the database.
 */
package com.cydetec.sdk.im.db.table;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DaoSession in the form greenDAO 3.2.2 generates it: one DAO per table of the schema.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the master's configs; each carries this session's identity scope,
     * which the DAO for the same table uses.
     */
    private final DaoConfig convDaoConfig;
    private final DaoConfig convMemberDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig draftDaoConfig;
    private final DaoConfig msgCardConfigDaoConfig;
    private final DaoConfig msgMonitorDaoConfig;
    private final DaoConfig contractGroupDaoConfig;
    private final DaoConfig contractGroupMemberDaoConfig;
    private final DaoConfig followTagDaoConfig;
    private final DaoConfig followMemberDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig groupChatConfigDaoConfig;

    private final ConvDao convDao;
    private final ConvMemberDao convMemberDao;
    private final MsgDao msgDao;
    private final DraftDao draftDao;
    private final MsgCardConfigDao msgCardConfigDao;
    private final MsgMonitorDao msgMonitorDao;
    private final ContractGroupDao contractGroupDao;
    private final ContractGroupMemberDao contractGroupMemberDao;
    private final FollowTagDao followTagDao;
    private final FollowMemberDao followMemberDao;
    private final UserDao userDao;
    private final GroupChatConfigDao groupChatConfigDao;

    /**
     * daoConfigMap must hold an entry for every DAO class below, as DaoMaster registers them; a
     * missing entry makes get return null and the clone call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope out of the master's shared config. As a
        // result, two sessions created from one DaoMaster do not share cached entities, and each
        // can use a different IdentityScopeType.
        convDaoConfig = daoConfigMap.get(ConvDao.class).clone();
        convDaoConfig.initIdentityScope(type);

        convMemberDaoConfig = daoConfigMap.get(ConvMemberDao.class).clone();
        convMemberDaoConfig.initIdentityScope(type);

        msgDaoConfig = daoConfigMap.get(MsgDao.class).clone();
        msgDaoConfig.initIdentityScope(type);

        draftDaoConfig = daoConfigMap.get(DraftDao.class).clone();
        draftDaoConfig.initIdentityScope(type);

        msgCardConfigDaoConfig = daoConfigMap.get(MsgCardConfigDao.class).clone();
        msgCardConfigDaoConfig.initIdentityScope(type);

        msgMonitorDaoConfig = daoConfigMap.get(MsgMonitorDao.class).clone();
        msgMonitorDaoConfig.initIdentityScope(type);

        contractGroupDaoConfig = daoConfigMap.get(ContractGroupDao.class).clone();
        contractGroupDaoConfig.initIdentityScope(type);

        contractGroupMemberDaoConfig = daoConfigMap.get(ContractGroupMemberDao.class).clone();
        contractGroupMemberDaoConfig.initIdentityScope(type);

        followTagDaoConfig = daoConfigMap.get(FollowTagDao.class).clone();
        followTagDaoConfig.initIdentityScope(type);

        followMemberDaoConfig = daoConfigMap.get(FollowMemberDao.class).clone();
        followMemberDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        groupChatConfigDaoConfig = daoConfigMap.get(GroupChatConfigDao.class).clone();
        groupChatConfigDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes its
        // config, scope included, when constructed. Passing this ties each DAO to the session.
        convDao = new ConvDao(convDaoConfig, this);
        convMemberDao = new ConvMemberDao(convMemberDaoConfig, this);
        msgDao = new MsgDao(msgDaoConfig, this);
        draftDao = new DraftDao(draftDaoConfig, this);
        msgCardConfigDao = new MsgCardConfigDao(msgCardConfigDaoConfig, this);
        msgMonitorDao = new MsgMonitorDao(msgMonitorDaoConfig, this);
        contractGroupDao = new ContractGroupDao(contractGroupDaoConfig, this);
        contractGroupMemberDao = new ContractGroupMemberDao(contractGroupMemberDaoConfig, this);
        followTagDao = new FollowTagDao(followTagDaoConfig, this);
        followMemberDao = new FollowMemberDao(followMemberDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        groupChatConfigDao = new GroupChatConfigDao(groupChatConfigDaoConfig, this);

        // Registering by entity class lets session calls such as insert(entity) find the right DAO
        // from the object's type; an unregistered class would have no DAO to use.
        registerDao(Conv.class, convDao);
        registerDao(ConvMember.class, convMemberDao);
        registerDao(Msg.class, msgDao);
        registerDao(Draft.class, draftDao);
        registerDao(MsgCardConfig.class, msgCardConfigDao);
        registerDao(MsgMonitor.class, msgMonitorDao);
        registerDao(ContractGroup.class, contractGroupDao);
        registerDao(ContractGroupMember.class, contractGroupMemberDao);
        registerDao(FollowTag.class, followTagDao);
        registerDao(FollowMember.class, followMemberDao);
        registerDao(User.class, userDao);
        registerDao(GroupChatConfig.class, groupChatConfigDao);
    }

    /**
     * Drops every cached entity, so later loads read fresh rows from the database. Objects that
     * callers already hold are not changed, but a second load of the same key returns a new
     * instance.
     */
    public void clear() {
        convDaoConfig.clearIdentityScope();
        convMemberDaoConfig.clearIdentityScope();
        msgDaoConfig.clearIdentityScope();
        draftDaoConfig.clearIdentityScope();
        msgCardConfigDaoConfig.clearIdentityScope();
        msgMonitorDaoConfig.clearIdentityScope();
        contractGroupDaoConfig.clearIdentityScope();
        contractGroupMemberDaoConfig.clearIdentityScope();
        followTagDaoConfig.clearIdentityScope();
        followMemberDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        groupChatConfigDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session, since the fields are
     * final and set once in the constructor.
     */
    public ConvDao getConvDao() {
        return convDao;
    }

    public ConvMemberDao getConvMemberDao() {
        return convMemberDao;
    }

    public MsgDao getMsgDao() {
        return msgDao;
    }

    public DraftDao getDraftDao() {
        return draftDao;
    }

    public MsgCardConfigDao getMsgCardConfigDao() {
        return msgCardConfigDao;
    }

    public MsgMonitorDao getMsgMonitorDao() {
        return msgMonitorDao;
    }

    public ContractGroupDao getContractGroupDao() {
        return contractGroupDao;
    }

    public ContractGroupMemberDao getContractGroupMemberDao() {
        return contractGroupMemberDao;
    }

    public FollowTagDao getFollowTagDao() {
        return followTagDao;
    }

    public FollowMemberDao getFollowMemberDao() {
        return followMemberDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public GroupChatConfigDao getGroupChatConfigDao() {
        return groupChatConfigDao;
    }
}
