/*
 * Holds a dated set of academy entries: a raw date, its display string, and a list of records,
 * each a titled list of label-and-text pairs read through getters.
 */
package com.renrorel.clotto.Mobel;

import java.util.List;

public class AcademyModel {

    public String date;
    public String date_string;
    /**
     * This has no setter, and getAcademyRecord returns this same list reference, so it stays null
     * until assigned and any edits made through the returned list show here.
     */
    public List<AcademyRecord> dataList;

    public void setDate(String date){
        this.date = date;
    }

    public void setDateString(String date_string){
        this.date_string = date_string;
    }

    public String getDate(){
        return date;
    }

    public String getDateString(){
        return date_string;
    }

    public List<AcademyRecord> getAcademyRecord(){
        return dataList;
    }

    public static class AcademyRecord{

        private String title;
        private List<ContentRecord> content;

        public String getTitle() { return title; }

        public List<ContentRecord> getContent(){
            return content;
        }

        public static class ContentRecord{

            public String label;
            public String text;

            public String getLabel() {
                return label;
            }

            public String getText() {
                return text;
            }
        }
    }

}
