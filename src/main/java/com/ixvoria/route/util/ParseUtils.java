package com.ixvoria.route.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvoria.route.AppContext;
import com.midetix.route.R;

import java.io.IOException;

public class ParseUtils {

    /**
     * One shared mapper; it is never reconfigured after creation, so all threads see the same
     * settings.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Returns null when the JSON cannot be read as the type.
     */
    public static <T> T parseObj(String json, Class<T> type) {
        try {
            // Default mapper settings: unknown fields pass only where the bean class has
            // @JsonIgnoreProperties.
            return objectMapper.readValue(json, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The message of a JSON error body; the network error text when there is none.
     */
    public static String getErrorMessage(byte[] body) {
        if (body != null) {
            try {
                // A body that is not JSON, has no message, or has a null message falls back to the
                // generic text.
                JsonNode message = objectMapper.readTree(body).get("message");
                if (message != null && !message.isNull()) {
                    return message.asText();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return AppContext.getInstance().getString(R.string.network_error);
    }
}
