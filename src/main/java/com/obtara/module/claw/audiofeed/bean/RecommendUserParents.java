/*
 * Groups recommended users under a title: data is a list of RecommendUserWrapper cards, each
 * holding a RecommendUser with a UserBase, a work list and a reason. Each wrapper also carries its
 * own title, a position and a showTitle flag, so every card keeps its own heading state apart from
 * the parent's title.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

import java.io.Serializable;
import java.util.List;

public class RecommendUserParents implements Serializable{
    private static final long serialVersionUID = -3188982779566926003L;

    private String title;
    private List<RecommendUserWrapper> data;

    public List<RecommendUserWrapper> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<RecommendUserWrapper> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Card for one recommended user; its feed type comes from the inherited string type through
     * stringTypeToInt, unlike RecommendListModel, which returns a fixed constant.
     */
    public static class RecommendUserWrapper extends AbsCardBean implements Serializable {

        private RecommendUser recommendUser;

        private String title;

        /**
         * Defaults to 0 and changes only through setPosition; nothing here keeps it in step with
         * the card's index in the parent's data list.
         */
        private int position;

        /**
         * False until setShowTitle is called with true.
         */
        private boolean showTitle;

        public int getPosition() {
            return position;
        }

        public RecommendUser getRecommendUser() {
            return recommendUser;
        }

        public String getTitle() {
            return title;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRecommendUser(RecommendUser recommendUser) {
            this.recommendUser = recommendUser;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        @Override
        public int getFeedType() {
            return stringTypeToInt(getType());
        }
    }

    /**
     * User and works behind one card; workList holds full WorkInfo items and is null until set.
     */
    public static class RecommendUser implements Serializable {
        private static final long serialVersionUID = -6540438590798558436L;
        private UserBase userBase;

        private List<WorkInfo> workList;

        private String reason;

        public String getReason() {
            return reason;
        }

        public UserBase getUserBase() {
            return userBase;
        }

        public List<WorkInfo> getWorkList() {
            return workList;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setUserBase(UserBase userBase) {
            this.userBase = userBase;
        }

        public void setWorkList(List<WorkInfo> workList) {
            this.workList = workList;
        }

    }
}
