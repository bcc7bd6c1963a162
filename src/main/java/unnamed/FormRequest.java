package unnamed;

import com.android.volley.Response;

import java.util.Map;

/**
 * The login and list clients' name for {@link ApiRequest}.
 */
public class FormRequest extends ApiRequest {

    public FormRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
    }
}
