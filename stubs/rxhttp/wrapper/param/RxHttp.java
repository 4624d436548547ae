/* Stand-in for RxHttp's RxHttp (the library is not served here): builds a request on OkHttp and gives its JSON answer as an Observable. */
package rxhttp.wrapper.param;

import android.os.Handler;
import android.os.Looper;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * Results are delivered on the main thread here, while RxHttp itself leaves the observing thread
 * to the caller.
 */
public abstract class RxHttp<P extends RxHttp<P>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Scheduler MAIN = Schedulers.from(r -> new Handler(Looper.getMainLooper()).post(r));
    private static volatile String baseUrl = "http://203.0.113.10/";
    private final String url;
    final List<String[]> params = new ArrayList<>();

    RxHttp(String url) {
        this.url = url;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    @SuppressWarnings("unchecked")
    public P add(String key, Object value) {
        params.add(new String[]{key, String.valueOf(value)});
        return (P) this;
    }

    abstract Request buildRequest(HttpUrl url);

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>((Type) type) {});
    }

    public <T> Observable<T> asParser(SimpleParser<T> parser) {
        return Observable.fromCallable(() -> {
            Request request = buildRequest(HttpUrl.get(baseUrl).resolve(url));
            try (Response response = CLIENT.newCall(request).execute()) {
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(MAIN);
    }
}
