/*
 * Serializable description of one goods item: identity, category and brand ids, display strings
 * and links, prices, stock and purchase limits, shipping figures, counters and status, plus lists
 * of MediaItem images and TradeRecord skus and a LocationInfo. It has no logic of its own: each
 * setter stores its argument and each getter returns the stored field, so ProjectInfo's items and
 * any other reader see exactly what was set.
 */
package com.privoro.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID, so the JVM derives one from the class shape; adding,
 * removing or retyping a field makes data serialized before the change fail to read back with
 * InvalidClassException.
 */
public class GoodsInfo implements Serializable{
    /**
     * goodsId is a long while categoryId and brandId are ints, so ids above Integer.MAX_VALUE fit
     * only here.
     */
    private long goodsId;
    private String goodsName;
    private int categoryId;
    private int brandId;
    private String coverImage;
    private String detailUrl;
    private String shareUrl;
    /**
     * Prices are whole ints with no unit recorded in this class; nothing converts them or compares
     * salePrice with marketPrice.
     */
    private int salePrice;
    private int marketPrice;
    private String unit;
    /**
     * stockCount, minBuy and maxBuy are stored as given; no setter checks that minBuy is at most
     * maxBuy or that counts are non-negative.
     */
    private int stockCount;
    private int minBuy;
    private int maxBuy;
    private String specText;
    /**
     * weight and freight are ints with no unit recorded here.
     */
    private int weight;
    private int freight;
    private String remark;
    private String keywords;
    private long createTime;
    /**
     * score, sales, comments and views are plain counters that this class never increments itself.
     */
    private int score;
    private int sales;
    private int comments;
    private int views;
    private int status;
    /**
     * The list and location setters keep the caller's references rather than copies, so later
     * edits show through the getters; all three are null until set, and serializing succeeds only
     * when the list implementations are Serializable.
     */
    private List<MediaItem> images;
    private List<TradeRecord> skus;
    private LocationInfo location;
    public int getStockCount() {
        return stockCount;
    }
    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }
    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }
    public void setLocation(LocationInfo location) {
        this.location = location;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public void setSkus(List<TradeRecord> skus) {
        this.skus = skus;
    }
    public long getGoodsId() {
        return goodsId;
    }
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
    public void setImages(List<MediaItem> images) {
        this.images = images;
    }
    public String getGoodsName() {
        return goodsName;
    }
    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public int getBrandId() {
        return brandId;
    }
    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }
    public void setSpecText(String specText) {
        this.specText = specText;
    }
    public String getCoverImage() {
        return coverImage;
    }
    public void setMinBuy(int minBuy) {
        this.minBuy = minBuy;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getDetailUrl() {
        return detailUrl;
    }
    public void setMaxBuy(int maxBuy) {
        this.maxBuy = maxBuy;
    }
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
    public int getSalePrice() {
        return salePrice;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public int getMarketPrice() {
        return marketPrice;
    }
    public void setSales(int sales) {
        this.sales = sales;
    }
    public String getUnit() {
        return unit;
    }
    public void setComments(int comments) {
        this.comments = comments;
    }
    public int getMinBuy() {
        return minBuy;
    }
    public void setViews(int views) {
        this.views = views;
    }
    public int getMaxBuy() {
        return maxBuy;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getSpecText() {
        return specText;
    }
    public void setWeight(int weight) {
        this.weight = weight;
    }
    public String getRemark() {
        return remark;
    }
    public void setFreight(int freight) {
        this.freight = freight;
    }
    public String getKeywords() {
        return keywords;
    }
    public long getCreateTime() {
        return createTime;
    }
    public int getScore() {
        return score;
    }
    public int getSales() {
        return sales;
    }
    public int getComments() {
        return comments;
    }
    public int getStatus() {
        return status;
    }
    public String getShareUrl() {
        return shareUrl;
    }
    public List<TradeRecord> getSkus() {
        return skus;
    }
    public int getWeight() {
        return weight;
    }
    public int getFreight() {
        return freight;
    }
    public List<MediaItem> getImages() {
        return images;
    }
    public LocationInfo getLocation() {
        return location;
    }
    
}
