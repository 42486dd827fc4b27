/*
 * A Result whose data is a list of the patient's cases. Each case carries its clinic name, time,
 * doctor name, notes and two lists of image thumbnails.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

import java.util.List;

/**
 * The patient's cases, with the thumbnails of their case and prescription images.
 */
public class MyCaseResult extends Result {

    /**
     * Null when the response carries no list, so callers check before iterating.
     */
    private List<Case> data;

    public List<Case> getData() {
        return data;
    }

    public class Case {

        /**
         * The case id is kept as a string.
         */
        private String id = "";
        private String unit_name = "";
        private String add_time = "";
        private String steward_name = "";
        private String case_info = "";
        /**
         * Both image lists are null when the response omits them, so callers must check before
         * iterating.
         */
        private List<String> case_img_thumb;
        private List<String> prescription_img_thumb;

        public String getId() {
            return id;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getSteward_name() {
            return steward_name;
        }

        public String getCase_info() {
            return case_info;
        }

        public List<String> getCase_img_thumb() {
            return case_img_thumb;
        }

        public List<String> getPrescription_img_thumb() {
            return prescription_img_thumb;
        }
    }
}
