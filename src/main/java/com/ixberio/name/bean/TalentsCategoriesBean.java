/*
 * Holds one name's grid analysis as flat strings under data: a score, the five values tian, di,
 * ren, wai and zong, two more strings for each of those five under the five_analysis_ and
 * five_grid_ prefixes, the stroke table and four closing texts. Values come only from the
 * deserializer, matched by field name, since nothing here assigns them; a key the answer leaves
 * out reads null.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of getNameDetail "threeAndFive": the five grids of a name.
 */
public class TalentsCategoriesBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as text, like every scalar here, so a caller that needs a number parses it and
         * handles text that is not one.
         */
        private String three_five_score;
        private String tian;
        private String di;
        private String ren;
        private String wai;
        private String zong;
        /**
         * The only nested field: a list of string lists, with no length fixed at either level by
         * this class, so callers check sizes before indexing.
         */
        private List<List<String>> name_stroke;
        /**
         * Each of the five names appears three times, bare, with five_analysis_ and with
         * five_grid_; adding another grid means a field and a getter in each group.
         */
        private String five_analysis_tian;
        private String five_analysis_di;
        private String five_analysis_ren;
        private String five_analysis_wai;
        private String five_analysis_zong;
        private String five_grid_tian;
        private String five_grid_di;
        private String five_grid_ren;
        private String five_grid_wai;
        private String five_grid_zong;
        private String meaning;
        private String lucky_base;
        private String success_lucky;
        private String communication_lucky;
        private String character_feature;

        public String getThree_five_score() {
            return three_five_score;
        }

        public String getTian() {
            return tian;
        }

        public String getDi() {
            return di;
        }

        public String getRen() {
            return ren;
        }

        public String getWai() {
            return wai;
        }

        public String getZong() {
            return zong;
        }

        public List<List<String>> getName_stroke() {
            return name_stroke;
        }

        public String getFive_analysis_tian() {
            return five_analysis_tian;
        }

        public String getFive_analysis_di() {
            return five_analysis_di;
        }

        public String getFive_analysis_ren() {
            return five_analysis_ren;
        }

        public String getFive_analysis_wai() {
            return five_analysis_wai;
        }

        public String getFive_analysis_zong() {
            return five_analysis_zong;
        }

        public String getFive_grid_tian() {
            return five_grid_tian;
        }

        public String getFive_grid_di() {
            return five_grid_di;
        }

        public String getFive_grid_ren() {
            return five_grid_ren;
        }

        public String getFive_grid_wai() {
            return five_grid_wai;
        }

        public String getFive_grid_zong() {
            return five_grid_zong;
        }

        public String getMeaning() {
            return meaning;
        }

        public String getLucky_base() {
            return lucky_base;
        }

        public String getSuccess_lucky() {
            return success_lucky;
        }

        public String getCommunication_lucky() {
            return communication_lucky;
        }

        public String getCharacter_feature() {
            return character_feature;
        }
    }
}
