/*
 * Holds one name's analysis as nested read-only objects: data carries two whole-name strings and
 * name_info, and name_info carries seven sub-objects. Three of those hold a single int score each,
 * one holds a text for the first name and one for the second name, and three hold a single
 * analysis text each. Nothing here assigns a field, so every value comes from the deserializer
 * that builds the object, matched to the JSON keys by field name; renaming a field breaks that
 * match.
 */
package com.ixberio.name.bean;


/**
 * Answer of getNameDetail "soundShapeMeaning": sound, shape and meaning of a name.
 */
public class PhoneticMeaningBean {
    /**
     * Null when the answer carries no data object, and every other value is reached through it, so
     * callers check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each nested object here is null when its key is absent, so a caller walking down to a
         * score or a text checks every level on the way.
         */
        private NameInfoBean name_info;
        private String full_name_tonality;
        private String expert_comment;

        public NameInfoBean getName_info() {
            return name_info;
        }

        public String getFull_name_tonality() {
            return full_name_tonality;
        }

        public String getExpert_comment() {
            return expert_comment;
        }

        public static class NameInfoBean {
            /**
             * The score holders wrap a plain int, so a present object without a score reads 0, the
             * same as a real score of 0.
             */
            private WordYinAnalysisBean word_yin_analysis;
            private WordXinAnalysisBean word_xin_analysis;
            private WordYiAnalysisBean word_yi_analysis;
            /**
             * Splits the meaning text by part of the name; first_name and second_name are separate
             * classes of the same shape, so a change to one must be copied to the other.
             */
            private WordMeaningAnalysisBean word_meaning_analysis;
            /**
             * These three differ only in class; each holds one analysis string, null when the
             * answer leaves it out.
             */
            private HomophonicBean homophonic;
            private NameWordYuyiBean name_word_yuyi;
            private GlyphZpBean glyph_zp;

            public WordYinAnalysisBean getWord_yin_analysis() {
                return word_yin_analysis;
            }

            public WordXinAnalysisBean getWord_xin_analysis() {
                return word_xin_analysis;
            }

            public WordYiAnalysisBean getWord_yi_analysis() {
                return word_yi_analysis;
            }

            public WordMeaningAnalysisBean getWord_meaning_analysis() {
                return word_meaning_analysis;
            }

            public HomophonicBean getHomophonic() {
                return homophonic;
            }

            public NameWordYuyiBean getName_word_yuyi() {
                return name_word_yuyi;
            }

            public GlyphZpBean getGlyph_zp() {
                return glyph_zp;
            }

            public static class WordYinAnalysisBean {
                private int score;

                public int getScore() {
                    return score;
                }
            }

            public static class WordXinAnalysisBean {
                private int score;

                public int getScore() {
                    return score;
                }
            }

            public static class WordYiAnalysisBean {
                private int score;

                public int getScore() {
                    return score;
                }
            }

            public static class WordMeaningAnalysisBean {
                private FirstNameBean first_name;
                private SecondNameBean second_name;

                public FirstNameBean getFirst_name() {
                    return first_name;
                }

                public SecondNameBean getSecond_name() {
                    return second_name;
                }

                public static class FirstNameBean {
                    private String word_yuyi;

                    public String getWord_yuyi() {
                        return word_yuyi;
                    }
                }

                public static class SecondNameBean {
                    private String word_yuyi;

                    public String getWord_yuyi() {
                        return word_yuyi;
                    }
                }
            }

            public static class HomophonicBean {
                private String analysis;

                public String getAnalysis() {
                    return analysis;
                }
            }

            public static class NameWordYuyiBean {
                private String analysis;

                public String getAnalysis() {
                    return analysis;
                }
            }

            public static class GlyphZpBean {
                private String analysis;

                public String getAnalysis() {
                    return analysis;
                }
            }
        }
    }
}
