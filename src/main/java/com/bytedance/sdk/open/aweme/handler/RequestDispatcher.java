/*
 * Contract for handing a typed request Bundle to a ResponseHandler and reporting whether it was
 * handled.
 */
package com.bytedance.sdk.open.aweme.handler;

import android.os.Bundle;

public interface RequestDispatcher {

    boolean dispatch(int requestType, Bundle requestBundle, ResponseHandler responseHandler);

}
