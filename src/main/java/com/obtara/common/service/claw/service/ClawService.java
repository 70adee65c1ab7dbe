package com.obtara.common.service.claw.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.service.claw.bean.ResultCallback;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 云爪服务提供方接口类
 */
public interface ClawService extends IProvider {

    /**
     * 清理缓存
     */
    void clearClawData();

    //作品详情页

    /**
     * 是否屏蔽了此用户
     *
     * @param targetUid 用户
     * @return 是否
     */
    boolean isBlocked(String targetUid);

    /**
     * 打开图片选择
     *
     * @param context      上下文
     * @param imageList    默认选择内容
     * @param maxSelectNum 选择最大数量
     */
    void openImagePicker(Activity context, ArrayList<ImageBean> imageList, int maxSelectNum);

    /**
     * 拉起私信
     *
     * @param context         上下文
     * @param targetId        私信目标Id
     * @param nickName        目标昵称
     */
    void startChatWith(Context context, String nickName, String targetId);

    /**
     * 拉起作品详情页
     *
     * @param activity 启动来源
     */
    void openWorkDetail(Context activity, String workid, String solrWorkId, String userId, String workRecommendStr, String extraStr, int joinType, String workType);

    /**
     * 打开fragment展示页面
     *
     * @param context context
     * @param bundle  传递的数据
     */
    void openFragmentPage(Context context, Bundle bundle);

    //作品列表

    /**
     * 获取fragment的class类
     *
     * @return fragment的class类
     */
    Class<? extends Fragment> getFragmentClass();

    /**
     * 拉起用户主页
     *
     * @param context  上下文
     * @param userInfo 用户信息
     */
    void openUserProfile(Context context, UserInfo userInfo);

    /**
     * 查询关注信息
     *
     * @param targetId 目标id
     * @param callback 结果回调
     */
    void queryFollowState(String targetId, ResultCallback<Boolean> callback);

    /**
     * 查询点赞信息
     *
     * @param targetId 作品id
     * @param callback 结果回调
     */
    void checkLikeState(String targetId, ResultCallback<Boolean> callback);

    /**
     * 查询黑名单冲突，回调查询结果
     *
     * @param targetId 目标id
     * @param consumer 结果回调
     */
    void queryBlockState(String targetId, Consumer<Boolean> consumer);

    /**
     * 发布作品
     *
     * @param workBase    作品播放信息
     */
    void publishWork(WorkInfo workBase, FragmentActivity appCompatActivity, String pageEventId);

    //公共请求内容

    /**
     * 拉取推荐列表
     *
     * @return 推荐列表流
     */
    Observable<List<Object>> loadRecommendList();

    /**
     * 拉取关注列表
     *
     * @return 关注列表流
     */
    Observable<List<Object>> loadFollowList();

    /**
     * 申请上麦请求
     *
     * @param userId 用户id
     * @param roomId 房间id
     */
    Observable<Object> requestJoinRoom(String userId, String roomId);

    /**
     * 申请加关注请求
     *
     * @param userId 用户id
     * @param roomId 房间id
     */
    Observable<Object> requestFollow(String userId, String roomId);

    /**
     * 收藏表情 (the emoji-paster call that adds one emotion of a package to the user's liked ones)
     *
     * @param pname 表情包名
     * @param index 表情序号
     */
    Observable<Object> requestUnfollow(String pname, String index);

    /**
     * 获取用户信息
     *
     * @param userId 用户id
     */
    Observable<Object> fetchUserInfo(String userId);

    /**
     * 取消请求
     *
     * @param workId 作品id
     */
    void cancelRequest(String workId);

    /**
     * 更新红点
     *
     * @param unRead 未读数量
     */
    void updateBadge(int unRead);

    /**
     * 同步网络数据
     */
    void syncData();

    /**
     * 分享作品
     *
     * @param workUrl    作品链接
     * @param coverUrl   封面url
     * @param shareTitle 分享标题
     * @param desc       描述
     */
    void shareWork(Activity applicationContext, String workUrl, String coverUrl, String shareTitle, String desc, int joinType);
}
