/*
 * Holds the "data" object of a name's full rating: six integer scores, plus text fields for
 * meaning, tone, the eight-characters and five-elements notes, and the expert comment. Gson
 * matches the underscore field names to the JSON keys. A score missing from the JSON stays 0, and
 * a missing text stays null.
 */
package com.ixberio.name.bean;


/**
 * Answer of getNameDetail "total": the scores and comments of a name.
 */
public class ComprehensiveCommentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The six scores are ints, so a missing key reads as 0 rather than as absent.
         */
        private int sounds_score;
        private int constellation_score;
        private int luck_god_score;
        private int three_five_score;
        private int zodiac_score;
        private int eight_score;
        private String name_meaning;
        private String tonality;
        private String eight_five_word;
        private String five_str;
        private String expert_comment;

        public int getSounds_score() {
            return sounds_score;
        }

        public int getConstellation_score() {
            return constellation_score;
        }

        public int getLuck_god_score() {
            return luck_god_score;
        }

        public int getThree_five_score() {
            return three_five_score;
        }

        public int getZodiac_score() {
            return zodiac_score;
        }

        public int getEight_score() {
            return eight_score;
        }

        public String getName_meaning() {
            return name_meaning;
        }

        public String getTonality() {
            return tonality;
        }

        public String getEight_five_word() {
            return eight_five_word;
        }

        public String getFive_str() {
            return five_str;
        }

        public String getExpert_comment() {
            return expert_comment;
        }
    }
}
