package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A user following this userid (otherid), as user/byfollows lists them.
 */
@DatabaseTable(tableName = "byfollows")
public class ByFollows implements Serializable {

	/**
	 * Assigned by ORMLite on insert. It stays 0 until the row is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String userid;

	@DatabaseField
	private String otherid;
}
