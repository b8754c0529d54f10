package minefen.mediwellipatient.util;

import java.util.Map;

import minefen.mediwellipatient.bean.TorvovikResult;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The server's paths and the Retrofit service that posts to them.
 */
public class HttpUtil {
    /**
     * The server's address: the system property "server.url", or else this machine.
     */
    private static final String BASE_URL = System.getProperty("server.url", "http://localhost/");
    public static final Config config = new Config();
    private static Api api;

    public static Api getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    public interface Api {
        @FormUrlEncoded
        @POST
        Call<TorvovikResult> post(@Url String url, @FieldMap Map<String, String> params);
    }

    public static class Config {
        /**
         * The path that changes the patient's account.
         */
        public String getPat_modify() {
            return "patient/modify";
        }
    }
}
