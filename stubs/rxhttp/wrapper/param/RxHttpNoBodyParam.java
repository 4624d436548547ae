/* Stand-in for RxHttp's RxHttpNoBodyParam (the library is not served here): a GET with the added fields as query. */
package rxhttp.wrapper.param;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
    RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    Request buildRequest(HttpUrl url) {
        HttpUrl.Builder query = url.newBuilder();
        for (String[] p : params) {
            query.addQueryParameter(p[0], p[1]);
        }
        return new Request.Builder().url(query.build()).build();
    }
}
