/*
 * Derives SQLite statements from annotations by reflection: a Table annotation on the class
 * supplies the table name, and Column annotations on its fields supply the column list for create
 * table. For a class without Table each public method returns an empty string.
 */
package org.alralix.db;

import java.lang.reflect.Field;

import org.alralix.annomation.ColumnBinary;
import org.alralix.annomation.ColumnDate;
import org.alralix.annomation.ColumnFloat;
import org.alralix.annomation.ColumnInt;
import org.alralix.annomation.ColumnPrimaryKey;
import org.alralix.annomation.ColumnString;
import org.alralix.annomation.ColumnText;
import org.alralix.annomation.Table;

/**
 * Sqlite相关工具方法
 */
public class DBTools {

	/**
	 * 通过反射机制获取创建表的SQl语句
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getCreateSql(Class clazz) {
		String sql = "";
		if (clazz.isAnnotationPresent(Table.class)) {// 先判断类上面是否有注解
			Table table = (Table) clazz.getAnnotation(Table.class);// 获取注解
			String tableName = table.TableName();

			Field[] field = clazz.getDeclaredFields(); // 获取类所有的字段
			String litterSql = getContent(field);
			// Cuts the comma after the last column, so at least one field must carry a column
			// annotation; otherwise lastIndexOf gives -1 and substring throws.
			String columns = litterSql.substring(0, litterSql.lastIndexOf(","));
			sql = "create table " + tableName + " (" + columns + " )";// 组装SQl 语句
		}
		return sql;
	}

	/**
	 * 获取所有字段对应的数据库的类型
	 * 
	 * @param field
	 * @return
	 */
	private static String getContent(Field[] field) {
		String content = "";
		for (Field f : field) {
			// 得到字段的主键约束。
			f.setAccessible(true);
			// Only the first field carrying both ColumnPrimaryKey and ColumnInt becomes the key,
			// placed first, with its type text taken from the annotation's TYPE; the loop stops
			// there.
			if (f.isAnnotationPresent(ColumnPrimaryKey.class)
					&& f.isAnnotationPresent(ColumnInt.class)) {// 如果有主键注解和是整形的话
				ColumnPrimaryKey c = f.getAnnotation(ColumnPrimaryKey.class);// 获取注解
				content += (f.getName() + c.TYPE().getContent() + ",");
				break;
			}
		}

		for (Field f : field) {
			// 获取字段是否有注解
			f.setAccessible(true);

			// Each other field gets the first matching annotation in this order, e.g.
			// ColumnString(length 20) on name adds 'name varchar(20),'; a key field lacking
			// ColumnInt falls through to the later checks, and unannotated fields are left out.
			if (f.isAnnotationPresent(ColumnInt.class)
					&& !f.isAnnotationPresent(ColumnPrimaryKey.class)) {
				// 整形类型
				content += (f.getName() + " integer,");
			} else if (f.isAnnotationPresent(ColumnText.class)) {
				// 文本
				content += (f.getName() + " text,");
			} else if (f.isAnnotationPresent(ColumnFloat.class)) {
				content += (f.getName() + " float,");
			} else if (f.isAnnotationPresent(ColumnString.class)) {
				ColumnString s = f.getAnnotation(ColumnString.class);
				int length = s.length();
				content += (f.getName() + " varchar(" + length + "),");
			} else if (f.isAnnotationPresent(ColumnDate.class)) {
				content += (f.getName() + " date,");
			} else if (f.isAnnotationPresent(ColumnBinary.class)) {
				content += (f.getName() + " blob,");
			}
		}
		return content;
	}

	/**
	 * 通过反射机制获取删除表的SQl语句
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getDeleteSql(Class clazz) {
		String sql = "";
		if (clazz.isAnnotationPresent(Table.class)) {// 先判断类上面是否有注解
			Table table = (Table) clazz.getAnnotation(Table.class);// 获取注解
			String tableName = table.TableName();
			sql = "drop table if exists " + tableName;
		}

		return sql;
	}

	/**
	 * 直接返回TableName
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getTableName(Class clazz) {
		String tableName = "";
		if (clazz.isAnnotationPresent(Table.class)) {// 先判断类上面是否有注解
			Table table = (Table) clazz.getAnnotation(Table.class);// 获取注解
			tableName = table.TableName();
		}
		return tableName;
	}

}
