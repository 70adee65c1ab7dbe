/*
 * Gives access to one message table, chosen by the entity class passed to the constructor, through
 * an ORMLite RuntimeExceptionDao taken from the shared UserMessageOpenHelper. Conversation reads
 * match an id against either targetid or sourceid, and most of them drop rows whose content
 * contains json_del. Writes find rows by local id or by lastId, then change sendStatus,
 * readStatus, timestamp or content. The two topic-list methods run raw SQL and map the returned
 * string columns by position into UserTopic objects. Most methods print database exceptions and
 * return null, an empty or partial result, 0, -1 or "" instead of throwing.
 */
package com.obtara.module.im.message.db;

import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.TopicType;
import com.obtara.module.im.message.models.UserTopic;
import com.obtara.module.im.message.models.VoiceMessage;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息表（私信、家族消息）的数据访问对象
 */
public class TopicMessageDao<T extends TopicMessage> {

    /**
     * Bound to the table of the class given to the constructor; every method in this class goes
     * through it.
     */
    private RuntimeExceptionDao<T, Integer> dao = null;

    public TopicMessageDao(Class<T> clzz) {
        // The helper is fetched with the application context, so each DAO built here shares the
        // one database the helper opens.
        dao = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getRuntimeExceptionDao(clzz);
    }

    /**
     * 获取与某人的会话
     *
     * @param targetid 会话id
     * @return 最近的20条消息
     */
    public List<T> getRecentMessages(String targetid) {
        List<T> items = null;
        try {
            // Newest first by timestamp, capped at 20 rows; the id may be on either side of a
            // message. Returns null if the query throws.
            items = dao.queryBuilder().limit(20l).orderBy("timestamp", false).where()
                    .eq("targetid", targetid).or().eq("sourceid", targetid).and().rawComparison("content", "NOT LIKE", "%json_del%")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 取出未读消息
     */
    public List<T> getUnreadMessages(String targetid) {
        List<T> items = null;
        try {
            // Same conversation and json_del filter as getRecentMessages, with no row limit and
            // only rows whose readStatus is 0.
            items = dao.queryBuilder().orderBy("timestamp", false).where()
                    .eq("targetid", targetid).or().eq("sourceid", targetid).and().eq("readStatus", 0).and().rawComparison("content", "NOT LIKE", "%json_del%")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    public TopicMessage undoMessage(long id, String content) {
        try {
            // lastId may match more than one row; only the first row returned is changed.
            List<T> tmpQuery = dao.queryBuilder().where().eq("lastId", id).query();
            if (!CommonUtils.isEmptyCollection(tmpQuery)) {
                T message = tmpQuery.get(0);
                // The row becomes an undo notice with the given content, marked read and sent, and
                // is written back; null is returned when no row matches or the query fails.
                message.setMsgtype("undo");
                message.setContent(content);
                message.setReadStatus(TopicMessage.READ_ISREAD);
                message.setSendStatus(TopicMessage.STATE_SUCCESS);
                dao.update(message);
                return message;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public TopicMessage findByLastId(long lastId) {
        try {
            // On an empty result get(0) throws IndexOutOfBoundsException, which the catch below
            // takes, so a missing lastId yields null.
            return dao.queryBuilder().where().eq("lastId", lastId).query().get(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * 删除会话的所有的消息
     */
    public void deleteConversation(String targetId) {
        try {
            DeleteBuilder<T, Integer> deleteBuilder = dao.deleteBuilder();
            // Removes every row where the id is either the source or the target, so messages in
            // both directions go.
            deleteBuilder.where().eq("sourceid", targetId).or().eq("targetid", targetId);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据userid获取消息
     */
    public List<T> getMessagesByUserId(String userId) {
        List<T> items = null;
        try {
            // Unlike the conversation queries, this matches only the userid column and applies no
            // json_del filter; null on failure.
            items = dao.queryBuilder().where().eq("userid", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 获取会话中按lastId升序排列的第一条消息的lastId，没有则返回0
     */
    public long getMaxLastId(String targetid) {
        long maxId = 0;
        try {
            // Sorted by lastId ascending, so items.get(0) holds the smallest lastId in the
            // conversation; if that value is 0, the default 0 is kept.
            List<T> items = dao.queryBuilder().limit(2l).orderBy("lastId", true).where()
                    .eq("targetid", targetid).or().eq("sourceid", targetid).query();
            if (items != null && items.size() > 0) {
                long lid = items.get(0).getLastId();
                maxId = lid == 0 ? maxId : items.get(0).getLastId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return maxId;
    }

    /**
     * 查询此消息是否已经存在
     *
     * @return true为存在，false不存在
     */
    public boolean isExisting(T message) {
        boolean ret = false;
        try {
            // The id is turned into a string only to pass the blank check and is parsed back to an
            // int for the query.
            String id = message.getId() + "";
            long lastId = message.getLastId();
            if (!StringUtils2.isBlank(id)) {
                // A row counts as existing only when both lastId and id match, so a message with a
                // new lastId but a reused local id is treated as new.
                List<T> items = dao.queryBuilder().where().eq("lastId", lastId).and()
                        .eq("id", NumberParser.parseInt(id)).query();
                if (!CommonUtils.isEmptyCollection(items) && items.size() > 0) {
                    ret = true;
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * 保存消息：已存在则更新，否则插入
     */
    public T save(T msg) {
        T saved = null;
        try {
            if (isExisting(msg)) {
                // update returns the number of rows changed; only a negative count turns the
                // result into null.
                if (dao.update(msg) < 0) {
                    msg = null;
                }
                saved = msg;
            } else {
                // GREET messages go through createIfAbsent and all other types go straight to
                // createIfNotExists; both end in dao.createIfNotExists.
                if (msg.getType() == TopicType.GREET.getValue()) {
                    saved = createIfAbsent(msg);
                } else {
                    // createIfNotExists looks the row up by its ORMLite id; it inserts only if the
                    // row is absent and returns the stored object either way.
                    saved = dao.createIfNotExists(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    public T createIfAbsent(T msg) {
        return dao.createIfNotExists(msg);
    }

    /**
     * 读取指定id消息的内容（结果未被使用）
     */
    public void readContent(long voiceMsgID, String fileName) {
        try {
            List<T> items = dao.queryBuilder().where().eq("id", voiceMsgID).query();
            TopicMessage ret = (items == null || items.isEmpty()) ? null : items.get(0);
            if (ret != null) {
                ret.getContent();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取家族会话列表
     */
    public List<UserTopic> getFamilyTopicList() {
        List<UserTopic> items = new ArrayList<UserTopic>();
        try {
            // Inner query a keeps one row per family (targetid) with MAX(id), joined to
            // family_info so only known families appear; b counts distinct unread timestamps per
            // family, and the left join with IFNULL gives 0 where a family has none.
            GenericRawResults<String[]> gRet = dao
                    .queryRaw("select a.*,IFNULL(cnt,0) cnt from ( select MAX(id) id,type,sourceid,targetid,icon,name,content,readStatus,timestamp,msgtype,targetUserName,isclosemessage from familymessage,family_info where content != '{\"json_del\":\"del\"}' and family_info.familyid=familymessage.targetid group by targetid )  a left join (select targetid,count(DISTINCT timestamp) cnt from familymessage where readStatus = 0 group by targetid) b on a.targetid = b.targetid");
            List<String[]> results = gRet.getResults();
            if (results != null) {
                GenericRawResults<String[]> atBySomeoneCountResults = null;
                GenericRawResults<String[]> atBySomeineInfoResult = null;
                for (String[] item : results) {
                    UserTopic u = new UserTopic();
                    // Column positions follow a.* then cnt: 0 id, 1 type, 2 sourceid, 3 targetid,
                    // 4 icon, 5 name, 6 content, 7 readStatus, 8 timestamp, 9 msgtype, 10
                    // targetUserName, 11 isclosemessage, 12 cnt.
                    u.setType(TopicType.getType(NumberParser.parseInt(item[1])));
                    u.setUserId(item[2]);
                    u.setTargetid(item[3]);
                    u.setUserFace(item[4]);
                    u.setTitle(item[5]);
                    u.setSubject(item[6]);
                    u.setState(NumberParser.parseInt(item[7]));
                    u.setCreateTime(DateUtils.formatTimestamp(NumberParser.parseLong(item[8])));
                    u.setTimestamp(NumberParser.parseLong(item[8]));
                    u.setMsgType(item[9]);
                    u.setmUserName(item[10]);
                    // isclosemessage 1 is stored as 1 and every other value as 0.
                    u.setIsSilice(NumberParser.parseInt(item[11]) == 1 ? 1 : 0);
                    u.setReplies(NumberParser.parseInt(item[12]));
                    String atBySomeoneCountSelect = "select count(*) cnt from familymessage where content != '{\"json_del\":\"del\"}' and readStatus=0 and targetid=?";
                    // This count replaces the value of column 12 just set: it counts all unread,
                    // non-deleted rows for the family rather than distinct timestamps. For
                    // example, two unread rows with the same timestamp give 1 from column 12 but 2
                    // here.
                    atBySomeoneCountResults = dao.queryRaw(atBySomeoneCountSelect, u.getTargetid());
                    if (atBySomeoneCountResults != null) {
                        List<String[]> atBySomeoneCountResultsList = atBySomeoneCountResults.getResults();
                        if (atBySomeoneCountResultsList != null) {
                            String[] atBySomeoneCountItem = atBySomeoneCountResultsList.get(0);
                            u.setReplies(NumberParser.parseInt(atBySomeoneCountItem[0]));
                        }
                    }

                    String atBySomeineSelectInfo = "select count(*) cnt from familymessage where content != '{\"json_del\":\"del\"}' and readStatus=0 and isAtBySomeone=1 and targetid=?";
                    atBySomeineInfoResult = dao.queryRaw(atBySomeineSelectInfo, u.getTargetid());
                    if (atBySomeineInfoResult != null) {
                        List<String[]> atBySomeOneInfoResultsList = atBySomeineInfoResult.getResults();
                        if (atBySomeOneInfoResultsList != null) {
                            String[] atBySomeOneInfoItem = atBySomeOneInfoResultsList.get(0);
                            int cntAtBySomeOne = NumberParser.parseInt(atBySomeOneInfoItem[0]);
                            // The flag is 1 when at least one unread, non-deleted message for the
                            // family has isAtBySomeone=1, and 0 otherwise.
                            u.setIsAtBySomeone(cntAtBySomeOne > 0 ? 1 : 0);
                        }
                    }
                    items.add(u);
                }
                if (atBySomeoneCountResults != null) {
                    atBySomeoneCountResults.close();
                }
                if (atBySomeineInfoResult != null) {
                    atBySomeineInfoResult.close();
                }
            }
            if (gRet != null) {
                gRet.close();
            }
        } catch (SQLException | IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 查询未关闭消息（isclosemessage为0或2）的家族中未读消息的条数
     */
    public int getUnreadFamilyCount() {
        int count = 0;
        try {
            if (UserMessageOpenHelper.getInstance(ArmsUtils.getContext()) == null) {
                return 0;
            }
            // Only families whose isclosemessage is 0 or 2 are counted; their familyid values
            // become the set of allowed targetid values.
            List<FamilyInfo> familyList = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getFamilyInfoDao().queryBuilder().where()
                    .in("isclosemessage", 0, 2).query();
            List<String> integers = new ArrayList<>();
            for (FamilyInfo info : familyList) {
                integers.add(info.getFamilyid());
            }
            // The result is the number of unread rows whose targetid is one of those families,
            // counting each row and not distinct timestamps.
            List<T> list = dao.queryBuilder().where().in("targetid", integers).and().eq("readStatus", 0).query();
            count = list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 查询各个类型的未读消息数量
     */
    public HashMap<String, String> getUnreadCountByType() {
        HashMap<String, String> map = new HashMap<>();
        try {
            // The SQL names the usermessage table directly, whatever entity class this DAO was
            // built with. Each type maps to its number of distinct unread lastId values, both as
            // strings.
            GenericRawResults<String[]> gRet = dao
                    .queryRaw("select type,count(DISTINCT lastId) from usermessage where readStatus = 0 group by type");
            List<String[]> results = gRet.getResults();
            if(results != null){
                for (String[] item : results) {
                    // Rows with a null type are left out, so the map has no null key.
                    if(item[0] != null){
                        map.put(item[0], item[1]);
                    }
                }
            }
            gRet.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取对私会话列表
     */
    public List<UserTopic> getUserTopicList() {
        List<UserTopic> items = new ArrayList<UserTopic>();
        try {
            // a keeps one row per sender userid with MAX(id), joined to user_base_info for name
            // and photo, with type 102 held back by the HAVING clause; b counts unread rows per
            // sourceid, and the left join with IFNULL gives 0 where there are none.
            GenericRawResults<String[]> gRet = dao.queryRaw("select a.*,IFNULL(cnt,0) cnt from (" +
                            "select MAX(id) as id,type,usermessage.userid,targetid,headPhoto,content,readStatus,timestamp ," +
                            "userNickname,msgtype,valid,top,topTime,silence from usermessage,user_base_info " +
                            "where content != '{\"json_del\":\"del\"}' and usermessage.userid==user_base_info.userid " +
                            "group by usermessage.userid having type!=102) a " +
                            "left join (select sourceid,count(timestamp) cnt from usermessage where readStatus=0 group by userid having type!=102) b " +
                            "on a.userid=b.sourceid"
            );
            List<String[]> results = gRet.getResults();
            if (results != null) {
                for (String[] item : results) {
                    String userId = item[2];
                    // The logged-in user id is read from the LoginService found through ARouter,
                    // once for each result row.
                    String currentUserId = String.valueOf(((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).getUserId());
                    if (currentUserId.equals(userId)) {//不显示自己
                        continue;
                    }
                    UserTopic u = new UserTopic();
                    // Column positions: 0 id, 1 type, 2 userid, 3 targetid, 4 headPhoto, 5
                    // content, 6 readStatus, 7 timestamp, 8 userNickname, 9 msgtype, 10 valid, 11
                    // top, 12 topTime, 13 silence, 14 cnt.
                    u.setType(TopicType.getType(NumberParser.parseInt(item[1])));
                    u.setUserId(item[2]);
                    u.setTitle(item[8]);
                    u.setUserFace(item[4]);
                    u.setSubject(item[5]);
                    u.setState(NumberParser.parseInt(item[6]));
                    u.setCreateTime(DateUtils.formatTimestamp(NumberParser.parseLong(item[7])));
                    u.setTimestamp(NumberParser.parseLong(item[7]));
                    u.setTargetid(item[3]);
                    u.setMsgType(item[9]);
                    u.setValid(NumberParser.parseInt(item[10]));
                    u.setIsTop(NumberParser.parseInt(item[11]));
                    u.setTopTime(NumberParser.parseLong(item[12]));
                    u.setIsSilice(NumberParser.parseInt(item[13]));
                    u.setReplies(NumberParser.parseInt(item[14]));
                    items.add(u);
                }
            }
            gRet.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Besides printing the error, a toast with the exception text is shown, and the rows
            // mapped so far are returned.
            ToastUtils.show("exp : " + e);
        }
        return items;
    }


    /**
     * 根据ID,设置信息的发送状况
     */
    public void updateSendStatus(long id, int sendStatus) {
        try {
            // 更新一条指定ID的消息
            List<T> ret = dao.queryBuilder().where().eq("id", id).query();
            // Only the first row with this local id is changed; no match leaves the table as it
            // is.
            if (ret != null && ret.size() > 0) {
                T msg = ret.get(0);
                msg.setSendStatus(sendStatus);
                dao.update(msg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ID,设置信息的发送状况
     */
    public String updateSendStatusAndLastId(long id, int sendStatus, long lastId) {
        try {
            // 更新一条指定ID的消息
            List<T> ret = dao.queryBuilder().where().eq("id", id).query();
            if (ret != null && ret.size() > 0) {
                T msg = ret.get(0);
                msg.setSendStatus(sendStatus);
                msg.setLastId(lastId);
                dao.update(msg);
                // Returns the updated row's sourceid, or "" when no row has this id or the query
                // fails.
                return msg.getSourceid();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * How many stored messages carry this lastId (a message of this user already stored, which the
     * server now sends back): they take the server's timestamp, as in updateTimestamp.
     */
    public long countByLastId(long lastId, String timestamp) {
        // A lastId of 0 returns 0 without touching the table. Otherwise all rows with this lastId
        // are set to the given timestamp, and the -1 that updateTimestamp returns on failure
        // becomes 0.
        return lastId == 0 ? 0 : Math.max(0, updateTimestamp(lastId, timestamp));
    }

    /** Stores the uploaded photo's id in the photo message with this id. */
    public void updatePhotoId(long id, String photoId) {
        try {
            List<T> items = dao.queryBuilder().where().eq("id", id).query();
            if (items != null && !items.isEmpty()) {
                T msg = items.get(0);
                // The photo id is written into the message through MessagePhotoModel, then the
                // whole row is saved.
                MessagePhotoModel.setChatPhotoid(msg, photoId);
                dao.update(msg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将url塞入语音消息中
     */
    public void updateVoiceUrl(long id, String url) {
        try {
            // 更新一条指定ID的消息
            List<T> items = dao.queryBuilder().where().eq("id", id).query();
            T msg = (items == null || items.isEmpty()) ? null : items.get(0);
            if (msg != null) {
                // The content is parsed as voice JSON; if parsing gives null, nothing is written.
                VoiceMessage obj = MessageVoiceModel.parseContentJson(msg.getContent());
                if (obj != null) {
                    obj.setVoiceUrl(url);
                    // The JSON is rebuilt with the new URL and stored back as the content, so the
                    // message keeps its other voice fields.
                    msg.setContent(MessageVoiceModel.voiceMessageToString(obj, false));
                    dao.update(msg);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int updateGreetType(String friendId) {
        int ret = -1;
        try {
            UpdateBuilder<T, Integer> updateBuilder = dao.updateBuilder();
            // Every GREET row sent by friendId is changed to type "1"; returns the number of rows
            // changed, or -1 on SQLException.
            updateBuilder.where().eq("type", TopicType.GREET.getValue()).and().eq("sourceid", friendId);
            updateBuilder.updateColumnValue("type", "1");
            ret = updateBuilder.update();
        } catch (SQLException e) {
            ret = -1;
        }
        return ret;
    }

    /**
     * 设置与某个人之间消息的阅读状态
     */
    public void updateReadStatus(String userId, int readStatus) {
        try {
            UpdateBuilder<T, Integer> updateBuilder = dao.updateBuilder();
            // Sets one read state on all messages in both directions with this user, not only the
            // unread ones.
            updateBuilder.where().eq("sourceid", userId).or().eq("targetid", userId);
            updateBuilder.updateColumnValue("readStatus", readStatus);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据targetId删除lastId小于指定值的数据
     */

    public void deleteOlderThan(String targetId, String lastId) {
        // Built outside the try block, so only the where and delete steps are covered by the
        // catch.
        DeleteBuilder<T, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where()
                    .eq("targetid", targetId).and()
                    .rawComparison("lastId", "<", lastId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据lastId更新时间
     */
    public int updateTimestamp(long id, String timestamp) {
        int ret = 0;
        try {
            UpdateBuilder<T, Integer> updateBuilder = dao.updateBuilder();
            // 更新一条指定ID的消息
            updateBuilder.where().eq("lastId", id);
            updateBuilder.updateColumnValue("timestamp", timestamp);
            ret = updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns the number of rows changed, or -1 on any exception; countByLastId relies on
            // this to tell failure apart.
            ret = -1;
        }
        return ret;

    }

    /**
     * 删除某一条通信
     */

    public void deleteTopicIfFamily(UserTopic topic) {
        try {
            // Runs only for topics of type 0, which is the family type in MessageDaoFactory; other
            // topics are left alone.
            if (topic.getType().getValue() == NumberParser.parseInt("0")) {
                DeleteBuilder<T, Integer> deleteBuilder = dao.deleteBuilder();
                // Removes all type-0 rows whose targetid is the topic's target.
                deleteBuilder.where().eq("type", topic.getType().getValue()).and()
                        .eq("targetid", topic.getTargetid());
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description：删除某一条群Targetid下的所有消息
     */
    public void deleteFamilyByTargetId(String targetId) {
        try {
            DeleteBuilder<T, Integer> publicDelete = dao.deleteBuilder();
            // Same delete as deleteTopicIfFamily, but keyed straight by targetId; the number of
            // rows removed is logged.
            publicDelete.where().eq("type", NumberParser.parseInt("0")).and()
                    .eq("targetid", targetId);
            int delete = publicDelete.delete();
            CLog.d("familyuserdao", "删除了：" + delete);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载lastId小于指定值的信息
     */
    public List<T> getMessagesBefore(String targetid, String lastId, long limit) {
        List<T> items = null;
        try {
            // Pages backwards by lastId: up to limit rows with lastId below the given value,
            // largest first, without json_del rows.
            items = dao.queryBuilder().limit(limit).orderBy("lastId", false).where()
                    .eq("targetid", targetid).or().eq("sourceid", targetid).and()
                    .rawComparison("lastId", "<", lastId).and().rawComparison("content", "NOT LIKE", "%json_del%").
                        query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 删除某一条通信
     */

    public void deleteTopic(UserTopic topic) {
        try {
            DeleteBuilder<T, Integer> deleteBuilder = dao.deleteBuilder();
            // and(...) and or(...) take the clauses passed to them, so the filter is type AND
            // (targetid OR sourceid), both matched against the topic's userId.
            Where<T, Integer> wherePri = deleteBuilder.where();
            wherePri.and(wherePri.eq("type", topic.getType().getValue()),
                    wherePri.or(wherePri.eq("targetid", topic.getUserId()),
                            wherePri.eq("sourceid", topic.getUserId())));
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载id小于指定消息id的信息
     */
    public List<T> getMessagesBeforeId(long messageId, String targetId, long limit) {
        List<T> items = null;
        try {
            // Like getMessagesBefore, but pages by local id: up to limit rows with id below
            // messageId, newest id first.
            items = dao.queryBuilder().limit(limit).orderBy("id", false).where()
                    .eq("targetid", targetId).or().eq("sourceid", targetId).and()
                    .rawComparison("id", "<", messageId).and().rawComparison("content", "NOT LIKE", "%json_del%").
                            query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;

    }

    /**
     * Gives callers the underlying DAO for queries this class doesn't offer.
     */
    public RuntimeExceptionDao<T, Integer> getDao() {
        return dao;
    }

}
