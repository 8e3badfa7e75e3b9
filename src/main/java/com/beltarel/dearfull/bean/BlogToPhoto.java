package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Link row pairing a blogid with a photoid.
 */
@DatabaseTable(tableName = "blogphoto")
public class BlogToPhoto implements Serializable {

	/**
	 * Assigned by ORMLite on insert. It stays 0 until the row is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String blogid;

	@DatabaseField
	private String photoid;
}
