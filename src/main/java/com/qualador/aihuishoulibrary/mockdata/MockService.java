package com.qualador.aihuishoulibrary.mockdata;

import android.text.TextUtils;
import android.util.Log;

import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MockService {

    private static MockService sMe = null;
    private static List<MockRequestItem> mRequestItemList = null;

    private MockService() {
        loadConfig();
    }

    public static MockService getInstance() {
        if (sMe == null) {
            sMe = new MockService();
        }
        return sMe;
    }

    private void loadConfig() {
        String jsonData = BaseUtil.getFromAssets("mock/MockConf.json");
        // An empty or missing config leaves the list null, so no item can match.
        if (!TextUtils.isEmpty(jsonData)) {
            mRequestItemList = GsonUtils.getInstance().fromJson(jsonData, new TypeToken<List<MockRequestItem>>() {
            }.getType());
        }
    }

    /**
     * @param aClassFullPath 全类名
     * @return apk debug 模式下 且 mock文件夹下存在 返回 mock数据
     */
    public String getJsonData(String aClassFullPath) {
        String ret = null;
        String key;
        if (BaseUtil.isApkInDebug()) {
            // Example: "com.x.MockGetTradePropertyRequest" gives the key
            // "MockGetTradePropertyRequest".
            String[] paths = aClassFullPath.split("\\.");
            key = paths[paths.length - 1];
            String file = null;
            if (!BaseUtil.isListEmpty(mRequestItemList)) {
                for (MockRequestItem item : mRequestItemList) {
                    // The first match wins; items whose active flag is null or false are passed
                    // over.
                    if (item.getKey().equals(key) && Boolean.TRUE.equals(item.isActive())) {
                        file = item.getFile();
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(file)) {
                ret = BaseUtil.getFromAssets("mock/" + file);
                Log.w("MockService","Get From Mock");
            }
        }
        // Null when the build is not debug, when no active item matches, or when the matched file
        // name is empty.
        return ret;
    }

}
