/*
 * Holds the request entries and turns the whole object graph into org.json values by reflection.
 * It recurses through public fields, lists and byte arrays. Plain numbers, strings and enums are
 * passed through unchanged.
 */
package wire;

import java.lang.reflect.Field;
import java.util.Base64;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBatch {
    public final List<RequestEntry> requests;

    public RequestBatch(List<RequestEntry> requests) {
        this.requests = requests;
    }

    /** Each wire object becomes an object of its public fields (nulls left out; bytes in Base64). */
    public JSONObject toJson() throws JSONException, IllegalAccessException {
        return (JSONObject) json(this);
    }

    /**
     * Each case returns a value JSONObject or JSONArray can hold, so a nested wire object becomes
     * a nested JSONObject.
     */
    private static Object json(Object value) throws JSONException, IllegalAccessException {
        // JSON writes an enum as its name.
        if (value == null || value instanceof Number || value instanceof String || value instanceof Enum) {
            return value;
        }
        if (value instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) value);
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(json(item));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        // getFields lists only public fields, including inherited ones, so private state is never
        // written.
        for (Field field : value.getClass().getFields()) {
            // JSONObject.put with a null value removes the key, so null fields are absent rather
            // than written as null.
            object.put(field.getName(), json(field.get(value)));
        }
        return object;
    }
}
