/*
 * Maps one entity class to one SQLite table. The constructor reads the entity type from the
 * subclass's generic argument and the table name from its Table annotation, then prebuilds insert
 * and update SQL from the field list BeanTools reports. Each operation runs on the supplied
 * SQLiteDatabase and, unless isTransaction is true, closes it in finally, so a non-transactional
 * DAO needs openDataBase with an open connection before its next call. getEntityFromCursor turns
 * result rows back into entities by matching column names to field names.
 */
package org.alralix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.alralix.tools.BeanTools;

/**
 * Sqlite数据库操作基类，根据实体类的字段生成insert/update语句并完成对象与记录之间的映射
 * 字段映射中包含id字段，生成语句和取值时会去除id字段
 */
@SuppressWarnings("serial")
public abstract class BaseDao<T extends Serializable> implements AbstractDao<T>{
	/**
	 * 为true时操作后不关闭连接
	 */
	private boolean isTransaction = false;
	
	
	/**
	 * Sqlite连接
	 */
	private SQLiteDatabase dataBase = null;
	
	/**
	 * 主键别称
	 */
	protected String mPrimaryKey = "id";
	
	/**
	 * 实际使用对象
	 */
	protected Class<T> entityClass;
	
	/**
	 * SQL表中这个业务对象对应的表名
	 */
	protected String tableName;
	
	/**
	 * Built by initSaveSql; its placeholders pair one-to-one, in field order, with the array from
	 * getSaveValue.
	 */
	protected String saveSql;
	
	/**
	 * Built by initUpdateSql; getUpdateValue supplies the values in the same order with the id
	 * last, for the where clause.
	 */
	protected String updateSql;
	
	/**
	 * 基于其顺序排列的字段索引
	 */
	protected int[] fieldPostion;

	/**
	 * 基Dao的构造器，找到其中的Entity
	 */
	@SuppressWarnings("unchecked")
	protected BaseDao(Context context,SQLiteDatabase dataBase,boolean isTransaction) {
		// Order matters: tableName must exist before the SQL builders run, and dataBase must be
		// set before initFieldPostion, which queries the table.
		entityClass = (Class<T>) BeanTools.getGenericClass(getClass()); 
		tableName = DBTools.getTableName(entityClass);
		saveSql = initSaveSql();
		this.dataBase = dataBase;
		this.isTransaction = isTransaction;
		updateSql = initUpdateSql();
		// initFieldPostion closes only its cursor, so the connection is still open for the first
		// operation even without a transaction.
		fieldPostion = initFieldPostion();
	}
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}


	public String getSaveSql() {
		return saveSql;
	}

	public void setSaveSql(String saveSql) {
		this.saveSql = saveSql;
	}

	public String getUpdateSql() {
		return updateSql;
	}

	public void setUpdateSql(String updateSql) {
		this.updateSql = updateSql;
	}	
	
	/**
	 * 打开Sqlite数据库连接
	 * @param dataBase
	 */
	protected void openDataBase(SQLiteDatabase dataBase,boolean isTransaction){
		this.dataBase = dataBase;
		this.isTransaction = isTransaction; 
	}
	
	public boolean save(T entity) {
		try {
			// Reflection errors from getSaveValue are caught below like SQL errors.
			dataBase.execSQL(saveSql,getSaveValue(entity));			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		// false only when the insert threw, e.g. on a constraint or a closed connection.
		return false;
	}
	public long save(ContentValues content){
		try {
			// insert returns the new row id, or -1 when SQLite reports a failure; the 0 below is
			// reached only if the call threw.
			return dataBase.insert(tableName, null, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		return 0 ;
	}
	
	public void remove(Object... pks){
		try {
			if(pks.length>0){
				// One placeholder per key: three keys give 'delete from t where id in(?,?,?)'.
				// With no keys nothing runs, though the connection is still closed.
				StringBuilder sb = new StringBuilder();
				for(@SuppressWarnings("unused") Object object : pks){
					sb.append("?").append(",");
				}
				sb.deleteCharAt(sb.length()-1);
				dataBase.execSQL("delete from "  + tableName + " where "+mPrimaryKey+" in("+sb+")",pks);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
	}
	public int removeByField(String fieldName,String fieldValue){
		try {
			// Returns the number of deleted rows; fieldName is placed into the SQL as text while
			// the value is bound.
			return dataBase.delete(tableName, fieldName +"=?", new String[]{fieldValue});			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		return 0 ;
	}
	public int removeByCondition(String whereClause, String[] whereArgs){
		try {
			return dataBase.delete(tableName, whereClause, whereArgs);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		return 0 ;
	}
	public void removeBySQL(String sql){
		try {
			dataBase.execSQL(sql);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
	}
	public int updateByPrimaryKey(String primaryKeyValue,ContentValues contentValues){
		try {
			// The key column is whatever mPrimaryKey holds now; the count of updated rows is
			// returned, or 0 if the call threw.
			return 	dataBase.update(tableName, contentValues, mPrimaryKey + "=?", new String[]{primaryKeyValue});
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		return 0 ;
	}
	public int update(ContentValues values,String whereClause,String[] whereArgs){
		try {
			return 	dataBase.update(tableName, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		return 0 ;
	}
	public void upDate(T entity) {
		try {
			// getUpdateValue puts the id last so it binds to the where placeholder of updateSql.
			dataBase.execSQL(updateSql,getUpdateValue(entity));			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		
	}
	public boolean isExistsById(String primaryKey){
		try {
			return  isExistsByField(mPrimaryKey, primaryKey);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		return false;
	}
	public boolean isExistsByField(String fieldName,String fieldValue){
		boolean isExists = false;
		StringBuilder selectSql = new StringBuilder();
		// For example, field name gives 'SELECT COUNT(*) FROM t WHERE name =?' with the value
		// bound.
		selectSql.append("SELECT COUNT(*) FROM ").append(tableName).append(" WHERE ").append(fieldName).append(" =?");
		try {
			isExists = isExistsBySQL(selectSql.toString(), new String[]{fieldValue});			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		return isExists;
	}
	public boolean isExistsBySQL(String selectSql,String[] selectionArgs){
		Cursor cursor = null;
		boolean isExists = false;
		try {
			cursor = dataBase.rawQuery(selectSql.toString(),selectionArgs);
			if (cursor.moveToFirst()) {
				// True only when the count in the first column is above zero; no row or a failed
				// query leaves false.
				isExists = cursor.getInt(0) > 0;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(cursor);
			}else if(cursor!=null){
				cursor.close();
			}
		}
		return isExists;
	}
	/**
	 * 根据主键返回数据
	 */
	public T queryByPrimaryKey(Object primaryKey) {
		
		// A key with no row gives null, as in queryForObject.
		Cursor cursor = dataBase.rawQuery("select * from "  + tableName + " where "+mPrimaryKey+"=?",new String[]{String.valueOf(primaryKey)});
		try {
			// A fresh cursor starts before the first row, so moveToNext reads the first match
			// only.
			return cursor.moveToNext() ? getEntityFromCursor(cursor) : null;
		} finally{
			if(!isTransaction){
				closeDatabase(cursor);
			}else{
				cursor.close();
			}
		}
	}
	
	/**
	 * 根据Sql查询第一条记录对应的对象
	 */
	public T queryForObject(String sql,String[] args) {
		Cursor cursor = null;
		T object = null;
		try {
			// No catch here: SQL errors reach the caller, while finally still closes the cursor.
			cursor = dataBase.rawQuery(sql,args);
			if (cursor.moveToFirst()) {
				object = getEntityFromCursor(cursor);
			}
		} finally{
			if(!isTransaction){
				closeDatabase(cursor);
			}else if(cursor!=null){
				cursor.close();
			}
		}
		return object;
	}
	@Override
	public List<T> queryPageData(int page,int pageSize) {
		List<T> entities = new ArrayList<T>(0);
		 
		// page is bound as LIMIT's row offset: page=20, pageSize=10 skips 20 rows and returns up
		// to 10.
		Cursor cursor = dataBase.rawQuery("select * from "  + tableName + " limit ?, ?",new String[]{String.valueOf(page),String.valueOf(pageSize)});
		try {
			while(cursor.moveToNext()){
				entities.add(getEntityFromCursor(cursor));
			}
		} finally{
			if(!isTransaction){
				closeDatabase(cursor);
			}else{
				cursor.close();
			}
		}
		return entities;
	}

	public List<T> queryPageData(String sql,String[] selectionArgs){
		Cursor cursor = null;
		try{
			cursor = dataBase.rawQuery(sql, selectionArgs);
			List<T> entities = new ArrayList<T>();
			while(cursor.moveToNext()){
				entities.add(getEntityFromCursor(cursor));
			}
			return entities;
		}
		finally{
			if(!isTransaction){
				closeDatabase(cursor);
			}else if(cursor!=null){
				cursor.close();
			}
		}
	}
	public List<T> queryPageData(String[]  columns, String selection, String[]  selectionArgs, String groupBy, String  having,String  orderBy, String  limit){
		Cursor cursor = null;
		try{
				// Arguments pass straight to SQLiteDatabase.query, so null columns select every
				// column and a null limit returns all rows.
				cursor = dataBase.query (tableName, columns, selection, selectionArgs, groupBy, having, orderBy,limit);
				List<T> entities = new ArrayList<T>();
				while(cursor.moveToNext()){
					entities.add(getEntityFromCursor(cursor));
				}
		 return entities;
		}
		finally{
			if(!isTransaction){
				closeDatabase(cursor);
			}else if(cursor!=null){
				cursor.close();
			}
		}
		
	}
	
	public long getCount(String sql,String[] args) {
		Cursor cursor = null;
		try {
			cursor = dataBase.rawQuery(sql,args);
			// Returns the first column of the first row, e.g. a COUNT(*); no row or an error gives
			// 0.
			while (cursor.moveToNext()) {
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(cursor);
			}else if(cursor!=null){
				cursor.close();
			}
		}
		return 0 ;
	}
	
	/**
	 * 用于生成insert sql directly
	 * @return
	 */
	 @SuppressWarnings("unchecked")
	protected String initSaveSql(){
		 String[] fieldName = (String[]) BeanTools.getAllField(entityClass).get("fieldName");
		 StringBuffer bufferName = new StringBuffer();
		 StringBuffer bufferExpr = new StringBuffer();
		 for(String tmp : fieldName){
			 // Only a field literally named 'id' is left out, whatever mPrimaryKey holds; fields
			 // id, name, age give 'insert into t(name,age) values(?,?)'.
			 if(!tmp.equals("id")){
				 bufferName.append(tmp).append(',');
				 bufferExpr.append("?,");
			 }
		 }
		bufferName.deleteCharAt(bufferName.length()-1);
		bufferExpr.deleteCharAt(bufferExpr.length()-1);
		String sql = "insert into "+tableName+"("+bufferName.toString()+") values("+bufferExpr.toString()+")";
		return sql;
	}
	
	@SuppressWarnings("unchecked")
	protected String initUpdateSql(){
		 String[] fieldName = (String[]) BeanTools.getAllField(entityClass).get("fieldName");
		 StringBuffer sqlBuffer = new StringBuffer();
		 sqlBuffer.append("update "+tableName+" set ");
		 for(String tmp : fieldName){
			 if(!tmp.equals("id")){
				 sqlBuffer.append(tmp).append("=?, ");
			 }
		 }
		 // Deletes the comma of the final ', ' but keeps its space, so fields id, name, age give
		 // 'update t set name=?, age=? where id=?'.
		 sqlBuffer.deleteCharAt(sqlBuffer.length()-2);
		 sqlBuffer.append("where "+mPrimaryKey+"=?");
		 return sqlBuffer.toString();
	}
	
	@SuppressWarnings("unchecked")
	protected Object[] getSaveValue(T entity) throws IllegalAccessException,NoSuchFieldException
	{
		 String[] fieldName = (String[]) BeanTools.getAllField(entityClass).get("fieldName");
		 int nameLength = fieldName.length;
		 // One slot fewer than fields, so the entity must have exactly one field named 'id';
		 // values fill in field order to match saveSql.
		 Object[] valueItem = new Object[nameLength-1];
		 int i = 0;
		 for(String item :fieldName){
		    if("id".equals(item.toString())){
		    	continue;
		    }
			Object value= BeanTools.getPrivateProperty(entity,item);
			valueItem[i++]=value;
		 }
		 return valueItem;
	}
	
	/**
	 * 用于UPDATE时，根据实例生成相应的Update Value数组，id值放在最后
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	protected Object[] getUpdateValue(T entity) throws Exception{
		 String[] fieldName = (String[]) BeanTools.getAllField(entityClass).get("fieldName");
		 int nameLength = fieldName.length;
		 Object[] valueItem = new Object[nameLength-1];
		 int i = 0;
		 int id = 0;
		 for(String item :fieldName){
		    if("id".equals(item.toString())){
		    	// The cast requires the id value to be an Integer; anything else throws
		    	// ClassCastException, caught by upDate.
		    	id = (Integer) BeanTools.getPrivateProperty(entity, item);
		    	continue;
		    }
			Object value= BeanTools.getPrivateProperty(entity,item);
			valueItem[i++]=value;
		 }
		 Object[] valueItemLast = new Object[nameLength];
		 System.arraycopy(valueItem, 0, valueItemLast, 0, valueItem.length);
		 // For example, id=7, name="a", age=3 gives {"a", 3, 7}.
		 valueItemLast[nameLength-1] = id;
		 return valueItemLast;
	}
	/**
	 * 根据字段名查找各字段在表中的列索引
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected int[] initFieldPostion(){
		Cursor cursor = null;
		try {
			 String[] fieldName = (String[]) BeanTools.getAllField(entityClass).get("fieldName");
			 int nameLength = fieldName.length;
			 int[] fieldPostion = new int[nameLength];
			 String sql = "select * from "  + tableName + " limit ?, ?";
			 // Reads at most two rows only to learn the column order; on an empty table the loop
			 // is skipped and every position stays 0.
			 cursor = dataBase.rawQuery(sql,new String[]{"0","2"});
			 if(cursor.moveToNext()){
			 	  for(int i = 0;i<nameLength;i++){
					  // getColumnIndex gives -1 for a field without a matching column.
					  fieldPostion[i] = cursor.getColumnIndex(fieldName[i]);
				  }
				  return fieldPostion;
			 }

			 return fieldPostion;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing table, leaves fieldPostion null.
			return null;
		}
		finally{
			// Only the cursor is closed here; the connection stays open whatever isTransaction
			// says.
			if(cursor!=null){
				cursor.close();
			}
		}
		 
	}
	
	/**
	 * 从游标当前行生成实体对象
	 * @return
	 */
	public T getEntityFromCursor(Cursor cursor)
	{
		// The field list is fetched again for every row mapped.
		Map<Object, Object> item = BeanTools.getAllField(entityClass);
		String[] fieldName = (String[])item.get("fieldName");
		Class<?>[] fieldType = (Class<?>[])item.get("fieldType");
		int nameLength = fieldName.length;
		T entity = null;
		try{
					// Needs an accessible no-argument constructor; if it fails, the error is
					// printed and null returned.
					entity = entityClass.newInstance();
					for(int i = 0;i<nameLength;i++){
						String fieldTypeName = fieldType[i].getSimpleName();
						// The column is looked up in this cursor, whose columns may differ from the
						// table's. A NULL column, or one the cursor lacks, leaves the field at its
						// constructor value. Types are matched by simple name, so only String, int,
						// long, float and byte[] fields are filled; a blob is read with getBlob, as
						// getString throws on it.
						int column = cursor.getColumnIndex(fieldName[i]);
						// For byte[] the empty string only marks the column as present; the bytes
						// come from getBlob below. For example, an int field age over a column
						// holding 30 gets "30", then Integer.parseInt gives 30.
						String db_data = column < 0 || cursor.isNull(column) ? null : "byte[]".equals(fieldTypeName) ? "" : cursor.getString(column);
						if(db_data != null){
						if("String".equals(fieldTypeName))
						{
							BeanTools.setFieldValue(entity,fieldName[i],db_data);
						}
						else if("int".equals(fieldTypeName))
						{
							BeanTools.setFieldValue(entity,fieldName[i],Integer.parseInt(db_data));
						}
						else if("long".equals(fieldTypeName))
						{
							BeanTools.setFieldValue(entity,fieldName[i],Long.parseLong(db_data));
						}
						else if("float".equals(fieldTypeName))
						{
							BeanTools.setFieldValue(entity,fieldName[i],Float.parseFloat(db_data));
						}
						else if("byte[]".equals(fieldTypeName))
						{
							BeanTools.setFieldValue(entity,fieldName[i],cursor.getBlob(column));
						}
						}
					}
					return entity;
		} 
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		// Reached after an exception: the entity is null if construction failed, or partly filled
		// if a later field failed, e.g. a non-numeric string for an int.
		return entity;
	}
	
	public void execSQL(String sql){
		try {
			dataBase.execSQL(sql);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		
	}
	/**
	 * 执行sql,例如：UPDATE stu SET sex = ?, number = ? WHERE _id = ?
	 * @param sql
	 * @param bindArgs
	 */
	public void execSQL(String sql,Object[] bindArgs){
		try {
			// bindArgs bind to the ? placeholders in order, as in the example above.
			dataBase.execSQL(sql,bindArgs);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(!isTransaction){
				closeDatabase(null);
			}
		}
		
	}
	public String getPrimaryKey() {
		return mPrimaryKey;
	}
	public void setPrimaryKey(String primaryKey) {
		this.mPrimaryKey = primaryKey;
	}
	public void closeDatabase(Cursor cursor){
		if(dataBase!=null){
			// A null cursor is skipped, so write methods pass null.
			dataBase.close();
		}
		if(cursor!=null){
			cursor.close();
		}
		
	}
}
