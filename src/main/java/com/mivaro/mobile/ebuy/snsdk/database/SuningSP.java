/*
 * Wraps the private "EbuyPreferences" SharedPreferences store as a process-wide singleton, with
 * typed getters and setters plus helpers that store serializable objects as Base64 text under a
 * key. init binds the store from the Application and must run before any other method, since
 * mPreferences is null until then. Each write opens an editor and calls apply, so readers see the
 * value at once while the disk write happens in the background. The object helpers serialize with
 * ObjectOutputStream, encode the bytes as a string and save it with putString; the matching
 * getters reverse those steps and return null when the key is missing or deserialization fails.
 */
package com.mivaro.mobile.ebuy.snsdk.database;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.Base64;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 软件配置参数,SharedPreferences管理类
 */
public class SuningSP {
    private static final String SHARE_PREFERENCES_TAG = "EbuyPreferences";
    private SharedPreferences mPreferences;

    private SuningSP() {
    }

    private static volatile SuningSP mInstance = null;

    public static SuningSP getInstance() {
        if (mInstance == null) {
            synchronized (SuningSP.class) {
                if (mInstance == null) {
                    mInstance = new SuningSP();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reuses or creates the singleton and replaces its preferences handle, so a repeated call
     * points at the same file again.
     */
    public static void init(Application application) {
        mInstance = getInstance();
        mInstance.mPreferences = application.getSharedPreferences(SHARE_PREFERENCES_TAG,
                Context.MODE_PRIVATE);
    }

    /**
     * Each typed pair reads and writes a key with the matching SharedPreferences type; reading a
     * key with a different type than it was written with throws ClassCastException. Here the
     * parameter named defVal is the value stored, not a default.
     */
    public void putPreferencesVal(String prefName, boolean defVal) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putBoolean(prefName, defVal);
        edit.apply();
    }

    public boolean getPreferencesVal(String prefName, boolean defVal) {
        return mPreferences.getBoolean(prefName, defVal);
    }

    public void putPreferencesVal(String prefName, int defVal) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putInt(prefName, defVal);
        edit.apply();
    }

    public int getPreferencesVal(String prefName, int defVal) {
        return mPreferences.getInt(prefName, defVal);
    }

    public void putPreferencesVal(String prefName, long defVal) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putLong(prefName, defVal);
        edit.apply();
    }

    public long getPreferencesVal(String prefName, long defVal) {
        return mPreferences.getLong(prefName, defVal);
    }

    public void putPreferencesVal(String prefName, float defVal) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putFloat(prefName, defVal);
        edit.apply();
    }

    public float getPreferencesVal(String prefName, float defVal) {
        return mPreferences.getFloat(prefName, defVal);
    }

    public void putPreferencesVal(String prefName, String defVal) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putString(prefName, defVal);
        edit.apply();
    }

    /**
     * @param prefName key
     * @param defVal   默认设置参数
     * @return String defVal
     */
    public String getPreferencesVal(String prefName, String defVal) {
        return mPreferences.getString(prefName, defVal);
    }

    /**
     * 缓存对象
     */
    @Deprecated
    public void putPreferencesObj(String prefName, Object object) {
        // A null object writes nothing and leaves any earlier value under the key in place.
        if (object == null) {
            return;
        }
        // 创建字节输出流对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建字节对象输出流对象
        ObjectOutputStream oos = null;
        try {
            // An object that is not Serializable makes writeObject throw NotSerializableException,
            // an IOException, so it is only logged and nothing is stored.
            oos = new ObjectOutputStream(baos);
            // 将对象写入到流中
            oos.writeObject(object);
            // 将字节数组转换为字符串
            String objectStr = new String(Base64.encode(baos.toByteArray()));
            // Goes through the String overload, so the text is saved with putString and applied
            // asynchronously.
            putPreferencesVal(prefName, objectStr);
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("putPreferencesObj", e);
            }
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e("putPreferencesObj", e);
                    }
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e("putPreferencesObj", e);
                    }
                }
            }
        }
    }

    /**
     * 获取对象
     */
    @Deprecated
    public Object getPreferencesObj(String prefName) {
        Object mObject = null;
        // The empty default folds a missing key and an empty stored string into the same null
        // return.
        String objectStr = getPreferencesVal(prefName, "");
        if (TextUtils.isEmpty(objectStr)) {
            return null;
        }
        byte[] buf = null;
        try {
            // Uses the project Base64 class, the same one putPreferencesObj encodes with; a key
            // written by putObject should be read with getObject instead, because that pair uses
            // android.util.Base64.
            buf = Base64.decode(objectStr);
        } catch (Exception e) {
            // Text that cannot be decoded yields null rather than an exception.
            return null;
        }
        // 创建字节输入流对象
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        // 创建字节对象输入流对象
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            try {
                // 将字节流数据转换为对象
                mObject = ois.readObject();
            } catch (ClassNotFoundException e) {
                // On ClassNotFoundException mObject stays null, but execution continues to the
                // closes below.
                if (SuningLog.logEnabled) {
                    SuningLog.e("getPreferencesObj", e);
                }
            }
            ois.close();
            bais.close();
        } catch (StreamCorruptedException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("getPreferencesObj", e);
            }
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("getPreferencesObj", e);
            }
        }
        return mObject;
    }

    /**
     * 功能描述：对象持久化保存
     */
    public void putObject(String prefName, Object object) {
        // An empty key or a null object is ignored silently, leaving any previous value stored.
        if (TextUtils.isEmpty(prefName) || object == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // The DEFAULT flag inserts line breaks into the encoded text; getObject decodes with
            // the same flag, so the round trip matches.
            String objectStr = new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.DEFAULT));
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(prefName, objectStr);
            edit.apply();
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("putObject", e);
            }
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e("putObject", e);
                }
            }
        }
    }

    /**
     * 功能描述：获取持久化对象
     */
    public <T> T getObject(String prefName) {
        String objectStr = mPreferences.getString(prefName, null);
        if (TextUtils.isEmpty(objectStr)) {
            return null;
        }
        byte[] buf = android.util.Base64.decode(objectStr, android.util.Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            // The cast is unchecked because of erasure: a stored object of another type fails with
            // ClassCastException where the caller assigns the result, not inside this method.
            T object = (T) ois.readObject();
            return object;
        } catch (StreamCorruptedException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("getObject", e);
            }
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("getObject", e);
            }
        } catch (ClassNotFoundException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("getObject", e);
            }
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e("getObject", e);
                }
            }
        }
        // Reached only after one of the caught exceptions; the finally block has already closed
        // both streams.
        return null;
    }

    /**
     * 清空SP中的所有值
     */
    public void clearAll() {
        // Removes every key in the EbuyPreferences file, including values written by the typed
        // setters and by both object helpers.
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * 删除SP中对应的key的value
     *
     * @param key key
     */
    public void removeSP(String key) {
        // Removing a key that is not present changes nothing.
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.remove(key);
        edit.apply();
    }


}
