/*
 * Carries one news item's fields, mostly bound by SerializedName to same-named keys.
 */
package com.renrorel.clotto.Mobel;

import com.google.gson.annotations.SerializedName;

public class NewsModel {

    @SerializedName("newsImageURL")
    public String newsImageURL;

    @SerializedName("newsLink")
    public String newsLink;

    @SerializedName("newsTitle")
    public String newsTitle;

    @SerializedName("newsViews")
    public String newsViews;

    @SerializedName("newsID")
    public long newsID;

    @SerializedName("newsDate")
    public String newsDate;

    /**
     * Lacks SerializedName, so Gson matches it by field name.
     */
    public String newsKey;
}
