/*
 * Extends an auto-link text view with two custom link modes, a display transform for matched text
 * and a click handler. A match whose original text contains a tab is handled as a mention: the
 * field before the first tab is an id that opens a personal-page route, and when a name is set a
 * click report is sent with a copy of the map plus that id. A match containing '#' opens a
 * topic-detail route with the topic name and an index taken from topicType, then reports a click.
 * The setters hold the names, map and type used by the handler, which catches and prints all
 * errors.
 */
package com.obtara.common.res.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.R;

import io.github.armcha.autolink.AutoLinkTextView;
import io.github.armcha.autolink.AutoLinkItem;
import io.github.armcha.autolink.MODE_CUSTOM;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MyLinkTextView extends AutoLinkTextView {

    /**
     * Replaces the click handler with one that does nothing, so links neither navigate nor report
     * after this call.
     */
    public void disableLinkClick() {
        onAutoLinkClick(new Function1<AutoLinkItem, Unit>() {
            @Override
            public Unit invoke(AutoLinkItem link) {
                return null;
            }
        });
    }

    /**
     * Sets the normal and pressed link colour to a different colour resource from the one set in
     * initAutoLink.
     */
    public void applyLinkColor() {
        setCustomModeColor(ArmsUtils.getColor(MyLinkTextView.this.getContext(), R.color.public_color_86A4CA));
        setPressedTextColor(ArmsUtils.getColor(MyLinkTextView.this.getContext(), R.color.public_color_86A4CA));
    }

    /**
     * topicType 0 sends index "1" to the topic route, and any other value sends "0".
     */
    private int topicType = 1;

    /**
     * Base parameters for click reports. Each click copies them with new HashMap(map), which needs
     * a non-null map; if it is null, the exception is caught and printed.
     */
    private Map map;

    private String topicPname,topicBname,atPname,atBname;


    /**
     * Every instance installs its modes, colours and handlers while it is being built.
     */
    public MyLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoLink();
    }

    public void initAutoLink() {
        addAutoLinkMode(new MODE_CUSTOM(""),
                new MODE_CUSTOM("")
        );
        setCustomModeColor(ArmsUtils.getColor(MyLinkTextView.this.getContext(), R.color.public_color_274974));
        setPressedTextColor(ArmsUtils.getColor(MyLinkTextView.this.getContext(), R.color.public_color_274974));
        // Changes only how a matched span is shown. In the first case, the text between the
        // delimiters is split on tabs and, if there are two or more fields, shown as "@" plus the
        // second field, so "42\tname" becomes "@name". Index errors from substring are caught, and
        // the unchanged match is returned.
        attachUrlProcessor(new Function1<String, String>() {
            @Override
            public String invoke(String s) {
                try {
                    if (s.contains("")) {
                        String text = s.substring(s.indexOf("") + 1, s.lastIndexOf(""));
                        String[] splitStr = text.split("\t");
                        if (splitStr.length > 1) {
                            return "@" + splitStr[1];
                        }
                    } else if (s.contains("#") && s.contains("")) {
                        return s.substring(1, s.lastIndexOf(""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return s;
            }
        });

        onAutoLinkClick(new Function1<AutoLinkItem, Unit>() {
            @Override
            public Unit invoke(AutoLinkItem link) {
                try {
                    String atInfo = link.getOriginalText();
                    // A tab marks a mention; the id is the first field trimmed, so " 42\tname"
                    // gives "42".
                    if (!TextUtils.isEmpty(atInfo) && atInfo.contains("\t")) {
                        String atId = atInfo.split("\t")[0].trim();
                        ARouter.getInstance().build(Uri.parse("claw://personalpage?userid=" + atId)).navigation();
                        // The report is sent only when a name is set, and it goes to a copy so the
                        // shared map stays unchanged.
                        if (!TextUtils.isEmpty(getAtPname())) {
                            Map atMap = new HashMap(map);
                            atMap.put("atuser", atId);
                            ActionNodeReport.reportClick(getAtPname(),
                                    getAtBname(),
                                    atMap);
                        }
                    } else if (atInfo.contains("#")) {
                        // The topic name runs from just after the first '#' up to, but not
                        // including, the last character: for "#travel#", topicIndex is 0 and
                        // substring(1, 7) gives "travel".
                        int topicIndex = link.getOriginalText().indexOf("#");
                        Uri uri = Uri.parse("claw://topicdetail");
                        try {
                            String index = topicType == 0 ? "1" : "0";
                            ARouter.getInstance()
                                    .build(uri)
                                    .withString("topicname", atInfo.substring(topicIndex + 1, atInfo.length() - 1))
                                    .withString("", "")
                                    .withString("index", index)
                                    .navigation();
                            // Unlike mentions, the topic report is sent even when the topic names
                            // are null.
                            Map topicMap = new HashMap(map);
                            topicMap.put("topic", atInfo.substring(topicIndex + 1, atInfo.length() - 1));
                            ActionNodeReport.reportClick(
                                    getTopicPname(),
                                    getTopicBname(),
                                    topicMap);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return null;
            }
        });
    }

    public void setTopicType(int type) {
        topicType = type;
    }


    public void setMap(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

    public String getTopicPname() {
        return topicPname;
    }

    public void setTopicPname(String topicPname) {
        this.topicPname = topicPname;
    }

    public String getTopicBname() {
        return topicBname;
    }

    public void setTopicBname(String topicBname) {
        this.topicBname = topicBname;
    }

    public String getAtPname() {
        return atPname;
    }

    public void setAtPname(String atPname) {
        this.atPname = atPname;
    }

    public String getAtBname() {
        return atBname;
    }

    public void setAtBname(String atBname) {
        this.atBname = atBname;
    }
}
