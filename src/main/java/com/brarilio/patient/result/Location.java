package com.brarilio.patient.result;

import java.util.List;

/**
 * Provinces, cities and areas from assets/loca.json. The nested classes are static so Gson can
 * build them without an enclosing instance.
 */
public class Location {

    private List<ChinaEntity> china;

    public List<ChinaEntity> getChina() {
        return china;
    }

    public static class ChinaEntity {

        private String name = "";
        private List<CityEntity> city;

        public String getName() {
            return name;
        }

        public List<CityEntity> getCity() {
            return city;
        }

        public static class CityEntity {

            private String name = "";
            private List<String> area;

            public String getName() {
                return name;
            }

            public List<String> getArea() {
                return area;
            }
        }
    }
}
