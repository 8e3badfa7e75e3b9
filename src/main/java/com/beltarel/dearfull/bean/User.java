/*
 * Persisted through ORMLite with a generated int key and a text userid; the plain accessors let
 * callers fill the non-column fields after a query.
 */
package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A user row looked up by userid. The sort letter and favorites are held in memory only.
 */
@DatabaseTable(tableName = "user")
public class User implements Serializable {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String userid;

	/**
	 * Not a column, so a row read back has it null until set again.
	 */
	private String Sortletter;

	/**
	 * Held by reference; setFavoriteList does not copy the list.
	 */
	private List<String> favoriteList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSortletter() {
		return Sortletter;
	}

	public void setSortletter(String sortletter) {
		Sortletter = sortletter;
	}

	public List<String> getFavoriteList() {
		return favoriteList;
	}

	public void setFavoriteList(List<String> favoriteList) {
		this.favoriteList = favoriteList;
	}

}
