/*
 * Builds and reads JSON payloads for the billing code. An instance wraps one JSONObject that the
 * builder methods fill in place, and each returns the same instance so calls can be chained.
 * toString renders whatever has accumulated. The builder methods catch every exception and only
 * print it, so a failed put leaves earlier keys in place. The two static methods convert between
 * JSON and beans by reflecting over public fields annotated with SerializedName, independent of
 * any instance.
 */
package com.braletor.lib_billing.common.util;

import android.util.Log;

import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Null only when the String constructor could not parse its input, because the JSONObject
     * constructor throws before the assignment.
     */
    private JSONObject mJsonObject;

    public JsonUtils() {
        mJsonObject = new JSONObject();
    }

    /**
     * On malformed input the exception is only printed and the object stays null, so later builder
     * calls fall into their null branches.
     */
    public JsonUtils(String json) {
        try {
            mJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates the object if parsing failed, so this is the only builder method that still writes
     * a key after a bad constructor input.
     */
    public JsonUtils toJson(String name, Object value) {
        try {
            if(mJsonObject == null)
                mJsonObject = new JSONObject();
            mJsonObject.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Does not create a missing object; it only logs and returns. The user's extra string is
     * nested as a parsed object under platform_login_info, or an empty object when there is no
     * user or no extra string. A malformed extra string throws, and the key is not written.
     */
    public JsonUtils toPlatformJson(UserInfo userInfo) {
        try {
            if(mJsonObject == null) {
                Log.i("LogUtils", "Please initialize toBaseJson");
            } else {
                JSONObject reqJson = new JSONObject();
                if(userInfo != null && userInfo.getExtraStr() != null) {
                    reqJson = new JSONObject(userInfo.getExtraStr());
                }
                mJsonObject.put("platform_login_info", reqJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A null order throws NullPointerException on the first getter, before any key is written. If
     * a later put throws, the keys written before it stay in place.
     */
    public JsonUtils toPayInfoJson(Order order) {
        try {
            if(mJsonObject == null) {
                Log.i("LogUtils", "Please initialize toBaseJson");
            } else {
                mJsonObject.put("iap_id", order.getIapId());
                mJsonObject.put("cp_order_id", order.getCpOrderId());
                mJsonObject.put("extra_params", order.getExtraParams());
                mJsonObject.put("real_currency_amount", order.getRealCurrencyAmount());
                mJsonObject.put("real_currency_type", order.getRealCurrencyType());
                mJsonObject.put("server_id", order.getServerId());
                mJsonObject.put("role_id", order.getRoleId());
                mJsonObject.put("cp_open_id", order.getCpOpenId());
                mJsonObject.put("role_name", order.getRoleName());
                mJsonObject.put("role_level", order.getRoleLevel());
                mJsonObject.put("vip_level", order.getVipLevel());
                mJsonObject.put("payment_type", order.getPaymentType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Has no null check: with no object, the NullPointerException is caught and printed, and
     * nothing is written.
     */
    public JsonUtils toPayResultJson(String msg, int code, String orderId, String platformOrderId) {
        try {
            mJsonObject.put("code", code);
            mJsonObject.put("message", msg);
            mJsonObject.put("platform_order_id", platformOrderId);
            mJsonObject.put("order_id", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    @Override
    public String toString() {
        // Returns an empty string rather than "{}" when no object exists.
        String jsonString = "";
        try {
            if(mJsonObject != null) {
                jsonString = mJsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }


    /**
     * Maps only public fields carrying SerializedName, including inherited ones, onto a new
     * instance created with the no-arg constructor. A field whose key is absent keeps its default,
     * and the other fields are still read. Returns null when json cannot be parsed or the class
     * cannot be instantiated.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T bean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            bean = clazz.newInstance();
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null && jsonObject.has(annotation.value())) {
                    field.setAccessible(true);
                    Object value = jsonObject.get(annotation.value());
                    // Nested objects become their JSON text so a String field can hold them. Other
                    // values are assigned as they are, so a value the field's type cannot take
                    // throws and ends the loop. The bean is still returned with the fields set so
                    // far.
                    if (value instanceof JSONObject) {
                        value = value.toString();
                    }
                    field.set(bean, value);
                }
            }
        } catch (Exception e) {
            Log.d("LogUtils", "JsonUtils--fromJson fail : " + e.getCause());
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Writes only annotated public fields whose value is not null. A platform_login_info value is
     * parsed from its string form so it nests as an object, the reverse of fromJson turning nested
     * objects into strings. A null bean, or any failure before rendering, returns "{}".
     * toString(1) indents by one space per level.
     */
    public static String toJson(Object bean) {
        String jsonStr = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            Field[] fields = bean.getClass().getFields();
            for ( Field field : fields ) {
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if ( annotation != null && field.get(bean) != null) {
                    String key = annotation.value();
                    Object value = field.get(bean);
                    if("platform_login_info".equals(key)) {
                        value = new JSONObject(value.toString());
                    }
                    jsonObject.put(key, value);
                }
            }
            jsonStr = jsonObject.toString(1);
        } catch (Exception e) {
            Log.i("LogUtils", "JsonUtils--toJson fail : " + e.getCause());
            e.printStackTrace();
        }
        return jsonStr;
    }
}
