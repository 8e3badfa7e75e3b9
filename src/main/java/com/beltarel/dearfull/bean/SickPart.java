/*
 * ORMLite row of table sickpart with a generated id, sick_name, buweiid as text and buwei_name. It
 * also carries two in-memory fields, a sort letter read by SickPinyinComparator and a list of
 * SickInfo, neither stored as a column.
 */
package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "sickpart")
public class SickPart implements Serializable{


	/**
	 * 内部ID
	 */
	@DatabaseField(generatedId = true)
	private int id;              
	
	@DatabaseField
	private String sick_name;
	
	@DatabaseField
	private String buweiid;
	
	@DatabaseField
	private String buwei_name;
	
	private String Sortletter;
	
	/**
	 * Not persisted, so it stays null after a load until setSickInfos is called.
	 */
	private List<SickInfo> sickInfos; 
	
	public String getSortletter() {
		return Sortletter;
	}

	public void setSortletter(String sortletter) {
		Sortletter = sortletter;
	}

	public List<SickInfo> getSickInfos() {
		return sickInfos;
	}

	public void setSickInfos(List<SickInfo> sickInfos) {
		this.sickInfos = sickInfos;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSick_name() {
		return sick_name;
	}

	public void setSick_name(String sick_name) {
		this.sick_name = sick_name;
	}

	public String getBuweiid() {
		return buweiid;
	}

	public void setBuweiid(String buweiid) {
		this.buweiid = buweiid;
	}

	public String getBuwei_name() {
		return buwei_name;
	}

	public void setBuwei_name(String buwei_name) {
		this.buwei_name = buwei_name;
	}

}
