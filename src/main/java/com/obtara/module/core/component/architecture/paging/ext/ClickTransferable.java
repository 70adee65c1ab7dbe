/*
 * A single-method contract in which the implementer binds the given listener to the given inner
 * view.
 */
package com.obtara.module.core.component.architecture.paging.ext;

import android.view.View;

/**
 * 定义ViewHolder将内部View的点击事件向上传递
 */
public interface ClickTransferable {

    void setOnTransferClickListener(View view, View.OnClickListener clickListener);

}
