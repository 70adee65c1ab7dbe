/*
 * Shows a room share passphrase and two buttons that open WeChat or QQ. newInstance puts the
 * passphrase into the arguments, onCreate copies it into passWord, and onViewCreated binds the
 * views, wires the buttons and displays the passphrase. Each button reports a click event for the
 * current page and then launches its app by package name. Any failure in those steps becomes a
 * failure snackbar.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.room.R;

public class ShareLiveRoomPasswordFragment extends BaseFragment {

    private TextView shareWeChatTv;
    private TextView shareQQTv;
    private TextView passwordTv;  //分享口令

    private LinearLayout shareWeChatLl;
    private LinearLayout shareQQLl;
    private String passWord;  //分享口令

    public static final String ARG_PASS_WORD = "arg_pass_word";

    public static ShareLiveRoomPasswordFragment newInstance(String passWord, String shareUrl) {
        ShareLiveRoomPasswordFragment fragment = new ShareLiveRoomPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PASS_WORD, passWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_fragment_share_live_room_password, container, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate, before onViewCreated displays it; without arguments it stays null
            // and the text view shows empty.
            passWord = getArguments().getString(ARG_PASS_WORD);  //获取分享口令
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shareWeChatTv = view.findViewById(R.id.room_share_wechat_tv);
        shareQQTv = view.findViewById(R.id.room_share_qq_tv);
        passwordTv = view.findViewById(R.id.room_password_emoji_tv);


        shareWeChatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The cast requires the host context to implement PageNodeOwner; if it does
                    // not, the ClassCastException is caught below and the app is not opened.
                    ActionNodeReport.reportClick(PageNames.getPageName(getContext()),
                            "打开微信",
                            PageNames.collectExtraParams((PageNodeOwner) getContext()));
                    // getLaunchIntentForPackage returns null when nothing launchable is installed
                    // under that package, and starting a null intent throws, which lands in the
                    // catch.
                    Intent intent = v.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    SnackbarUtils.showFailure(getActivity(), "由于您的版本过低或未安装微信，请安装最新的微信后再次尝试");
                }
            }
        });
        shareQQTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ActionNodeReport.reportClick(PageNames.getPageName(getContext()), "打开QQ",
                            PageNames.collectExtraParams((PageNodeOwner) getContext()));
                    // Same flow as the WeChat button, with the QQ package and message.
                    Intent intent = v.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    SnackbarUtils.showFailure(getActivity(), "由于您的版本过低或未安装QQ，请安装最新的QQ后再次尝试");
                }

            }
        });
        passwordTv.setText(passWord);   //口令
    }



}
