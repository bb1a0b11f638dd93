/*
 * Orders contacts by sortLetters with the "#" group last, then by the full pinyin of the name
 * within a letter.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils;

import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.Linkman;

import java.util.Comparator;

/**
 * 根据拼音来排列联系人：按首字母A-Z，"#"排在最后；首字母相同的按姓名的拼音
 */
public class PinyinComparator implements Comparator<Linkman> {

    public int compare(Linkman o1, Linkman o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        // Exactly one side is "#": that side sorts after the other whatever the letters are.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        // Both or neither are "#" here; a null sortLetters on o1 would throw.
        int res = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (res != 0) {
            return res;
        }
        CharacterParser parser = CharacterParser.getInstance();
        // Equal letters, so ties fall back to the full spelling, e.g. "lijun" before "liming".
        return parser.getSpelling(o1.getRealName()).compareTo(parser.getSpelling(o2.getRealName()));
    }
}
