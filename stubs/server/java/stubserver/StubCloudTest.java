package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules the stand-in cloud must keep: token expiry and refresh, and the pay service answering unpaid. */
public class StubCloudTest {
    private static StubCloud cloud;

    @BeforeClass
    public static void up() throws Exception {
        cloud = StubCloud.start(0);
    }

    @AfterClass
    public static void down() {
        cloud.stop();
    }

    private static JsonObject call(String method, String path, String token) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost:" + cloud.getPort() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Blade-Auth", "bearer " + token);
        }
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static JsonObject qrLogin() throws Exception {
        String poll = "/obbetiaNorthbound/v1/paiMovie/getUserInfoToken?requestCode=qr-test";
        assertEquals("waiting", call("GET", poll, null).getAsJsonObject("data").get("status").getAsString());
        call("POST", "/stub/qr/confirm?requestCode=qr-test", null);
        return call("GET", poll, null).getAsJsonObject("data");
    }

    @Test
    public void expiredTokenAnswers401AndUsedRefreshTokenAnswers13200() throws Exception {
        cloud.reset();
        JsonObject token = qrLogin();
        String access = token.get("access_token").getAsString();
        String refresh = "/obbetiaNorthbound/v1/user/refreshToken?refresh_token=" + token.get("refresh_token").getAsString();
        assertEquals(200, call("GET", "/obbetiaNorthbound/v1/checkToken/checkTokenTime", access).get("code").getAsInt());

        call("POST", "/stub/token/expire", null);
        assertEquals(401, call("GET", "/obbetiaUser/v1/device/selectUserDeviceList?current=1&size=100", access).get("code").getAsInt());
        JsonObject fresh = call("POST", refresh, null);
        assertEquals(200, fresh.get("code").getAsInt());
        assertEquals(200, call("GET", "/obbetiaNorthbound/v1/user/consumerUserDetailId",
                fresh.getAsJsonObject("data").get("access_token").getAsString()).get("code").getAsInt());
        assertEquals(13200, call("POST", refresh, null).get("code").getAsInt());
    }

    @Test
    public void cloudStorageIsUnpaidUntilTheTestPaysIt() throws Exception {
        cloud.reset();
        String access = qrLogin().get("access_token").getAsString();
        String vip = "/obbetiaPay/v1/vip/vipExpireInfo4Ali?iotId=sky-ipc-0001&devTenantId=1";
        String url = "/obbetiaCloudStorage/commodity/v1/file/disPatchPlayUrl?deviceKey=0330010000000000000001&productKey=a1gus03X0ok";
        assertEquals(0, call("GET", vip, access).getAsJsonObject("data").get("vipStatus").getAsInt());
        assertEquals(10003, call("GET", url, access).get("code").getAsInt());

        call("POST", "/stub/vip?iotId=sky-ipc-0001&status=1", null);
        assertEquals(1, call("GET", vip, access).getAsJsonObject("data").get("vipStatus").getAsInt());
        assertEquals(200, call("GET", url, access).get("code").getAsInt());
    }
}
