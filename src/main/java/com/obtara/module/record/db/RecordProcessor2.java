package com.obtara.module.record.db;

import com.obtara.common.service.publish.bean.model.RecordBase;

/**
 * record处理器
 */
public interface RecordProcessor2 {

	/**
	 * 通过抽象类创建一个对应的具体类
	 * @param base RecordBase
	 * @return 具体的子类
	 */
	RecordBase process(RecordBase base);
}
