/*
 * Tests ParamsInterceptor by passing requests through an OkHttp client whose second interceptor
 * records the rewritten request and answers 200 with "{}" itself. The helper sign recomputes the
 * expected pub_sign from the parameters the request ended up carrying, and each test compares it
 * with the value the interceptor wrote. A GET is expected to be signed over the common parameters
 * and timestamp in its query. A POST is expected to be signed over its form fields as well.
 */
package com.priderex.xchat_android_core.interceptor;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParamsInterceptorTest {

    private Request sent;
    private OkHttpClient client;

    @Before
    public void setUp() {
        // BasicConfig gets the Robolectric application as its context before any request is sent
        // or any signature is computed from its settings.
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        client = new OkHttpClient.Builder()
                .addInterceptor(new ParamsInterceptor(Collections.singletonMap("os", "android")))
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();
    }

    /** The protocol's signature: upper-case MD5 of the sorted keys and values, less the last character, plus the key. */
    private static String sign(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        // TreeMap orders the keys, so {pub_timestamp=123, os=android} joins as
        // "osandroidpub_timestamp123".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        // Drops the last character of the joined text, so "...123" becomes "...12". An empty map
        // would make the length -1, and setLength would throw.
        text.setLength(text.length() - 1);
        text.append(BasicConfig.INSTANCE.getSetting("api.encrypt.key"));
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // %032X pads the unsigned 128-bit digest to 32 upper-case hex digits, which keeps any
        // leading zeros that BigInteger alone would drop.
        return String.format("%032X", new BigInteger(1, digest));
    }

    @Test
    public void aGetIsSignedOverTheCommonParametersOnlyAndAPostOverItsFormToo() throws Exception {
        client.newCall(new Request.Builder().url("http://127.0.0.1/user/get?queryUid=7").build()).execute();
        // For the GET, only os and pub_timestamp are expected in the signed set. The queryUid from
        // the URL is not part of it.
        Map<String, String> signed = new TreeMap<>();
        signed.put("os", "android");
        signed.put("pub_timestamp", sent.url().queryParameter("pub_timestamp"));
        assertEquals(sign(signed), sent.url().queryParameter("pub_sign"));
        assertEquals("android", sent.url().queryParameter("os"));
        assertNull(sent.url().queryParameter("uid"));

        client.newCall(new Request.Builder().url("http://127.0.0.1/user/update")
                .post(new FormBody.Builder().add("nick", "abc").add("ticket", "t1").build()).build()).execute();
        FormBody form = (FormBody) sent.body();
        Map<String, String> fields = new TreeMap<>();
        for (int i = 0; i < form.size(); i++) {
            fields.put(form.name(i), form.value(i));
        }
        // pub_sign is taken out before recomputing, and ticket is left out of the signed set. The
        // expected signature therefore covers every other form field, nick included.
        String postSign = fields.remove("pub_sign");
        fields.remove("ticket");
        assertEquals("abc", fields.get("nick"));
        assertEquals(sign(fields), postSign);
    }
}
