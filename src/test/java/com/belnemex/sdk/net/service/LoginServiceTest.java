/*
 * Robolectric tests of LoginService against a passport test server. They cover account and phone
 * registration, login with plain and MD5 passwords, the device's login history, mail and phone
 * binding, password recovery and change, logout, and the error paths. Each test uses a fresh name
 * and phone taken from System.nanoTime so accounts do not clash between runs. Server refusals come
 * back as ret 0 with an error number, while a wrong key, missing device data or a timeout throw
 * instead.
 */
package com.belnemex.sdk.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belnemex.sdk.net.HttpCallResult;
import com.belnemex.sdk.net.context.ApplicationContext;
import com.belnemex.sdk.net.exception.NetworkException;
import com.belnemex.sdk.net.exception.TimeoutException;
import com.belnemex.sdk.net.model.CommenHttpResult;
import com.belnemex.sdk.net.model.EncryptType;
import com.belnemex.sdk.net.model.LoginInfo;
import com.belnemex.sdk.net.model.LoginReturn;
import com.belnemex.sdk.net.model.RegisterModel;
import com.belnemex.sdk.net.utilss.MD5;
import com.m1377.mobile.yhqd.TestGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.List;

import passport.PassportServer;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    private static final String APP_ID = "1001";

    private final LoginService service = new LoginService();
    private String name;
    private String phone;

    @Before
    public void setUp() throws Exception {
        // The game set-up comes first so the shared device id and private key are in place before
        // any call.
        new TestGame();
        name = "u" + System.nanoTime();
        // "13" plus nine zero-padded digits gives an 11-digit phone: for example, a nanoTime of
        // 5000000042 leaves 42 and gives "13000000042".
        phone = String.format("13%09d", System.nanoTime() % 1000000000);
    }

    /**
     * Registration takes extra parameters as a map; only appid is sent here.
     */
    private RegisterModel register(String uname, String pwd) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", APP_ID);
        return service.register(uname, pwd, params);
    }

    /**
     * Phone registration needs the session from the code request and the code the test server
     * recorded for that phone.
     */
    private RegisterModel registerByPhone(String pwd) throws Exception {
        CommenHttpResult sent = service.getRegisterVerificationCode(APP_ID, phone);
        return service.registerByPhone(APP_ID, sent.phpsessid, pwd, PassportServer.codeSentTo(phone));
    }

    @Test
    public void registerThenLogInWithPlainAndMd5PasswordAndTheDeviceRemembersNewestFirst() throws Exception {
        RegisterModel registered = register(name, "secret1");
        assertEquals(1, registered.getRet());

        // Plain text and the MD5 hex of the same password must both open the same account.
        LoginReturn plain = service.login(name, "secret1", EncryptType.PlainText, APP_ID);
        assertEquals(1, plain.getRet());
        assertEquals(registered.uid, plain.uid);
        assertEquals(1, service.login(name, MD5.getMD5String("secret1"), EncryptType.MD5, APP_ID).getRet());

        // These passwords hold %, +, = and &, which carry meaning in a form body, so logging in
        // with them checks that the body is encoded.
        register(name + "b", "50%off");
        assertEquals(1, service.login(name + "b", "50%off", EncryptType.PlainText, APP_ID).getRet());
        // History lists the newest login first and keeps the MD5 digest of the password, even for
        // an account that logged in with plain text.
        List<LoginInfo> history = service.getHistoryAccount(APP_ID, new HashMap<String, String>(), "4");
        assertEquals(name + "b", history.get(0).uname);
        assertEquals(name, history.get(1).uname);
        assertEquals(MD5.getMD5String("secret1"), history.get(1).pwd);

        register(name + "+c", "1+1=2&x");
        assertEquals(1, service.login(name + "+c", MD5.getMD5String("1+1=2&x"), EncryptType.MD5, APP_ID).getRet());
    }

    @Test
    public void wrongPasswordAndTakenNameComeBackAsServerErrors() throws Exception {
        register(name, "secret1");

        // A wrong password is not an exception: ret is 0 and error is 1002, and a taken name gives
        // 1001.
        LoginReturn wrong = service.login(name, "secret9", EncryptType.PlainText, APP_ID);
        assertEquals(0, wrong.getRet());
        assertEquals(1002, wrong.getError());
        assertEquals(1001, register(name, "other").getError());
    }

    @Test
    public void bindMailNeedsThePassword() throws Exception {
        register(name, "secret1");

        // bindMail returns ret directly: 1 on success and 0 for a wrong password.
        assertEquals(1, service.bindMail(name, "secret1", name + "@mail.example"));
        assertEquals(0, service.bindMail(name, "secret9", name + "@mail.example"));
    }

    @Test
    public void registerByPhoneWithTheTextedCode() throws Exception {
        CommenHttpResult sent = service.getRegisterVerificationCode(APP_ID, phone);
        assertEquals(1, sent.getRet());
        // A wrong code gives 1005 and leaves the session usable for the right code next.
        assertEquals(1005, service.registerByPhone(APP_ID, sent.phpsessid, "pw", "000000x").getError());

        RegisterModel registered = service.registerByPhone(APP_ID, sent.phpsessid, "pw", PassportServer.codeSentTo(phone));
        assertEquals(1, registered.getRet());
        // Phone registration uses the phone number as the user name.
        assertEquals(phone, registered.uname);
        assertEquals(1, service.login(phone, "pw", EncryptType.PlainText, APP_ID).getRet());
    }

    @Test
    public void bindPhoneWithTheTextedCode() throws Exception {
        register(name, "secret1");
        String session = service.login(name, "secret1", EncryptType.PlainText, APP_ID).phpsessid;

        // The code request needs the login session; an unknown session gives 1006.
        assertEquals(1006, service.bindPhoneCode(name, APP_ID, phone, "nosession"));
        assertEquals(1, service.bindPhoneCode(name, APP_ID, phone, session));
        // A wrong code again gives 1005; once the phone is bound, findPasswordCode accepts it for
        // this account.
        assertEquals(1005, service.bindPhone(APP_ID, "000000x", session));
        assertEquals(1, service.bindPhone(APP_ID, PassportServer.codeSentTo(phone), session));
        assertEquals(1, service.findPasswordCode(name, phone, APP_ID).getRet());
    }

    @Test
    public void findPasswordByPhoneThenLogInWithTheNewOne() throws Exception {
        registerByPhone("old");
        // A phone that does not belong to the account gives 1007.
        assertEquals(1007, service.findPasswordCode(phone, "19900000000", APP_ID).getError());

        String session = service.findPasswordCode(phone, phone, APP_ID).phpsessid;
        // Setting the new password before the code is checked gives 1008, so findPasswordCodeCheck
        // must come first on the same session.
        assertEquals(1008, service.findPassword(phone, "new", APP_ID, session));
        assertEquals(1, service.findPasswordCodeCheck(phone, PassportServer.codeSentTo(phone), APP_ID, session));
        assertEquals(1, service.findPassword(phone, "new", APP_ID, session));

        assertEquals(1, service.login(phone, "new", EncryptType.PlainText, APP_ID).getRet());
        // After recovery, the old password fails with 1002.
        assertEquals(1002, service.login(phone, "old", EncryptType.PlainText, APP_ID).getError());
    }

    @Test
    public void changePasswordThenLogOut() throws Exception {
        register(name, "secret1");
        String session = service.login(name, "secret1", EncryptType.PlainText, APP_ID).phpsessid;

        // changePassword checks the old password, giving 1002 when it is wrong, and returns ret.
        assertEquals(1002, service.changePassword(name, "secret9", "secret2", APP_ID, session));
        assertEquals(1, service.changePassword(name, "secret1", "secret2", APP_ID, session));
        assertEquals(1, service.login(name, "secret2", EncryptType.PlainText, APP_ID).getRet());
        // logout needs only the app id and returns 1.
        assertEquals(1, service.logout(APP_ID));
    }

    @Test
    public void refusedAnswersTimeOutsAndMissingDeviceDataThrow() throws Exception {
        ApplicationContext context = ApplicationContext.shareContext();
        // Saves the real key and device id so the finally block can put them back for the other
        // tests.
        PrivateKey appKey = context.privateKey;
        String udid = context.UDID;
        try {
            // A freshly generated key the server does not match makes login throw NetworkException
            // instead of returning an error.
            context.privateKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
            assertThrows(NetworkException.class, () -> service.login(name, "pw", EncryptType.PlainText, APP_ID));

            // A null key, or a blank UDID, is rejected with IllegalArgumentException.
            context.privateKey = null;
            assertThrows(IllegalArgumentException.class, () -> register(name, "pw"));
            context.privateKey = appKey;
            context.UDID = " ";
            assertThrows(IllegalArgumentException.class, () -> service.getHistoryAccount(APP_ID, null, "4"));
        } finally {
            context.privateKey = appKey;
            context.UDID = udid;
        }

        // Port 0 picks a free port that never answers, so the request waits out the 10 s read
        // timeout and comes back as state 408, which transformsException turns into
        // TimeoutException.
        try (ServerSocket silent = new ServerSocket(0)) {
            HttpCallResult result = service.callHttpRequestAndResponse("http://127.0.0.1:" + silent.getLocalPort()
                    + "/user/sdk_passport.php", "utf8", "do=login", LoginService.HttpMethod.POST);
            assertEquals(408, result.state);
            assertThrows(TimeoutException.class, () -> service.transformsException(result));
        }
    }
}
