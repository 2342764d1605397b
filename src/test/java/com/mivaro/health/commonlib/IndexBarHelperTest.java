package com.mivaro.health.commonlib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mivaro.health.commonlib.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mivaro.health.commonlib.indexlib.IndexBar.helper.IndexBarHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Names filed under the letter of their pinyin and sorted, "#" last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexBarHelperTest {

    static class Name extends BaseIndexPinyinBean {
        final String text;

        Name(String text) {
            this.text = text;
        }

        @Override
        public String getTarget() {
            return text;
        }
    }

    @Test
    public void chineseNamesAreFiledByPinyinAndOthersLast() {
        List<Name> names = new ArrayList<>(Arrays.asList(
                new Name("张三"), new Name("123"), new Name("Bob"), new Name("李四"), new Name("anna")));
        IndexBarHelper.getInstance().sortByIndex(names);

        List<String> order = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (Name name : names) {
            order.add(name.text);
            tags.add(name.getBaseIndexTag());
        }
        assertEquals(Arrays.asList("anna", "Bob", "李四", "张三", "123"), order);
        assertEquals(Arrays.asList("A", "B", "L", "Z", "#"), tags);
    }
}
