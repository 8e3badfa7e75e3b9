/*
 * ORMLite entity for table dating: a generated int key plus one content column, with plain getters
 * and setters for both.
 */
package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A dating entry; the grids show its content.
 */
@DatabaseTable(tableName = "dating")
public class Dating implements Serializable {

	/**
	 * Set by ORMLite on insert; 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
