package com.mivaro.smarthome.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;
import com.mivaro.smarthome.request.DefaultJSONParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.luaj.vm2.LuaValue;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The smart-home helpers: reply fields, lists, a Lua parser script, typed prefs, the empty page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartHomeUtilsTest {

    @Test
    public void replyFieldsAreReadAsText() throws Exception {
        Map<String, DefaultJSONParser.JSONDataHolder> map =
                JsonUtil.buildJSONMap("{\"code\":0,\"desc\":\"ok\",\"data\":null}");
        assertEquals("0", JsonUtil.getJSONValue(map, "code"));
        assertEquals("ok", JsonUtil.getJSONValue(map, "desc"));
        assertEquals("", JsonUtil.getJSONValue(map, "data"));
        assertEquals("", JsonUtil.getJSONValue(map, "missing"));
    }

    @Test
    public void listsAreNullSafe() {
        assertEquals(0, ListUtils.getSize(null));
        assertTrue(ListUtils.isEmpty(null));
        assertEquals("a,b", ListUtils.join(Arrays.asList("a", "b"), ","));
    }

    @Test
    public void luaScriptFunctionIsCalled() {
        String script = "function analyzeBleData(name, code) return { pid = name .. '-' .. code } end";
        LuaValue fn = LuaFactory.getInstance().getLua(new StringReader(script), "parser.lua")
                .get(LuaValue.valueOf("analyzeBleData"));
        LuaValue result = fn.call(LuaValue.valueOf("scale"), LuaValue.valueOf("01"));
        assertEquals("scale-01", result.get("pid").tojstring());
    }

    @Test
    public void paramsKeepTheirType() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(-1, SharedPreferencesUtils.getParam(app, "client_id_random", -1));
        SharedPreferencesUtils.setParam(app, "client_id_random", 321);
        assertEquals(321, SharedPreferencesUtils.getParam(app, "client_id_random", -1));
    }

    @Test
    public void emptyPageButtonCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean clicked = new AtomicBoolean();
        View page = NoDateViewUtils.initNoCustomView(activity, 0, "Nothing here", "Retry", v -> clicked.set(true));
        assertEquals("Nothing here", ((TextView) page.findViewById(R.id.no_custom_tv)).getText().toString());
        Button retry = page.findViewById(R.id.no_custom_btn);
        retry.performClick();
        assertTrue(clicked.get());

        View noButton = NoDateViewUtils.initNoCustomView(activity, 0, "Nothing", "", null);
        assertFalse(noButton.findViewById(R.id.no_custom_btn).getVisibility() == View.VISIBLE);
    }
}
