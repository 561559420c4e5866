/*
 * Converts objects to and from JSON through one shared Gson instance; malformed input surfaces as
 * JsonSyntaxException.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtil{
    public static Gson gson = new Gson();

    public static <T> String toJson(T obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(final String json, final Class<T> clazz) throws JsonSyntaxException {
        return gson.fromJson(json, clazz);
    }
}
