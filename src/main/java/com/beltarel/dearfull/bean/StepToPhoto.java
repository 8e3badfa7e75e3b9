package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Link row pairing a stepid with a photoid.
 */
@DatabaseTable(tableName = "stepphoto")
public class StepToPhoto implements Serializable {

	/**
	 * Assigned by ORMLite on insert. It stays 0 until the row is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String stepid;

	@DatabaseField
	private String photoid;
}
