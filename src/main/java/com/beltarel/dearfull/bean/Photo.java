/*
 * ORMLite row of table photo holding a photo's created value, file id, local image path, url and
 * thumbnail url, with id generated by the database.
 */
package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "photo")
public final class Photo implements Serializable {
	private static final long serialVersionUID = 422882503058891812L;
	
	@DatabaseField
	private String created;
	/**
	 * 图片ID
	 */
	@DatabaseField(generatedId = true)
	private int id;
	
	/**
	 * 文件id
	 */
	@DatabaseField
	private String photoid;
	
	/**
	 * 本地图片
	 */
	@DatabaseField
	private String localimg;
	
	/**
	 * 图片URL<br/>
	 * 图片地址为服务器中图片的相对位置
	 */
	@DatabaseField
	private String url;

	/**
	 * 图片缩略图URL
	 */
	@DatabaseField
	private String thumb_url;
	
	private int slider;
	
	
	public int getSlider() {
		return slider;
	}

	public void setSlider(int slider) {
		this.slider = slider;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
	
	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
	
	public String getLocalimg() {
		return localimg;
	}

	public void setLocalimg(String localimg) {
		this.localimg = localimg;
	}

	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb_url() {
		// Built from the fixed host prefix and url, not from the thumb_url field; a null url
		// yields the prefix followed by the text null.
		return "http://source.photohost.example/"+url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

}
