/*
 * Holds one carousel slide as read from JSON by Gson: its identifiers, the referenced item id, a
 * slide type string, the image reference and an int position. Each field is private with a getter
 * and no setter, so after construction or deserialization its values cannot be changed through
 * this class.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Carousel implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("itemId")
    private String itemId;

    @SerializedName("slideType")
    private String slideType;

    @SerializedName("carouselTypeId")
    private String carouselTypeId;

    @SerializedName("slideImage")
    private String slideImage;

    /**
     * Gson leaves this at 0 when the JSON omits the key.
     */
    @SerializedName("slideOrder")
    private int slideOrder;


    public Carousel(String id, String itemId, String slideType, String carouselTypeId, String slideImage, int slideOrder) {
        this.id = id;
        this.itemId = itemId;
        this.slideType = slideType;
        this.carouselTypeId = carouselTypeId;
        this.slideImage = slideImage;
        this.slideOrder = slideOrder;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSlideType() {
        return slideType;
    }

    public String getCarouselTypeId() {
        return carouselTypeId;
    }

    public String getSlideImage() {
        return slideImage;
    }

    public int getSlideOrder() {
        return slideOrder;
    }
}
