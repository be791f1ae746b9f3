/*
 * Part of the backend stand-in (stubs/backend; README "Backend stand-in"): the detail sections of
 * a name (getNameDetail) and the full name-test report (detectNameDetail), reckoned by Naming.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.Naming.map;

final class Details {
    private static final String[] GRID_NAMES = {"天格", "地格", "人格", "外格", "总格"};

    static Map<String, Object> total(List<Naming.Char> name, Naming.Birth birth) {
        return map("sounds_score", Naming.soundScore(name), "constellation_score", Naming.signScore(name, birth),
                "luck_god_score", Naming.elementScore(name, birth), "three_five_score", Naming.gridScore(name),
                "zodiac_score", Naming.zodiacScore(name, birth), "eight_score", Naming.elementScore(name, birth),
                "name_meaning", meanings(name), "tonality", tonality(name),
                "eight_five_word", "八字喜" + Naming.luckGod(birth.elementCounts()) + "，名字五行为" + elements(name),
                "five_str", fiveGrids(name), "expert_comment", comment(name, birth));
    }

    static Map<String, Object> soundShapeMeaning(List<Naming.Char> name) {
        Naming.Char first = name.get(1);
        Naming.Char second = name.size() > 2 ? name.get(2) : null;
        int shape = Math.min(100, 60 + Naming.strokes(name));
        return map("name_info", map(
                "word_yin_analysis", map("score", Naming.soundScore(name)),
                "word_xin_analysis", map("score", shape),
                "word_yi_analysis", map("score", 80 + name.size() * 5),
                "word_meaning_analysis", map("first_name", map("word_yuyi", first.word + "：" + first.meaning),
                        "second_name", second == null ? null : map("word_yuyi", second.word + "：" + second.meaning)),
                "homophonic", map("analysis", Naming.word(name) + "读作" + String.join(" ", Naming.pinyins(name)) + "，无不雅谐音"),
                "name_word_yuyi", map("analysis", meanings(name)),
                "glyph_zp", map("analysis", "共" + Naming.strokes(name) + "画，字形结构" + (shape > 80 ? "繁简得当" : "简洁明快"))),
                "full_name_tonality", tonality(name), "expert_comment", "音形义俱佳，" + meanings(name));
    }

    static Map<String, Object> nationStudies(List<Naming.Char> name, Naming.Birth birth) {
        int[] counts = birth.elementCounts();
        int[] p = Naming.percents(counts);
        int[] pillars = birth.pillars();
        List<List<String>> eightCharacters = eightCharacters(pillars);
        String need = Naming.luckGod(counts);
        return map("eight_score", String.valueOf(Naming.elementScore(name, birth)),
                "zhengongli", birth.year + "年," + birth.month + "月," + birth.day + "日," + birth.hour + "时",
                "zhennongli", Naming.pillar(pillars[0]) + "年," + Naming.BRANCHES[pillars[1] % 12] + "月,"
                        + Naming.pillar(pillars[2]) + "日," + Naming.BRANCHES[pillars[3] % 12] + "时",
                "eight_word", String.join(",", eightCharacters.get(0)), "five_word", String.join(",", eightCharacters.get(1)),
                "layin", eightCharacters.get(2),
                "jin_ratio", p[0], "mu_ratio", p[1], "shui_ratio", p[2], "huo_ratio", p[3], "tu_ratio", p[4],
                "wuxing_count", Naming.countText(counts) + "，喜用神为" + need,
                "eight_content", "同类：" + Naming.STEM_ELEMENT[pillars[2] % 10] + "；异类：" + need + "；综合：名字五行"
                        + elements(name) + "，" + (Naming.elementScore(name, birth) > 70 ? "补益八字所缺" : "与八字平和"));
    }

    static Map<String, Object> threeAndFive(List<Naming.Char> name) {
        int[] g = Naming.grids(name);
        List<List<String>> strokes = new ArrayList<>();
        for (Naming.Char c : name) strokes.add(Arrays.asList(c.word, c.strokes + "画"));
        Map<String, Object> m = map("three_five_score", String.valueOf(Naming.gridScore(name)),
                "tian", g[0], "di", g[1], "ren", g[2], "wai", g[3], "zong", g[4], "name_stroke", strokes);
        String[] keys = {"tian", "di", "ren", "wai", "zong"};
        for (int i = 0; i < 5; i++) {
            m.put("five_analysis_" + keys[i], Naming.lucky(g[i]) ? "吉" : "凶");
            m.put("five_grid_" + keys[i], Naming.gridText(GRID_NAMES[i], g[i]));
        }
        m.putAll(threePowers(g));
        return m;
    }

    private static Map<String, Object> threePowers(int[] g) {
        String t = element(g[0]), r = element(g[2]), d = element(g[1]);
        return map("meaning", "三才配置：" + t + r + d, "lucky_base", "基础运：人格与地格" + (Naming.lucky(g[1]) ? "相生，根基稳固" : "相克，宜脚踏实地"),
                "success_lucky", "成功运：" + (Naming.lucky(g[2]) ? "易得成功，顺利发展" : "须经努力，方能成功"),
                "communication_lucky", "人际关系：外格" + g[3] + (Naming.lucky(g[3]) ? "，人缘良好" : "，宜多与人沟通"),
                "character_feature", "性格：" + (Naming.lucky(g[4]) ? "稳重有毅力，富于进取" : "心思细腻，宜培养耐心"));
    }

    /** The full name-test report: list = surname and given characters. */
    static Map<String, Object> report(List<Naming.Char> name, Naming.Birth birth) {
        Naming.Char surname = name.get(0);
        Naming.Char first = name.get(1);
        Naming.Char second = name.size() > 2 ? name.get(2) : null;
        int[] g = Naming.grids(name);
        int[] counts = birth.elementCounts();
        int[] p = Naming.percents(counts);
        int[] pillars = birth.pillars();
        int group = birth.signIndex() % 4;
        int zodiacGroup = Math.floorMod(birth.year - 4, 12) % 4;
        String given = Naming.word(name.subList(1, name.size()));
        int male = 0;
        for (Naming.Char c : name.subList(1, name.size())) male += "m".equals(c.gender) ? 2 : "n".equals(c.gender) ? 1 : 0;
        double manRate = 20 + male * 15 + (given.hashCode() & 7);
        List<String> years = new ArrayList<>(), female = new ArrayList<>(), maleNums = new ArrayList<>();
        for (int y = 1970, k = 0; y <= 2020; y += 10, k++) {
            years.add(String.valueOf(y));
            maleNums.add(String.valueOf((int) manRate + k * 3));
            female.add(String.valueOf((int) (100 - manRate) + k * 2));
        }
        List<List<String>> eightCharacters = eightCharacters(pillars);
        String need = Naming.luckGod(counts);
        List<Object> shortcomings = new ArrayList<>();
        for (String s : Naming.SIGN_FLAWS[zodiacGroup]) shortcomings.add(map("shortcoming", s));
        String[] gridKeys = {"sky_info", "earth_info", "human_info", "out_info", "total_info"};
        Map<String, Object> info = map("sky", g[0], "earth", g[1], "human", g[2], "out", g[3], "total", g[4]);
        for (int i = 0; i < 5; i++) {
            info.put(gridKeys[i], map("num", g[i], "analysis", Naming.lucky(g[i]) ? "吉" : "凶", "meanning", Naming.gridText(GRID_NAMES[i], g[i])));
        }
        Map<String, Object> nameMap = map(
                "first", map("info", map("word", first.word, "phonetic_spell", first.pinyin, "name_word_after", first.meaning)),
                "second", second == null ? map("bihua", null, "info", map()) :
                        map("bihua", second.strokes, "info", map("word", second.word, "phonetic_spell", second.pinyin, "name_word_after", second.meaning)),
                "list", Naming.words(name), "man_rate", String.valueOf(manRate), "woman_rate", String.valueOf(100 - manRate), "word", given);
        return map("total_score", Naming.totalScore(name, birth),
                "surname", map("first", map("word", surname.word, "info", map("phonetic_spell", surname.pinyin))),
                "name", nameMap,
                "sounds", map("score", Naming.soundScore(name), "name_explain_sounds", tonality(name),
                        "mingziyinlv_desc", tonality(name), "haoxiehaoji_desc", "共" + Naming.strokes(name) + "画，书写流畅，好写好记",
                        "ziyijiesi_desc", meanings(name), "yuyi_desc", first.word + "：" + first.meaning,
                        "mingzixieyin_desc", Naming.word(name) + "无不雅谐音", "name_explain_meaning", comment(name, birth)),
                "constellation", map("score", Naming.signScore(name, birth), "name", birth.sign(),
                        "advantage_arr", Arrays.asList(Naming.SIGN_TRAITS[group]), "shortcoming_arr", Arrays.asList(Naming.SIGN_FLAWS[group]),
                        "explain", birth.sign() + "座与名字" + given + "相合，" + Naming.SIGN_TRAITS[group][0] + "的性格更加突出"),
                "zodiac", map("score", Naming.zodiacScore(name, birth), "name", birth.zodiac(),
                        "advantage_arr", Arrays.asList(Naming.SIGN_TRAITS[zodiacGroup]), "shortcoming_arr", shortcomings,
                        "explain", "属" + birth.zodiac() + "，名字用字" + (Naming.zodiacScore(name, birth) > 80 ? "吉利" : "平和")),
                "luck_god", map("score", Naming.elementScore(name, birth),
                        "luck_god_param", map("ztys_solar", Arrays.asList(birth.year + "年", birth.month + "月", birth.day + "日", birth.hour + "时"),
                                "ztys_lunar", Arrays.asList(Naming.pillar(pillars[0]) + "年", Naming.BRANCHES[pillars[1] % 12] + "月",
                                        Naming.pillar(pillars[2]) + "日", Naming.BRANCHES[pillars[3] % 12] + "时"),
                                "four_birth", eightCharacters.get(0), "five_line", eightCharacters.get(1), "layin", eightCharacters.get(2)),
                        "percent_jin", p[0], "percent_mu", p[1], "percent_shui", p[2], "percent_huo", p[3], "percent_tu", p[4],
                        "five_line_explain", "八字" + Naming.countText(counts) + "，喜用神为" + need,
                        "happy_god_explain", Arrays.asList("日主" + Naming.STEM_ELEMENT[pillars[2] % 10], "喜用神" + need,
                                "名字五行" + elements(name), Naming.elementScore(name, birth) > 70 ? "补益所缺" : "与八字平和")),
                "three_five", map("score", Naming.gridScore(name), "name_explain_three_five", fiveGrids(name),
                        "image", Arrays.asList("天格" + g[0], "人格" + g[2], "地格" + g[1]), "info", info, "three_powers", threePowers(g)),
                "gossip", map("score", Naming.gossipScore(name), "explain", Arrays.asList("名字得" + Naming.trigram(name), Naming.trigram(name) + "：进退有度，吉")),
                "charts", map("year_list", years, "female_nums_list", female, "male_nums_list", maleNums));
    }

    /** The four pillars as their characters, their elements and their nayin. */
    private static List<List<String>> eightCharacters(int[] pillars) {
        List<String> eight = new ArrayList<>(), five = new ArrayList<>(), nayin = new ArrayList<>();
        for (int pillar : pillars) {
            eight.add(Naming.pillar(pillar));
            five.add(Naming.STEM_ELEMENT[pillar % 10] + Naming.BRANCH_ELEMENT[pillar % 12]);
            nayin.add(Naming.NAYIN[pillar / 2]);
        }
        return Arrays.asList(eight, five, nayin);
    }

    /** A grid number's element by its last digit: 1-2 木, 3-4 火, 5-6 土, 7-8 金, 9-0 水. */
    private static String element(int n) {
        return new String[]{"木", "火", "土", "金", "水"}[Math.floorMod(n - 1, 10) / 2];
    }

    private static String meanings(List<Naming.Char> name) {
        List<String> parts = new ArrayList<>();
        for (Naming.Char c : name.subList(1, name.size())) parts.add(c.word + "：" + c.meaning);
        return String.join("；", parts);
    }

    private static String elements(List<Naming.Char> name) {
        StringBuilder sb = new StringBuilder();
        for (Naming.Char c : name) sb.append(c.element);
        return sb.toString();
    }

    private static String tonality(List<Naming.Char> name) {
        StringBuilder tones = new StringBuilder();
        for (Naming.Char c : name) tones.append(c.tone());
        return String.join(" ", Naming.pinyins(name)) + "，声调" + tones + "，" + (Naming.soundScore(name) >= 88 ? "抑扬顿挫，朗朗上口" : "平稳和谐");
    }

    private static String fiveGrids(List<Naming.Char> name) {
        int[] g = Naming.grids(name);
        return "天格" + g[0] + "，人格" + g[2] + "，地格" + g[1] + "，外格" + g[3] + "，总格" + g[4] + "，" + (Naming.gridScore(name) >= 84 ? "数理大吉" : "数理平稳");
    }

    private static String comment(List<Naming.Char> name, Naming.Birth birth) {
        return Naming.word(name) + "综合评分" + Naming.totalScore(name, birth) + "分，" + meanings(name);
    }

    private Details() {
    }
}
