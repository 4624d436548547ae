/* Stand-in for RxHttp's RxHttpFormParam (the library is not served here): a form POST of the added fields, in order. */
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    RxHttpFormParam(String url) {
        super(url);
    }

    @Override
    Request buildRequest(HttpUrl url) {
        FormBody.Builder body = new FormBody.Builder();
        for (String[] p : params) {
            body.add(p[0], p[1]);
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
