package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The central user row: stored at login and for each feed author, read by userid through UserCon
 * and SingleContext. Field names are the JSON keys of the server's user objects. userid is the row
 * key, so createOrUpdate of a freshly parsed profile replaces that user's row.
 */
@DatabaseTable(tableName = "userprofile")
public class UserProfile implements Serializable {

	@DatabaseField
	private int id;

	@DatabaseField(id = true)
	private String userid;

	@DatabaseField
	private String nickname;

	/**
	 * File name on the image host; screens prefix the host.
	 */
	@DatabaseField
	private String avatar;

	@DatabaseField
	private String sex;

	@DatabaseField
	private String age;

	@DatabaseField
	private String job;

	@DatabaseField
	private String address;

	/**
	 * Counts from user/userinfo, held in memory only.
	 */
	private String follows;

	private String byfollows;

	private String photos;

	/**
	 * Contact list letter, held in memory only.
	 */
	private String Sortletter;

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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFollows() {
		return follows;
	}

	public void setFollows(String follows) {
		this.follows = follows;
	}

	public String getByfollows() {
		return byfollows;
	}

	public void setByfollows(String byfollows) {
		this.byfollows = byfollows;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public String getSortletter() {
		return Sortletter;
	}

	public void setSortletter(String sortletter) {
		Sortletter = sortletter;
	}

}
