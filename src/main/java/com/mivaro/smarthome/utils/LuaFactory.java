package com.mivaro.smarthome.utils;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.Reader;

/**
 * Runs Lua scripts (the device parsers downloaded for BLE devices) with luaj.
 */
public class LuaFactory {
    private static final LuaFactory INSTANCE = new LuaFactory();

    private LuaFactory() {
    }

    public static LuaFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the script in fresh globals and returns them, so that its functions can be looked up
     * ({@code getLua(reader, name).get("analyzeBleData")}).
     */
    public LuaValue getLua(Reader script, String chunkName) {
        Globals globals = JsePlatform.standardGlobals();
        if (script != null) {
            globals.load(script, chunkName).call();
        }
        return globals;
    }
}
