/*
 * Marks an integer field as the table's primary key; TYPE picks the SQL fragment written after the
 * column name.
 */
package org.alralix.annomation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键列，须与ColumnInt同时使用；TYPE的内容紧跟在列名之后写入建表语句
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColumnPrimaryKey {

	PrimaryKeyType TYPE() default PrimaryKeyType.AUTO_INCREMENT;

	enum PrimaryKeyType {
		/** 自增整型主键 */
		AUTO_INCREMENT(" integer primary key autoincrement"),
		/** 非自增整型主键 */
		NOT_AUTO_INCREMENT(" integer primary key");

		/**
		 * content starts with a space so it joins the name directly, e.g. "id" becomes "id integer
		 * primary key".
		 */
		private final String content;

		PrimaryKeyType(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}
	}
}
