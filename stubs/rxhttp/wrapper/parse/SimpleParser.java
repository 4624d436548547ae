/* Stand-in for RxHttp's SimpleParser (the library is not served here): reads a JSON answer with Gson as the type its subclass names. */
package rxhttp.wrapper.parse;

import com.google.gson.Gson;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import okhttp3.Response;

/**
 * A non-2xx answer throws a plain IOException here, where RxHttp throws its
 * HttpStatusCodeException.
 */
public abstract class SimpleParser<T> {
    private static final Gson GSON = new Gson();
    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected SimpleParser(Type type) {
        this.type = type;
    }

    public T onParse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        return GSON.fromJson(response.body().charStream(), type);
    }
}
