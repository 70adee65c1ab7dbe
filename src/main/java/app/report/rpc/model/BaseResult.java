package app.report.rpc.model;

/**
 * base result
 *
 */
public class BaseResult {

    /**
     * if success, true
     */
    public boolean success = false;

    /**
     * failed error message
     */
    public String message = "";
}
