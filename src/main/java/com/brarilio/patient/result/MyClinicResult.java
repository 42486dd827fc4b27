/*
 * A Result whose data is a list of collected clinics. Each clinic has its id, name, grouping
 * letter, address, phone and distance, all as strings.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

import java.util.List;

/**
 * The clinics the patient collected, each with the first letter it is grouped under.
 */
public class MyClinicResult extends Result {

    /**
     * Null when the response carries no list.
     */
    private List<MyCLinic> data;

    public List<MyCLinic> getData() {
        return data;
    }

    public class MyCLinic {

        private String unit_id = "";
        private String unit_name = "";
        private String first_letter = "";
        private String company_addr = "";
        private String contact_tel = "";
        /**
         * distance is text, so sorting or comparing by it needs parsing first.
         */
        private String distance = "";

        public String getUnit_id() {
            return unit_id;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getFirst_letter() {
            return first_letter;
        }

        public String getCompany_addr() {
            return company_addr;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public String getDistance() {
            return distance;
        }
    }
}
