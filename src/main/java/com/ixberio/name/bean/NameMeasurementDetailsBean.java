/*
 * Holds the full report of one name test as a tree. At the root, DataBean holds a total score
 * string and nine nested objects, one per part of the report. Six of those parts carry an int
 * score next to their text. The rest hold only text, lists or nested info. Nothing here computes,
 * checks or links any of these values, and each getter simply returns its stored field.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of detectNameDetail: the full report of a name test.
 */
public class NameMeasurementDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any of the nine parts is null if the answer leaves it out. Calling getSounds().getScore() on
     * such an answer throws a NullPointerException, so check each level for null before reading
     * the next.
     */
    public static class DataBean {
        /**
         * total_score is a String and must be parsed before use as a number. The scores inside the
         * parts are ints that read as 0 when missing.
         */
        private String total_score;
        private SurnameBean surname;
        private NameBean name;
        private SoundsBean sounds;
        private ConstellationBean constellation;
        private LuckGodBean luck_god;
        private ThreeFiveBean three_five;
        private ZodiacBean zodiac;
        private GossipBean gossip;
        private ChartsBean charts;

        public String getTotal_score() {
            return total_score;
        }

        public SurnameBean getSurname() {
            return surname;
        }

        public NameBean getName() {
            return name;
        }

        public SoundsBean getSounds() {
            return sounds;
        }

        public ConstellationBean getConstellation() {
            return constellation;
        }

        public LuckGodBean getLuck_god() {
            return luck_god;
        }

        public ThreeFiveBean getThree_five() {
            return three_five;
        }

        public ZodiacBean getZodiac() {
            return zodiac;
        }

        public GossipBean getGossip() {
            return gossip;
        }

        public ChartsBean getCharts() {
            return charts;
        }

        /**
         * SurnameBean wraps only a first entry. No second entry is declared, so only that one
         * entry can be read from it.
         */
        public static class SurnameBean {
            private FirstBean first;

            public FirstBean getFirst() {
                return first;
            }

            /**
             * This FirstBean pairs word with an InfoBean that holds only phonetic_spell. That
             * InfoBean is smaller than the ones under NameBean and is a different type from them.
             */
            public static class FirstBean {
                private String word;
                private InfoBean info;

                public String getWord() {
                    return word;
                }

                public InfoBean getInfo() {
                    return info;
                }

                public static class InfoBean {
                    private String phonetic_spell;

                    public String getPhonetic_spell() {
                        return phonetic_spell;
                    }
                }
            }
        }

        /**
         * NameBean holds first and second entries, each with bihua and an InfoBean, alongside a
         * list of strings, a word and two rate strings. Nothing here links list to first and
         * second.
         */
        public static class NameBean {
            private FirstBean first;
            private SecondBean second;
            private List<String> list;
            /**
             * man_rate and woman_rate are strings, so any comparison or chart use needs parsing
             * first.
             */
            private String man_rate;
            private String woman_rate;
            private String word;

            public FirstBean getFirst() {
                return first;
            }

            public SecondBean getSecond() {
                return second;
            }

            public List<String> getList() {
                return list;
            }

            public String getMan_rate() {
                return man_rate;
            }

            public String getWoman_rate() {
                return woman_rate;
            }

            public String getWord() {
                return word;
            }

            /**
             * FirstBean and SecondBean are separate classes with the same fields. A field added to
             * one is not added to the other. Their nested InfoBean types are also distinct and
             * cannot be assigned to each other.
             */
            public static class FirstBean {
                /**
                 * bihua is kept as a string, not an int, so counting or summing needs parsing.
                 */
                private String bihua;
                private InfoBean info;

                public String getBihua() {
                    return bihua;
                }

                public InfoBean getInfo() {
                    return info;
                }

                public static class InfoBean {
                    private String word;
                    private String phonetic_spell;
                    private String name_word_after;

                    public String getWord() {
                        return word;
                    }

                    public String getPhonetic_spell() {
                        return phonetic_spell;
                    }

                    public String getName_word_after() {
                        return name_word_after;
                    }
                }
            }

            public static class SecondBean {
                private String bihua;
                private InfoBean info;

                public String getBihua() {
                    return bihua;
                }

                public InfoBean getInfo() {
                    return info;
                }

                public static class InfoBean {
                    private String word;
                    private String phonetic_spell;
                    private String name_word_after;

                    public String getWord() {
                        return word;
                    }

                    public String getPhonetic_spell() {
                        return phonetic_spell;
                    }

                    public String getName_word_after() {
                        return name_word_after;
                    }
                }
            }
        }

        /**
         * SoundsBean carries one int score and seven text fields. Each text field is a separate
         * string, and no structure is imposed on it here.
         */
        public static class SoundsBean {
            private int score;
            private String name_explain_sounds;
            private String mingziyinlv_desc;
            private String haoxiehaoji_desc;
            private String ziyijiesi_desc;
            private String yuyi_desc;
            private String mingzixieyin_desc;
            private String name_explain_meaning;

            public int getScore() {
                return score;
            }

            public String getName_explain_sounds() {
                return name_explain_sounds;
            }

            public String getMingziyinlv_desc() {
                return mingziyinlv_desc;
            }

            public String getHaoxiehaoji_desc() {
                return haoxiehaoji_desc;
            }

            public String getZiyijiesi_desc() {
                return ziyijiesi_desc;
            }

            public String getYuyi_desc() {
                return yuyi_desc;
            }

            public String getMingzixieyin_desc() {
                return mingzixieyin_desc;
            }

            public String getName_explain_meaning() {
                return name_explain_meaning;
            }
        }

        /**
         * ConstellationBean and ZodiacBean share score, name, advantage_arr and explain. They
         * differ in shortcoming_arr, which is a list of strings here but a list of
         * ShortcomingArrBean objects in ZodiacBean.
         */
        public static class ConstellationBean {
            private int score;
            private String name;
            private List<String> advantage_arr;
            private List<String> shortcoming_arr;
            private String explain;

            public int getScore() {
                return score;
            }

            public String getName() {
                return name;
            }

            public List<String> getAdvantage_arr() {
                return advantage_arr;
            }

            public List<String> getShortcoming_arr() {
                return shortcoming_arr;
            }

            public String getExplain() {
                return explain;
            }
        }

        /**
         * LuckGodBean keeps five int percentages, the luck_god_param lists, and two explanation
         * fields of different shapes.
         */
        public static class LuckGodBean {
            private int score;
            private LuckGodParamBean luck_god_param;
            /**
             * Each percentage defaults to 0 if missing. Nothing here makes the five sum to 100;
             * for example, 30, 20, 20, 20 and 0 sum to 90 and are stored as they are.
             */
            private int percent_jin;
            private int percent_mu;
            private int percent_shui;
            private int percent_huo;
            private int percent_tu;
            private String five_line_explain;
            /**
             * happy_god_explain is a list of strings, while five_line_explain is a single string.
             */
            private List<String> happy_god_explain;

            public int getScore() {
                return score;
            }

            public LuckGodParamBean getLuck_god_param() {
                return luck_god_param;
            }

            public int getPercent_jin() {
                return percent_jin;
            }

            public int getPercent_mu() {
                return percent_mu;
            }

            public int getPercent_shui() {
                return percent_shui;
            }

            public int getPercent_huo() {
                return percent_huo;
            }

            public int getPercent_tu() {
                return percent_tu;
            }

            public String getFive_line_explain() {
                return five_line_explain;
            }

            public List<String> getHappy_god_explain() {
                return happy_god_explain;
            }

            /**
             * LuckGodParamBean holds five independent string lists, and this code does not tie
             * their lengths together.
             */
            public static class LuckGodParamBean {
                private List<String> ztys_solar;
                private List<String> ztys_lunar;
                private List<String> four_birth;
                private List<String> five_line;
                private List<String> layin;

                public List<String> getZtys_solar() {
                    return ztys_solar;
                }

                public List<String> getZtys_lunar() {
                    return ztys_lunar;
                }

                public List<String> getFour_birth() {
                    return four_birth;
                }

                public List<String> getFive_line() {
                    return five_line;
                }

                public List<String> getLayin() {
                    return layin;
                }
            }
        }

        /**
         * ThreeFiveBean bundles an int score, an explanation string, an image list, an InfoBean
         * with five values and their details, and a ThreePowersBean.
         */
        public static class ThreeFiveBean {
            private int score;
            private String name_explain_three_five;
            private List<String> image;
            private InfoBean info;
            private ThreePowersBean three_powers;

            public int getScore() {
                return score;
            }

            public String getName_explain_three_five() {
                return name_explain_three_five;
            }

            public List<String> getImage() {
                return image;
            }

            public InfoBean getInfo() {
                return info;
            }

            public ThreePowersBean getThree_powers() {
                return three_powers;
            }

            public static class InfoBean {
                /**
                 * out, sky, earth, human and total are strings. Each has a matching info object
                 * below holding num, analysis and meanning, all strings too.
                 */
                private String out;
                private String sky;
                private String earth;
                private String human;
                private String total;
                private SkyInfoBean sky_info;
                private EarthInfoBean earth_info;
                private HumanInfoBean human_info;
                private OutInfoBean out_info;
                private TotalInfoBean total_info;

                public String getOut() {
                    return out;
                }

                public String getSky() {
                    return sky;
                }

                public String getEarth() {
                    return earth;
                }

                public String getHuman() {
                    return human;
                }

                public String getTotal() {
                    return total;
                }

                public SkyInfoBean getSky_info() {
                    return sky_info;
                }

                public EarthInfoBean getEarth_info() {
                    return earth_info;
                }

                public HumanInfoBean getHuman_info() {
                    return human_info;
                }

                public OutInfoBean getOut_info() {
                    return out_info;
                }

                public TotalInfoBean getTotal_info() {
                    return total_info;
                }

                /**
                 * SkyInfoBean, EarthInfoBean, HumanInfoBean, OutInfoBean and TotalInfoBean are
                 * five separate classes with identical fields and no shared supertype. Code that
                 * treats them alike must handle each type on its own, and a field added to one is
                 * not added to the others.
                 */
                public static class SkyInfoBean {
                    private String num;
                    private String analysis;
                    private String meanning;

                    public String getNum() {
                        return num;
                    }

                    public String getAnalysis() {
                        return analysis;
                    }

                    public String getMeanning() {
                        return meanning;
                    }
                }

                public static class EarthInfoBean {
                    private String num;
                    private String analysis;
                    private String meanning;

                    public String getNum() {
                        return num;
                    }

                    public String getAnalysis() {
                        return analysis;
                    }

                    public String getMeanning() {
                        return meanning;
                    }
                }

                public static class HumanInfoBean {
                    private String num;
                    private String analysis;
                    private String meanning;

                    public String getNum() {
                        return num;
                    }

                    public String getAnalysis() {
                        return analysis;
                    }

                    public String getMeanning() {
                        return meanning;
                    }
                }

                public static class OutInfoBean {
                    private String num;
                    private String analysis;
                    private String meanning;

                    public String getNum() {
                        return num;
                    }

                    public String getAnalysis() {
                        return analysis;
                    }

                    public String getMeanning() {
                        return meanning;
                    }
                }

                public static class TotalInfoBean {
                    private String num;
                    private String analysis;
                    private String meanning;

                    public String getNum() {
                        return num;
                    }

                    public String getAnalysis() {
                        return analysis;
                    }

                    public String getMeanning() {
                        return meanning;
                    }
                }
            }

            /**
             * ThreePowersBean is five strings, none of them parsed or combined here.
             */
            public static class ThreePowersBean {
                private String meaning;
                private String lucky_base;
                private String success_lucky;
                private String communication_lucky;
                private String character_feature;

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

        public static class ZodiacBean {
            private int score;
            private String name;
            private List<String> advantage_arr;
            /**
             * shortcoming_arr holds objects here, so each item's text is read through
             * getShortcoming. advantage_arr, by contrast, holds plain strings.
             */
            private List<ShortcomingArrBean> shortcoming_arr;
            private String explain;

            public int getScore() {
                return score;
            }

            public String getName() {
                return name;
            }

            public List<String> getAdvantage_arr() {
                return advantage_arr;
            }

            public List<ShortcomingArrBean> getShortcoming_arr() {
                return shortcoming_arr;
            }

            public String getExplain() {
                return explain;
            }

            public static class ShortcomingArrBean {
                private String shortcoming;

                public String getShortcoming() {
                    return shortcoming;
                }
            }
        }

        /**
         * GossipBean pairs an int score with a list of explanation strings, where
         * ConstellationBean and ZodiacBean use a single explain string.
         */
        public static class GossipBean {
            private int score;
            private List<String> explain;

            public int getScore() {
                return score;
            }

            public List<String> getExplain() {
                return explain;
            }
        }

        /**
         * ChartsBean holds three string lists, and nothing here checks that they line up by index.
         * If year_list has 5 entries and male_nums_list has 4, index 4 exists only in year_list,
         * so a chart must bound every index by the shortest list.
         */
        public static class ChartsBean {
            private List<String> year_list;
            /**
             * The counts are strings, so each must be parsed before it is plotted or summed.
             */
            private List<String> female_nums_list;
            private List<String> male_nums_list;

            public List<String> getYear_list() {
                return year_list;
            }

            public List<String> getFemale_nums_list() {
                return female_nums_list;
            }

            public List<String> getMale_nums_list() {
                return male_nums_list;
            }
        }
    }
}
