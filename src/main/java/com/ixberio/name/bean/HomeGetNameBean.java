/*
 * Holds the getName answer as one DataBean. It carries the surname, gender, birth date and place
 * sent back, several analysis values, and candidate names as ListBean entries. FiveLinePercentBean
 * groups five int percentages. Each ListBean carries one name with its spellings, meanings, three
 * scores and two id strings. Every nested object is single except list, which may hold any number
 * of names.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of getName: the analysis of the birth data and the free names.
 */
public class HomeGetNameBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String surname;
        private String gender;
        private String birth_date;
        private String birth_address;
        private String gossip;
        /**
         * A nested object that stays null until the answer supplies it, so check it for null
         * before calling its getters.
         */
        private FiveLinePercentBean five_line_percent;
        /**
         * five_line_count is a string, unlike the int percentages, so it must be parsed before any
         * arithmetic.
         */
        private String five_line_count;
        private String luck_god;
        /**
         * ztys is a list here but a single String in GetNameRecordBean and
         * NameMeasurementRecordBean, so a value cannot be copied across between them directly.
         */
        private List<String> ztys;
        private String three_five;
        private String constellation;
        private String zodiac;
        private String subs_id;
        /**
         * Null when the answer has no names. getList returns the stored list itself, so a change
         * made by a caller is seen by every later reader.
         */
        private List<ListBean> list;

        public String getSurname() {
            return surname;
        }

        public String getGender() {
            return gender;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public String getBirth_address() {
            return birth_address;
        }

        public String getGossip() {
            return gossip;
        }

        public FiveLinePercentBean getFive_line_percent() {
            return five_line_percent;
        }

        public String getFive_line_count() {
            return five_line_count;
        }

        public String getLuck_god() {
            return luck_god;
        }

        public List<String> getZtys() {
            return ztys;
        }

        public String getThree_five() {
            return three_five;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getZodiac() {
            return zodiac;
        }

        public String getSubs_id() {
            return subs_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class FiveLinePercentBean {
            /**
             * Each percentage is an int and reads as 0 when missing. Nothing here checks that the
             * five add up to 100.
             */
            private int jin;
            private int mu;
            private int shui;
            private int huo;
            private int tu;

            public int getJin() {
                return jin;
            }

            public int getMu() {
                return mu;
            }

            public int getShui() {
                return shui;
            }

            public int getHuo() {
                return huo;
            }

            public int getTu() {
                return tu;
            }
        }

        public static class ListBean {
            /**
             * name, phonetic_spell and word_meaning are separate lists whose sizes the code does
             * not tie together. Bound any shared index by the shortest of them.
             */
            private List<String> name;
            private List<String> phonetic_spell;
            private List<String> word_meaning;
            /**
             * Each score reads as 0 when absent. Nothing here derives total_score from
             * sounds_score and gossip_score.
             */
            private int sounds_score;
            private int gossip_score;
            private int total_score;
            /**
             * tk and name_id are strings with the same names and types as in
             * GetNameListBean.DataBean.
             */
            private String tk;
            private String name_id;

            public List<String> getName() {
                return name;
            }

            public List<String> getPhonetic_spell() {
                return phonetic_spell;
            }

            public List<String> getWord_meaning() {
                return word_meaning;
            }

            public int getSounds_score() {
                return sounds_score;
            }

            public int getGossip_score() {
                return gossip_score;
            }

            public int getTotal_score() {
                return total_score;
            }

            public String getTk() {
                return tk;
            }

            public String getName_id() {
                return name_id;
            }
        }
    }
}
