package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A POST request that sends the given map as form parameters and answers with the body as text.
 */
public class ApiRequest extends StringRequest {

    private final Map<String, String> params;

    public ApiRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
