/*
 * Turns a recorder string such as "1500_a,3200_b_c" into the items (1500,"a") and (3200,"b_c");
 * splitting each entry at its first "_" only lets names contain underscores.
 */
package com.obtara.module.play.mvp.playsing.g;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析保存的字符串表达式
 *
 */

public class OperationParser {

    public static List<OperationItem> parse(String operationLog) {
        List<OperationItem> operationParseBeanList = new ArrayList<>();
        if (operationLog == null) {
            return operationParseBeanList;
        }

        String[] flatItems = operationLog.split(",");
        for (int i = 0; i < flatItems.length; i++) {
            String[] detailItem = flatItems[i].split("_", 2);
            // An entry without "_" stops parsing, so that entry and every later one are dropped;
            // an empty string yields an empty list this way.
            if (detailItem.length != 2) {
                break;
            }
            long timestamp = Long.valueOf(detailItem[0]);
            String name = detailItem[1];
            OperationItem operationItem = new OperationItem(timestamp, name);
            operationParseBeanList.add(operationItem);
        }

        return operationParseBeanList;
    }
}
