/*
 * A Result whose data lists the followed doctors. Each doctor has an id, name, years of work,
 * expertise, sex and photo path, all as strings.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

import java.util.List;

/**
 * The doctors the patient follows.
 */
public class MyDoctorResult extends Result {

    /**
     * Null when the response carries no list.
     */
    private List<MyDoctor> data;

    public List<MyDoctor> getData() {
        return data;
    }

    public class MyDoctor {

        /**
         * steward_id is the value a doctor's detail screen is opened with, as FindDoctorActivity
         * does with its own doctor type.
         */
        private String steward_id = "";
        private String real_name = "";
        /**
         * Years arrive as text. FindDoctorActivity treats an empty value of the same-named field
         * as nothing to show.
         */
        private String work_years = "";
        private String expertise = "";
        private String sex = "";
        private String photo_img = "";

        public String getSteward_id() {
            return steward_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getWork_years() {
            return work_years;
        }

        public String getExpertise() {
            return expertise;
        }

        public String getSex() {
            return sex;
        }

        public String getPhoto_img() {
            return photo_img;
        }
    }
}
