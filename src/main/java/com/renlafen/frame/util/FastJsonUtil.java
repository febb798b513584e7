/*
 * Converts between JSON text and Java objects, lists and maps with fastjson, plus one map
 * conversion through Android's org.json. Parse failures are mostly caught and logged through ILog.
 * Methods returning a list then fall back to an empty list, object and map methods return null,
 * and json2Map returns the entries read so far. getList with a key reuses the single-value
 * getObject to convert each array element from its JSON text.
 */
package com.renlafen.frame.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.renlafen.frame.rx.storage.log.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FastJsonUtil {

    /**
     * Returns null when the text is not an object, the key is absent or its value is not an array;
     * a null element stays null in the result.
     */
    public static <T> List<T> getList(String jsonText,String listKey, Class<T> clazz){
        JSONObject jsonObject = JSON.parseObject(jsonText);
        if (jsonObject == null) {
            return null;
        }
        Object obj_list = jsonObject.get(listKey);
        if (obj_list == null) {
            return null;
        }
        if (obj_list instanceof JSONArray) {
            JSONArray jsonArr = (JSONArray) obj_list;
            List<T> list = new ArrayList<>();
            for (int i = 0, size = jsonArr.size(); i < size; i++) {
                Object item = jsonArr.get(i);
                // Each element is turned back into text and parsed on its own, so with
                // String.class a nested object arrives as its JSON text.
                list.add(item == null ? null : getObject(item.toString(), clazz));
            }
            return list;
        }
        return null;
    }

    /**
     * 获取对象
     */
    public static <T> T getObject(String jsonText, String objStr, Class<T> clazz){
        // OrderedField keeps the key order of parsed objects.
        JSONObject jsonObj = JSON.parseObject(jsonText, Feature.OrderedField);
        if (jsonObj == null) {
            return null;
        }
        Object obj_str = jsonObj.get(objStr);
        if (obj_str == null) {
            return null;
        }
        // Only a nested object is mapped to clazz; a string value is cast unchecked, so clazz must
        // be String.class for that key, and numbers, booleans or arrays give null.
        if(obj_str instanceof JSONObject){
            return jsonObj.getObject(objStr, clazz);
        }else if(obj_str instanceof String){
            return (T) obj_str;
        }
        return null;
    }

    public static <T> T getObject(String jsonText, Class<T> clazz){
        // String.class skips parsing and hands back the input text as is.
        if(clazz == String.class){
            return (T) jsonText;
        }
        T t = null;
        try {
            t = JSON.parseObject(jsonText,clazz);
        } catch (Exception e) {
            ILog.e("json字符串解析失败！" + jsonText, e);
        }
        return t;
    }

    public static String toJSONString(Object object, boolean prettyFormat){
        return JSON.toJSONString(object,prettyFormat);
    }

    public static String toJSONString(Object object){
        return JSON.toJSONString(object);
    }

    public static <T> List<T> getList(String jsonStr, Class<T> clazz) {
        // This empty list is what comes back when parseArray throws; it is replaced only on
        // success.
        List<T> list = new ArrayList<>();
        try {
            list = JSON.parseArray(jsonStr, clazz);
        } catch (Exception e) {
            ILog.e("json字符串转List失败！" + jsonStr, e);
        }
        return list;
    }

    public static List<Map<String, Object>> listKeyMaps(String jsonString) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            list = JSON.parseObject(jsonString, new TypeReference<List<Map<String,Object>>>(){});
        } catch (Exception e) {
            ILog.e("json字符串转map失败", e);
        }
        return list;
    }

    public static List<Map<String, String>> listKeyMapsString(String jsonString) {
        List<Map<String, String>> list = new ArrayList<>();
        try {
            list = JSON.parseObject(jsonString, new TypeReference<List<Map<String,String>>>(){});
        } catch (Exception e) {
            ILog.e("json字符串转map失败", e);
        }
        return list;
    }

    public static Map<String, String> json2Map(String jsonStr) {
        Map<String, String> result = new HashMap<>();
        try {
            // Values go through toString, so nested objects or arrays become their JSON text and
            // numbers their decimal form.
            org.json.JSONObject object = new org.json.JSONObject(jsonStr);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object o = object.get(key);
                result.put(key, o.toString());
            }
            return result;
        } catch (Exception e) {
            ILog.e("json字符串转换失败！" + jsonStr, e);
        }
        return result;
    }

    public static Map json2MapObject(String jsonStr) {
        try {
            return JSON.parseObject(jsonStr, Map.class);
        } catch (Exception e) {
            ILog.e("json字符串转换失败！" + jsonStr, e);
        }
        return null;
    }

    public static <T> T map2Object(Map<String, String> map, Class<T> clazz) {
        try {
            // Round-trips through JSON text so fastjson converts the string values to the field
            // types of clazz.
            String jsonString = JSON.toJSONString(map);
            return JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
            ILog.e("json字符串转换失败！", e);
        }
        return null;
    }
}
