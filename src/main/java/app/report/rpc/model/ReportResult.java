/*
 * Report response fields, with helpers that derive a numeric status code, test the status string
 * and default the version.
 */
package app.report.rpc.model;

import com.obtara.common.sdk.utils.StringUtils;

/**
 * 封装报文 ，
 *
 */

public class ReportResult extends BaseResult {

    public String errorCode;
    public String errorDetail;
    public String status;
    public String version;
    public String traceId;
    public String nonce;
    public String reportId;
    public String extraInfo;
    public String sign = "";

    /**
     * Yields 1, 2 or 3. A failure whose message is APPKEY_ERROR gives 3, and any other failure
     * gives 2. A success gives 2 when errorCode is blank and 1 otherwise.
     */
    public int getStatusCode() {
        int code = 1;
        if (!success) {
            if ("APPKEY_ERROR".equals(message)) {
                code = 3;
            } else {
                code = 2;
            }
        } else {
            if (StringUtils.isBlank(errorCode)) {
                code = 2;
            }

        }
        return code;
    }

    public boolean isStatusOk() {
        return "1".equals(status);
    }



    /**
     * @return version值 ，默认为0
     */
    public String getVersionOrDefault() {
        return version == null ? "0" : version;
    }
}
