/*
 * Plain, non-Serializable holder for one product: text fields, stock and sales counts, creation,
 * update and expiry times, and a price. Setters store values as given and getters return them,
 * with no validation or derived values.
 */
package com.privoro.model;

public class ProductDetail {
	private String name;
    private String code;
    private String description;
    /**
     * imageUrl is kept as a plain string; nothing here checks or loads it.
     */
    private String imageUrl;
    private String category;
    private String brand;
    private int stock;
    private int sales;
    private long createTime;
    private long updateTime;
    /**
     * expireTime is only stored; nothing in this class compares it with the current time.
     */
    private long expireTime;
    /**
     * price is a long, unlike the int counts, and no unit is recorded here.
     */
    private long price;
    
	public long getUpdateTime() {
		return updateTime;
	}
	public void setSales(int sales) {
		this.sales = sales;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public void setTargetId(int targetId) {
		this.updateTime = targetId;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public long getPrice() {
		return price;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public int getStock() {
		return stock;
	}
	public int getSales() {
		return sales;
	}
	public String getCategory() {
		return category;
	}
	public String getBrand() {
		return brand;
	}				  
	public long getExpireTime() {
		return expireTime;
	}
}
