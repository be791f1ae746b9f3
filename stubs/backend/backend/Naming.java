/*
 * Part of the backend stand-in (stubs/backend; README "Backend stand-in"). Not the real naming
 * engine, which is not rebuilt: a plain reckoning from the request and the data file's character
 * table: names from the table, strokes and elements from it, the five grids from the strokes,
 * the zodiac and the eight characters from the birth date, the constellation from its day.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Naming {
    static final String[] ELEMENTS = {"金", "木", "水", "火", "土"};
    static final String[] ZODIAC = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    static final String[] STEM_ELEMENT = {"木", "木", "火", "火", "土", "土", "金", "金", "水", "水"};
    static final String[] BRANCH_ELEMENT = {"水", "土", "木", "木", "土", "火", "火", "土", "金", "金", "土", "水"};
    static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土", "白蜡金", "杨柳木",
            "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂中金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    static final String[] SIGNS = {"摩羯", "水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手"};
    static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    static final String[][] SIGN_TRAITS = {{"热情", "果断", "乐观"}, {"稳重", "踏实", "耐心"}, {"聪明", "灵活", "善于交流"}, {"细腻", "善良", "富有同情心"}};
    static final String[][] SIGN_FLAWS = {{"急躁", "冲动"}, {"固执", "保守"}, {"善变", "浮躁"}, {"敏感", "多虑"}};
    static final String[] TRIGRAMS = {"乾", "兑", "离", "震", "巽", "坎", "艮", "坤"};
    static final List<Integer> LUCKY = Arrays.asList(1, 3, 5, 6, 7, 8, 11, 13, 15, 16, 17, 18, 21, 23, 24, 25, 29, 31, 32,
            33, 35, 37, 39, 41, 45, 47, 48, 52, 57, 61, 63, 65, 67, 68, 81);

    /** One character of the table: [char, pinyin, element, strokes, radical, wubi, gender, meaning]. */
    static final class Char {
        final String word, pinyin, element, radical, wubi, gender, meaning;
        final int strokes;

        Char(List<Object> row) {
            word = (String) row.get(0);
            pinyin = (String) row.get(1);
            element = (String) row.get(2);
            strokes = ((Number) row.get(3)).intValue();
            radical = (String) row.get(4);
            wubi = (String) row.get(5);
            gender = (String) row.get(6);
            meaning = (String) row.get(7);
        }

        int tone() {
            for (char c : pinyin.toCharArray()) {
                if ("āēīōūǖ".indexOf(c) >= 0) return 1;
                if ("áéíóúǘ".indexOf(c) >= 0) return 2;
                if ("ǎěǐǒǔǚ".indexOf(c) >= 0) return 3;
                if ("àèìòùǜ".indexOf(c) >= 0) return 4;
            }
            return 0;
        }
    }

    /** The birth data of a request: "yyyy-MM-dd HH:mm", date type, place. */
    static final class Birth {
        final int year, month, day, hour, minute;

        Birth(String date) {
            String[] p = date.trim().split("[- :]");
            year = Integer.parseInt(p[0]);
            month = Integer.parseInt(p[1]);
            day = Integer.parseInt(p[2]);
            hour = p.length > 3 ? Integer.parseInt(p[3]) : 0;
            minute = p.length > 4 ? Integer.parseInt(p[4]) : 0;
        }

        String zodiac() {
            // The stub changes the zodiac on 1 January of the Gregorian year, unlike the
            // traditional reckoning, which changes it at the start of the Chinese year, so a birth
            // in January or early February gets the next animal.
            return ZODIAC[Math.floorMod(year - 4, 12)];
        }

        /**
         * The stub uses one fixed start day per month for every year, unlike the astronomical
         * boundaries, which can move by a day from year to year.
         */
        int signIndex() {
            int m = month - 1;
            return day >= SIGN_START_DAY[m] ? (m + 1) % 12 : m;
        }

        String sign() {
            return SIGNS[signIndex()];
        }

        /** The four pillars (year, month, day, hour) as indices 0..59 of the sixty-day cycle. */
        int[] pillars() {
            int yearIndex = Math.floorMod(year - 4, 60);
            int monthBranch = (month + 1) % 12;
            int monthStem = Math.floorMod((yearIndex % 10) * 2 + 2 + (month - 1), 10);
            long days = (new GregorianCalendar(year, month - 1, day).getTimeInMillis()
                    - new GregorianCalendar(1900, Calendar.JANUARY, 1).getTimeInMillis()) / 86400000L;
            int dayIndex = (int) Math.floorMod(days + 10, 60);
            int hourBranch = ((hour + 1) / 2) % 12;
            int hourStem = Math.floorMod((dayIndex % 10) * 2 + hourBranch, 10);
            return new int[]{yearIndex, cycle(monthStem, monthBranch), dayIndex, cycle(hourStem, hourBranch)};
        }

        static int cycle(int stem, int branch) {
            for (int i = 0; i < 60; i++) {
                if (i % 10 == stem && i % 12 == branch) return i;
            }
            return 0;
        }

        /** Counts of 金木水火土 over the eight characters. */
        int[] elementCounts() {
            int[] counts = new int[5];
            for (int p : pillars()) {
                counts[Arrays.asList(ELEMENTS).indexOf(STEM_ELEMENT[p % 10])]++;
                counts[Arrays.asList(ELEMENTS).indexOf(BRANCH_ELEMENT[p % 12])]++;
            }
            return counts;
        }
    }

    static String pillar(int index) {
        return STEMS[index % 10] + BRANCHES[index % 12];
    }

    static String luckGod(int[] counts) {
        int min = 0;
        for (int i = 1; i < 5; i++) if (counts[i] < counts[min]) min = i;
        return ELEMENTS[min];
    }

    static String countText(int[] counts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) sb.append(ELEMENTS[i]).append(counts[i]);
        return sb.toString();
    }

    static int[] percents(int[] counts) {
        int[] p = new int[5];
        int rest = 100;
        for (int i = 0; i < 4; i++) {
            p[i] = counts[i] * 100 / 8;
            rest -= p[i];
        }
        p[4] = rest;
        return p;
    }

    /** The five grids of a name (surname strokes, then the given characters'): 天 地 人 外 总. */
    static int[] grids(List<Char> name) {
        int s = name.get(0).strokes;
        int g1 = name.get(1).strokes;
        int g2 = name.size() > 2 ? name.get(2).strokes : 1;
        int total = 0;
        for (Char c : name) total += c.strokes;
        int tian = s + 1, ren = s + g1, di = g1 + g2, zong = total;
        int wai = Math.max(2, zong - ren + 1);
        return new int[]{tian, di, ren, wai, zong};
    }

    static boolean lucky(int n) {
        return LUCKY.contains(((n - 1) % 81) + 1);
    }

    static String gridText(String grid, int n) {
        return grid + "数理" + n + "，" + (lucky(n) ? "吉：主顺遂，多得助力" : "凶：主波折，宜多加努力");
    }

    static int gridScore(List<Char> name) {
        int lucky = 0;
        for (int g : grids(name)) if (lucky(g)) lucky++;
        return 60 + lucky * 8;
    }

    static int soundScore(List<Char> name) {
        java.util.Set<Integer> tones = new java.util.HashSet<>();
        for (Char c : name) tones.add(c.tone());
        return Math.min(100, 64 + tones.size() * 12);
    }

    /** Higher when the given characters bring the elements the birth data lacks. */
    static int elementScore(List<Char> name, Birth birth) {
        String need = luckGod(birth.elementCounts());
        int score = 70;
        for (Char c : name.subList(1, name.size())) if (c.element.equals(need)) score += 15;
        return Math.min(100, score);
    }

    static int zodiacScore(List<Char> name, Birth birth) {
        return 70 + (name.get(name.size() - 1).strokes + birth.year) % 25;
    }

    static int signScore(List<Char> name, Birth birth) {
        return 70 + (name.get(1).strokes * 3 + birth.signIndex()) % 25;
    }

    static int gossipScore(List<Char> name) {
        return 70 + (strokes(name) * 7) % 25;
    }

    static int strokes(List<Char> name) {
        int total = 0;
        for (Char c : name) total += c.strokes;
        return total;
    }

    static String trigram(List<Char> name) {
        return TRIGRAMS[strokes(name) % 8] + "卦";
    }

    static int totalScore(List<Char> name, Birth birth) {
        return (soundScore(name) + elementScore(name, birth) + gridScore(name) + zodiacScore(name, birth)
                + signScore(name, birth) + gossipScore(name)) / 6;
    }

    static String word(List<Char> name) {
        StringBuilder sb = new StringBuilder();
        for (Char c : name) sb.append(c.word);
        return sb.toString();
    }

    static List<String> words(List<Char> chars) {
        List<String> out = new ArrayList<>();
        for (Char c : chars) out.add(c.word);
        return out;
    }

    static List<String> pinyins(List<Char> chars) {
        List<String> out = new ArrayList<>();
        for (Char c : chars) out.add(c.pinyin);
        return out;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Naming() {
    }
}
