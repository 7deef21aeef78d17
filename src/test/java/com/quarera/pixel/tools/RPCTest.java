package com.quarera.pixel.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quarera.android.QuareraConfigProvider;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.interfaces.RpcServicePrint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import okhttp3.Request;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RPCTest {

    @Before
    public void setUp() {
        System.setProperty("api.url", "http://localhost:8080");
        com.quarera.pixel.tools.Config.provider = new QuareraConfigProvider(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.url");
        RPC.setCookieSession(null);
    }

    @Test
    public void serviceCallIsPostedAsJsonArrayToTheMethodsPathWithTheSessionCookie() throws Exception {
        RPC.setCookieSession("SID=abc");
        Method method = RpcServicePrint.class.getMethod("getProducts", PrintProduct.TYPE[].class);

        Request request = new RPC.RpcHandler().buildRequest(method,
                new Object[]{new PrintProduct.TYPE[]{PrintProduct.TYPE.print, PrintProduct.TYPE.magnet}});

        assertEquals("POST", request.method());
        assertEquals("http://localhost:8080/rpc/getProducts", request.url().toString());
        assertEquals("SID=abc", request.header("Cookie"));
        Buffer body = new Buffer();
        request.body().writeTo(body);
        assertEquals("[[\"print\",\"magnet\"]]", body.readUtf8());
    }

    @Test
    public void callWithoutArgumentsSendsAnEmptyArrayAndNoCookie() throws Exception {
        Request request = RPC.buildRpcRequest("getProducts", null);

        assertNull(request.header("Cookie"));
        Buffer body = new Buffer();
        request.body().writeTo(body);
        assertEquals("[]", body.readUtf8());
    }
}
