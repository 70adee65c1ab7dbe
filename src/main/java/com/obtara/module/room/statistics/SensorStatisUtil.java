package com.obtara.module.room.statistics;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Card exposure reports of a list: each position is reported once per refresh of the list (a
 * refresh starts a new round, so the cards shown again are reported again).
 */
public class SensorStatisUtil {

    private final Set<Integer> reported = new HashSet<>();
    private String pageSource = "";

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource == null ? "" : pageSource;
    }

    public String getPageSource() {
        return pageSource;
    }

    /**
     * @param position  adapter position of the card
     * @param isFresh   true when the list was just reloaded: earlier reports no longer count
     * @param pagePath  page path of the list's page
     * @param bName     name of the block ("卡片展示")
     * @param tabPosition tab of the page the list sits in
     * @param cardType  kind of card ("room")
     */
    public void reportCardExposure(int position, boolean isFresh, String pagePath, String bName, int tabPosition,
                                   String cardType) {
        if (isFresh && position == 0) {
            reported.clear();
        }
        if (!reported.add(position)) {
            return;
        }
        ActionNodeReport.reportShow(pagePath, bName, MapUtil.toMultiUniversalMap(
                MapUtil.KV.of("position", position), MapUtil.KV.of("tab", tabPosition),
                MapUtil.KV.of("card_type", cardType), MapUtil.KV.of("source", pageSource)));
    }
}
