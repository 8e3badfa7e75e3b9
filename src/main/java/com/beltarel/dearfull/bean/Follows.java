package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A user this userid follows (otherid), as user/follows lists them.
 */
@DatabaseTable(tableName = "follows")
public class Follows implements Serializable {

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
