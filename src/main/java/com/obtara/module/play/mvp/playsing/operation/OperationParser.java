package com.obtara.module.play.mvp.playsing.operation;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：操作列表的解析器
 */
public class OperationParser {

    /**
     * "1200_a,3400_b" gives [(1200,a),(3400,b)]. An empty string yields an empty list, and a
     * non-numeric time throws NumberFormatException.
     */
    public static List<OperationBean> parseOperations(String operationWords) {
        List<OperationBean> operationParseBeans = new ArrayList<>();
        // 没有操作时为null，返回空列表
        if (null == operationWords) {
            return operationParseBeans;
        }
        String[] operations = operationWords.split(",");
        for (int i = 0; i < operations.length; i++) {
            String operation = operations[i];

            // 键值对
            String[] keyValue = operation.split("_", 2);

            // Parsing stops at the first malformed entry, keeping earlier ones. A name may
            // contain "_".
            if (keyValue.length == 2) {
                // key 为 时间点
                long timestamp = Long.parseLong(keyValue[0]);
                // value 为 此时的操作
                String operationName = keyValue[1];

                operationParseBeans.add(new OperationBean(timestamp, operationName));
            } else {
                // 数据格式错误
                break;
            }
        }
        return operationParseBeans;
    }

}
