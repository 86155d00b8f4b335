package com.pelneno;

import com.lorvavex.base.EBaseApplication;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.pelneno.ui.LoginActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Test accounts: a new user registered through the app's own request path (SMS code, then member/reg), and a login
 * through the login screen as a user does it.
 */
public final class Accounts {

	private static int seq;

	private Accounts() {
	}

	public static String post(String c, String a, Object... kv) throws Exception {
		HttpParam hp = new HttpParam();
		hp.setC(c);
		hp.setA(a);
		for (int i = 0; i < kv.length; i += 2) {
			hp.putParam((String) kv[i], kv[i + 1]);
		}
		if (Application.getSessionUser() != null) {
			hp.setSid(Application.getSessionUser().getSid());
		}
		return EBaseApplication.getHttpClient().post(Constants.API_URL, hp.getParamsMap());
	}

	/** Registers a new user; returns { user name, password, mobile }. */
	public static String[] newUser() throws Exception {
		String mobile = String.format("139%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
		String name = "u" + mobile, pwd = "secret1";
		post("sms", "client", "mobile", mobile, "registercode", "246810", "type", "1");
		post("member", "reg", "mobile", mobile, "username", name, "password", pwd, "repassword", pwd);
		return new String[] { name, pwd, mobile };
	}

	/** A map the stand-in server keeps, by field name. */
	@SuppressWarnings("unchecked")
	private static <V> Map<String, V> serverMap(String name) {
		try {
			Object s = ClassLoader.getSystemClassLoader().loadClass("com.pelneno.ApiStandIn").getField("server").get(null);
			Field f = s.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (Map<String, V>) f.get(s);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The SMS code the stand-in's gateway sent to the mobile for that type, or null. */
	public static String smsCode(String mobile, int type) {
		return Accounts.<String>serverMap("smsCodes").get(mobile + "|" + type);
	}

	/** The server forgets the logged-in user's session, as when it expires; the app still holds it. */
	public static void expireSession() {
		serverMap("sessions").remove(Application.getSessionUser().getSid());
	}

	/** Logs in through LoginActivity and waits for the session. */
	public static void login(String name, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Ui.type(login, R.id.etxt_login_input_username, name);
		Ui.type(login, R.id.etxt_login_input_pass, pwd);
		Ui.click(login, R.id.btn_login);
		Ui.waitFor(() -> Application.getSessionUser() != null);
	}

	/** A new user, logged in. */
	public static String[] loggedIn() throws Exception {
		String[] u = newUser();
		login(u[0], u[1]);
		return u;
	}
}
