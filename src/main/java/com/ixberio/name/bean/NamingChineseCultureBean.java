/*
 * Holds one detail section as a DataBean of strings, one list and five int ratios. Values come
 * through unchanged, and nothing here relates the ratios to wuxing_count or eight_word.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of getNameDetail "nationStudies": eight characters and five elements.
 */
public class NamingChineseCultureBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * eight_score is a String, so it must be parsed before it is compared with the int scores
         * in other beans.
         */
        private String eight_score;
        private String zhengongli;
        private String zhennongli;
        private String eight_word;
        private String five_word;
        /**
         * layin is a list of strings, the same name and type as LuckGodParamBean.layin in the name
         * test report.
         */
        private List<String> layin;
        /**
         * The five ratios are ints that read as 0 when missing, and nothing checks that they total
         * 100. A chart that assumes 100 is off when they do not; for example, 20, 20, 20, 20 and
         * 10 sum to 90.
         */
        private int jin_ratio;
        private int mu_ratio;
        private int shui_ratio;
        private int huo_ratio;
        private int tu_ratio;
        private String wuxing_count;
        private String eight_content;

        public String getEight_score() {
            return eight_score;
        }

        public String getZhengongli() {
            return zhengongli;
        }

        public String getZhennongli() {
            return zhennongli;
        }

        public String getEight_word() {
            return eight_word;
        }

        public String getFive_word() {
            return five_word;
        }

        public List<String> getLayin() {
            return layin;
        }

        public int getJin_ratio() {
            return jin_ratio;
        }

        public int getMu_ratio() {
            return mu_ratio;
        }

        public int getShui_ratio() {
            return shui_ratio;
        }

        public int getHuo_ratio() {
            return huo_ratio;
        }

        public int getTu_ratio() {
            return tu_ratio;
        }

        public String getWuxing_count() {
            return wuxing_count;
        }

        public String getEight_content() {
            return eight_content;
        }
    }
}
