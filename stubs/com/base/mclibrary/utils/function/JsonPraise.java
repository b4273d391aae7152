/* Stand-in for the mclibrary JSON helper, on Gson. */
package com.base.mclibrary.utils.function;

import com.google.gson.Gson;

public class JsonPraise {

    public static String objToJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
