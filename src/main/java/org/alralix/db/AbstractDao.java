package org.alralix.db;

import java.io.Serializable;
import java.util.List;

/**
 * Dao接口
 */
public interface AbstractDao<T> extends Serializable {

	/**
	 * 分页查询：page为起始行偏移，pageSize为行数
	 */
	List<T> queryPageData(int page, int pageSize);
}
