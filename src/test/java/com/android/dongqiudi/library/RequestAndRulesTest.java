/*
 * Tests HttpClient's signed requests and answer handling against the test server, and the
 * CommonUtils, CryptoUtils, RequestHeaders and UserStorage rules beneath them. recordAs turns each
 * answer, or the IOException of a failure, into an entry in answers under a chosen name, and the
 * tests wait on that map because the callbacks arrive later. The header checks recompute the
 * expected sign from the body or URL, the time header and the device id. The remaining tests check
 * the phone, name and ID-card rules, the stored-user round trip, and how the feedback screen looks
 * up a picked image through ImageProvider.
 */
package com.android.dongqiudi.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.dongqiudi.library.activity.FeedBackActivity;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.http.RequestHeaders;
import com.android.dongqiudi.library.model.BaseDataModel;
import com.android.dongqiudi.library.model.QuickLoginModel;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.CryptoUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RequestAndRulesTest extends ChannelTestBase {

    /**
     * Written by the callbacks and polled by waitFor, with entries keyed by the name given to
     * recordAs.
     */
    private final Map<String, Object> answers = new HashMap<>();

    private HttpClient.ResultCallback<Object> recordAs(final String name) {
        return new HttpClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // A success stores the parsed model, so a test can check both its class and its
                // fields.
                answers.put(name, response);
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                // A failure stores the exception, and a server refusal with a non-zero code
                // arrives here too, carrying the server's message.
                answers.put(name, exception);
            }
        };
    }

    @Test
    public void requestsAreSignedWithDeviceAndToken() {
        initChannel();
        // Signing in first stores a user, so the request headers carry that user's token and open
        // id.
        signInByCode("13700000001");
        UserInfoModel user = UserStorage.getUserInfo(app);
        String uuid = CommonUtils.getDeviceUniqueId(app);
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", "13700000001");
        params.put("code", "123456");
        HttpClient.post(BaseDataModel.class, SdkConstants.serverUrl + "user/oldValidate", params, recordAs("post"));
        waitFor(() -> answers.containsKey("post"));
        Map<String, String> headers = server.lastHeaders("user/oldValidate");
        // The POST sign is md5 of the key-sorted JSON body, then the time header, then the device
        // id, in that order; here the body has code before phone_number.
        assertEquals(CryptoUtils.md5("{\"code\":\"123456\",\"phone_number\":\"13700000001\"}" + headers.get("time") + uuid), headers.get("sign"));
        assertEquals(uuid, headers.get("uuid"));
        assertEquals(user.accessToken, headers.get("authorization"));
        assertEquals(user.openId, headers.get("user_open_id"));
        assertEquals("example_app_id", headers.get("app_open_id"));
        // A non-zero code reaches the callback as a failure with the server's message.
        assertEquals("验证码错误", ((IOException) answers.get("post")).getMessage());

        String url = SdkConstants.serverUrl + "user/getChangeLimit";
        HttpClient.get(BaseDataModel.class, url, recordAs("get"));
        waitFor(() -> answers.containsKey("get"));
        headers = server.lastHeaders("user/getChangeLimit");
        // A GET has no body, so the full URL takes the JSON's place in the sign.
        assertEquals(CryptoUtils.md5(url + headers.get("time") + uuid), headers.get("sign"));
        assertEquals(0, ((BaseDataModel) answers.get("get")).code);
        // The device id must stay the same between calls, or signs made at different times would
        // not agree.
        assertEquals(uuid, CommonUtils.getDeviceUniqueId(app));
    }

    @Test
    public void answersKeepTheirOwnTypeAndUnreadableOnesFail() throws Exception {
        initChannel();
        // Two requests in flight at once, each with its own answer type.
        HttpClient.post(QuickLoginModel.class, SdkConstants.serverUrl + "user/quickLogin", null, recordAs("quick"));
        HttpClient.get(BaseDataModel.class, SdkConstants.serverUrl + "user/verifyapp", recordAs("verify"));
        waitFor(() -> answers.size() == 2);
        assertEquals(QuickLoginModel.class, answers.get("quick").getClass());
        assertEquals(BaseDataModel.class, answers.get("verify").getClass());

        // A local server on a free port answers 200 with HTML, and parsing that as a model must
        // reach onFailure as an IOException.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            HttpClient.get(BaseDataModel.class, "http://127.0.0.1:" + page.getAddress().getPort() + "/", recordAs("page"));
            waitFor(() -> answers.containsKey("page"));
            assertTrue(answers.get("page") instanceof IOException);
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            page.stop(0);
        }
    }

    @Test
    public void signRules() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5("abc"));
        // The argument order differs from the hashing order: sign(body, uuid, time) hashes body +
        // time + uuid.
        assertEquals(CryptoUtils.md5("{}" + "100" + "u"), RequestHeaders.sign("{}", "u", "100"));
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "中");
        // Keys come out sorted a, b, c whatever the map order, and the non-ASCII value is written
        // as is, not escaped.
        assertEquals("{\"a\":\"1\",\"b\":\"2\",\"c\":\"中\"}", CommonUtils.buildSortedJson(params));
        // A null map gives an empty JSON object rather than an error.
        assertEquals("{}", CommonUtils.buildSortedJson(null));
    }

    @Test
    public void phoneNameAndIdRules() {
        assertTrue(CommonUtils.isPhoneNumber("13912345678"));
        assertTrue(CommonUtils.isPhoneNumber("19912345678"));
        // Rejected in turn: 10 digits, 12 digits, a second digit of 2, a first digit of 2, a
        // trailing letter, and null.
        for (String phone : new String[]{"1391234567", "139123456789", "12912345678", "23912345678", "1391234567a", null}) {
            assertFalse(phone, CommonUtils.isPhoneNumber(phone));
        }
        // Four Chinese characters pass, while Latin letters, a digit, a space or an empty string
        // each fail.
        assertTrue(CommonUtils.isChineseName("欧阳娜娜"));
        for (String name : new String[]{"Tom", "张3", "张 三", ""}) {
            assertFalse(name, CommonUtils.isChineseName(name));
        }
        // The check character X is accepted in upper or lower case.
        assertTrue(CommonUtils.isValidIdCard("11010519491231002X"));
        assertTrue(CommonUtils.isValidIdCard("11010519491231002x"));
        assertTrue(CommonUtils.isValidIdCard("440524188001010014"));
        // Wrong check character, 30 February, a birth date to come, 17 and 15 characters.
        for (String id : new String[]{"110105194912310021", "110105200002300015", "110105299912310012",
                "11010519491231002", "110105491231002"}) {
            assertFalse(id, CommonUtils.isValidIdCard(id));
        }
    }

    @Test
    public void storedUserRoundTrip() {
        UserInfoModel user = new UserInfoModel();
        user.openId = "gid";
        user.name = "张三";
        user.platform = 5;
        user.expiresIn = 7200;
        user.phoneNumber = "13912345678";
        user.game_realname_exist = true;
        assertTrue(UserStorage.saveUserInfo(app, user));
        UserInfoModel stored = UserStorage.getUserInfo(app);
        // Each field, of string, int and boolean type, must come back exactly as saved.
        assertArrayEquals(new Object[]{"gid", "张三", 5, 7200, "13912345678", true},
                new Object[]{stored.openId, stored.name, stored.platform, stored.expiresIn, stored.phoneNumber, stored.game_realname_exist});
        // Saving null clears the stored user, so the next read returns null.
        UserStorage.saveUserInfo(app, null);
        assertNull(UserStorage.getUserInfo(app));
    }

    @Test
    public void feedbackResolvesPickedImage() {
        // Registers ImageProvider under the images.test authority before the screen asks about the
        // picked URI.
        Robolectric.setupContentProvider(ImageProvider.class, "images.test");
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Intent picked = new Intent().setData(Uri.parse("content://images.test/1"));
        // Hands the picked content URI to the feedback screen as an activity result; the test then
        // checks that it queried just the DATA column.
        shadowOf(feedback).callOnActivityResult(0x1001, Activity.RESULT_OK, picked);
        assertEquals(Collections.singletonList(MediaStore.Images.Media.DATA), ImageProvider.asked);
    }

    /**
     * A gallery that answers every image with one file path.
     */
    public static class ImageProvider extends ContentProvider {
        /**
         * Static so the test can read what was asked after the screen's query; it holds the
         * projection of the last query.
         */
        static List<String> asked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Records the projection, then answers one row holding a single path, matching the
            // one-column projection the test expects.
            asked = Arrays.asList(projection);
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/1.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
