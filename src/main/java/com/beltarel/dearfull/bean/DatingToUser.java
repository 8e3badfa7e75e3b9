/*
 * ORMLite row of table datinguser pairing a datingid with a userid, with id generated by the
 * database on insert.
 */
package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "datinguser")
public class DatingToUser implements Serializable {
	
	@DatabaseField(generatedId = true)
	private int id;               
	
	/**
	 * Both ids are plain int columns; no foreign-key mapping is declared here.
	 */
	@DatabaseField
	private int datingid;        
	
	@DatabaseField
	private int userid;        

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDatingid() {
		return datingid;
	}

	public void setDatingid(int datingid) {
		this.datingid = datingid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}
	
	
}
