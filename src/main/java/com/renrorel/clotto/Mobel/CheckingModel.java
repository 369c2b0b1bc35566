package com.renrorel.clotto.Mobel;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Model class for a lottery checking result. The prizes are read from
 * {@code dataList} by their keys.
 */
public class CheckingModel {

    /**
     * Declared as a raw Map, so its nested values reach callers untyped and must be cast.
     */
    @SerializedName("dateHistory")
    private Map dateHistory;

    @SerializedName("date")
    private String date;

    @SerializedName("date_string")
    private String dateString;

    /**
     * Keys are prize types such as "lot-one", and each value lists the numbers for that prize.
     */
    @SerializedName("dataList")
    private Map<String, List<String>> dataList;

    private List<String> firstPrize;

    private List<String> lastTwoPrize;

    private List<String> lastThreePrize;

    private List<String> firstThreePrize;

    private List<String> secondPrize;

    private List<String> thirdPrize;

    private List<String> forthPrize;

    private List<String> fifthPrize;

    private List<String> nearOnePrize;

    /**
     * To get date value
     * @return String date
     */
    public String getDate(){
        return date;
    }

    /**
     * To get the date as display text
     * @return String of date of checking result
     */
    public String getDateString(){
        return dateString;
    }

    /**
     * Result of checking in Key-Value pair.
     *
     * @return Map of Prize Type as Key and the prize number as value
     */
    public Map<String, List<String>> getCheckingRecord(){
        return dataList;
    }

    /**
     * @return the raw Map
     */
    public Map getDateHistory(){
        return dateHistory;
    }

    /**
     * Each prize getter looks up a fixed key in dataList, so the key strings must match the JSON
     * exactly. A missing key gives null, and a null dataList throws NullPointerException.
     */
    public List<String> getFirstPrize(){
        return dataList.get("lot-one");
    }

    public List<String> getLastTwoPrize(){
        return dataList.get("lot-two");
    }

    public List<String> getLastThreePrize(){
        return dataList.get("lot-three");
    }

    public List<String> getFirstThreePrize(){
        return dataList.get("lot-three-first");
    }

    public List<String> getSecondPrize(){
        return dataList.get("second-rew");
    }

    public List<String> getThirdPrize(){
        return dataList.get("third-rew");
    }

    public List<String> getForthPrize(){
        return dataList.get("forth-rew");
    }

    public List<String> getFifthPrize(){
        return dataList.get("fifth-rew");
    }

    public List<String> getNearOnePrize(){
        return dataList.get("near-one");
    }

}
