package com.obtara.common.sdk.downloader.taskqueue;

import java.io.Serializable;

/**
 * @title 任务回调接口
 *
 */

public interface ITaskCallback extends Serializable {
}
