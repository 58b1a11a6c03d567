/*
 * Turns one JSON object into a ParsedModel using a ParseContext, letting JSONException propagate.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface ModelJsonParser {
    ParsedModel parse(ParseContext modelLoader, JSONObject obj) throws JSONException;
}
