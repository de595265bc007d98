package com.evdatra.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.activity.MainActivity;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;
import com.evdatra.stub.server.StubServer;

import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher would, against the stand-in server (started once per JVM):
 * the package gets the signing certificate kept in stubs/ as an installer would give it, and the
 * app's settings point the push channel at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@Before
	public void setUpApp() throws Exception {
		server = StubServer.shared();
		server.reset();
		installCertificate();
		AppSettings.getInstance().putString("push_host", "127.0.0.1");
		AppSettings.getInstance().putString("push_port", String.valueOf(server.pushPort()));
	}

	/** Lets the API calls still under way end here, so that no reply reaches the next test. */
	@After
	public void logOut() {
		waitForApiCalls();
		XYApplication.getInstance().setLoginUser(null);
	}

	/** Runs the main looper until no API call is under way. */
	protected static void waitForApiCalls() {
		OkHttpClient api = ReflectionHelpers.getStaticField(ApiClient.class, "httpClient");
		waitFor(() -> api.getDispatcher().getRunningCallCount() == 0);
	}

	public static void installCertificate() throws Exception {
		XYApplication app = XYApplication.getInstance();
		PackageInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] {
				new Signature(Files.readAllBytes(Paths.get("stubs/certs/app-signing.der"))) };
	}

	protected static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds (replies arrive from other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in through the app's own API client, as the login screen does. */
	protected static User login(String username, String password) {
		final AtomicBoolean done = new AtomicBoolean();
		ApiClient.login(username, password, new ResultCallback<TypeData<User>>() {
			@Override
			public void onComplete(TypeData<User> entity) {
				done.set(true);
			}
		});
		waitFor(done::get);
		return XYApplication.getInstance().getLoginUser();
	}

	/** Destroys and makes again the view of the main screen's page of that class, as a detach and attach do. */
	protected static Fragment remakePageView(MainActivity main, Class<? extends Fragment> page) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
				main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
				return f;
			}
		}
		throw new AssertionError("no page " + page.getSimpleName());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
