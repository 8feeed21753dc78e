/*
 * Drives the app's own API classes and services under Robolectric against BackendStub, whose base
 * URL the app reads from the BackendStub.PROPERTY system property. Calls that depend on position
 * get their coordinates from a GPS fix injected through the shadow LocationManager. Tests that
 * need a dead or misbehaving server point that property at a closed port or at a one-reply
 * HttpServer built by replying. Each of those tests puts the stub's URL back in a finally block,
 * so the following tests reach the stub again. The last tests check stored preferences and
 * BaseEntity.parseMap directly, with no network.
 */
package com.ixrivex.locker.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.google.gson.JsonObject;
import com.ixrivex.locker.api.domain.BaseEntity;
import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.domain.VReaderRecommendEntity;
import com.ixrivex.locker.api.domain.VersionUpdate;
import com.ixrivex.locker.api.sapi.AppApi;
import com.ixrivex.locker.api.sapi.PositionApi;
import com.ixrivex.locker.api.sapi.UserAccountApi;
import com.ixrivex.locker.api.sapi.UserRecommendApi;
import com.ixrivex.locker.api.sapi.WeatherApi;
import com.ixrivex.locker.api.service.PreferenceService;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.api.service.VReaderRecommendService;
import com.ixrivex.locker.stub.BackendStub;
import com.ixrivex.locker.util.DeviceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/** The backend calls of the jobs, made by the app's own classes against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

	/**
	 * Base URL returned by BackendStub.start for the current test; used to restore
	 * BackendStub.PROPERTY and to check where the update link points.
	 */
	private String url;

	@BeforeClass
	public static void startBackend() throws Exception {
		// before the first App.onCreate, whose device-info upload must reach the stand-in
		BackendStub.start();
	}

	@Before
	public void setUp() throws Exception {
		// Refreshed before each test; the tests that redirect BackendStub.PROPERTY restore it from
		// this value when they finish.
		url = BackendStub.start();
	}

	/**
	 * Injects a GPS fix stamped with the current time into the shadow LocationManager, so the
	 * app's location lookups see these coordinates.
	 */
	private static void locate(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	@Test
	public void appStartUploadsDeviceInfo() throws Exception {
		JsonObject info = null;
		// Polls up to 50 times at 100 ms, about 5 s in all, because the upload may not have
		// reached the stub when the test begins.
		for (int i = 0; i < 50 && info == null; i++) {
			Thread.sleep(100);
			info = BackendStub.deviceInfo(DeviceUtil.getDeviceNO());
		}
		assertNotNull(info);
		// The stub files the upload under the device number, and phone_model must equal the
		// Build.MODEL of the Robolectric device.
		assertEquals(Build.MODEL, info.get("phone_model").getAsString());
	}

	@Test
	public void accountAndWeatherForTheDrawer() {
		// These coordinates lie in the city whose name the weather reply must carry further down.
		locate(30.27, 120.16);
		UserAccount account = UserAccountApi.getInstance().selectUserAccount();
		assertNotNull(account);
		// A fresh device has no bound mobile, so the account comes back with an empty mobile and
		// the user counts as not logged in.
		assertEquals("", account.getMobile());
		assertFalse(UserService.getInstance().isLogined());
		// the device session handed out is kept and sent back, so the next reply keeps it
		String session = UserService.getInstance().getUserDeviceSession();
		assertFalse(session.isEmpty());
		assertEquals("杭州市", WeatherApi.getInstance().getWeatherNew().getLocation());
		assertEquals(session, UserService.getInstance().getUserDeviceSession());
	}

	@Test
	public void cityFromLocation() {
		locate(30.6, 104.0);
		assertEquals("成都市", PositionApi.getInstance().getPosition("getlocation", "").getCity());
	}

	@Test
	public void versionCheckFindsUpdateOrNone() {
		int current = DeviceUtil.getVersionCode(RuntimeEnvironment.getApplication());
		// Asking with the installed version code must yield an update with isupdate 2, while a
		// code 1000 higher yields null, meaning there is no update.
		VersionUpdate update = AppApi.getInstance().versionUpdate(current, AppApi.UPDATE_TYPE_RELEASE);
		assertNotNull(update);
		assertEquals(2, update.getIsupdate());
		assertTrue(update.getUrl().startsWith(url.replace("/api", "/")));
		assertNull(AppApi.getInstance().versionUpdate(current + 1000, AppApi.UPDATE_TYPE_RELEASE));
	}

	@Test
	public void twoPagesOfArticles() {
		// Pages 0 and 1 must each hold 10 items and start with different titles, which shows the
		// page index reaches the request.
		ArrayList<VReaderRecommendEntity> first = VReaderRecommendService.getInstance().getRecommendList(0);
		ArrayList<VReaderRecommendEntity> second = VReaderRecommendService.getInstance().getRecommendList(1);
		assertEquals(10, first.size());
		assertEquals(10, second.size());
		assertNotEquals(first.get(0).getTitle(), second.get(0).getTitle());
	}

	@Test
	public void unreachableServerFallsBack() throws Exception {
		// Read while the stub is still reachable, so this account is the cached value the later
		// call must fall back to.
		UserAccount cached = UserAccountApi.getInstance().selectUserAccount();
		// Binding port 0 and then closing the socket leaves a port with no listener, so
		// connections to it are refused.
		ServerSocket socket = new ServerSocket(0);
		int deadPort = socket.getLocalPort();
		socket.close();
		System.setProperty(BackendStub.PROPERTY, "http://127.0.0.1:" + deadPort + "/api");
		try {
			// With the server unreachable, the account call returns the cached account (same id),
			// while the article list and the version check return null.
			assertEquals(cached.getId(), UserAccountApi.getInstance().selectUserAccount().getId());
			assertNull(VReaderRecommendService.getInstance().getRecommendList(0));
			assertNull(AppApi.getInstance().versionUpdate(1, AppApi.UPDATE_TYPE_RELEASE));
		} finally {
			System.setProperty(BackendStub.PROPERTY, url);
		}
	}

	// What the callers rest on: replies from a server on 127.0.0.1 that answers every call the same
	// way, and the stored state

	@Test
	public void errorRepliesFreeTheirConnection() throws Exception {
		// Every request to this server gets status 500 and a short plain body.
		HttpServer server = replying(500, "server error");
		System.setProperty(BackendStub.PROPERTY, address(server));
		// A one-element array lets the lambda count failures; it is read only after join.
		final int[] failed = new int[1];
		// the client keeps two connections to one server, so a third call waits for a freed one
		Thread calls = new Thread(() -> {
			for (int i = 0; i < 3; i++) {
				if (AppApi.getInstance().versionUpdate(1, AppApi.UPDATE_TYPE_RELEASE) == null) {
					failed[0]++;
				}
			}
		});
		try {
			calls.start();
			// Waits up to 20 s; a thread still alive after that means the third call never got a
			// connection.
			calls.join(20000);
			assertFalse(calls.isAlive());
			assertEquals(3, failed[0]);
		} finally {
			// Interrupting and joining keeps a stuck caller from outliving the test before the
			// server stops and the property is restored.
			calls.interrupt();
			calls.join();
			server.stop(0);
			System.setProperty(BackendStub.PROPERTY, url);
		}
	}

	@Test
	public void successWithNoDataGivesNoPage() throws Exception {
		// errno 0 with no data field: the history, collection and money calls must each give null
		// rather than a page.
		HttpServer server = replying(200, "{\"errno\":0}");
		System.setProperty(BackendStub.PROPERTY, address(server));
		try {
			assertNull(UserRecommendApi.getInstance().recommendHistory("1", "10"));
			assertNull(UserRecommendApi.getInstance().recommendCollection(1, 10));
			assertNull(UserRecommendApi.getInstance().moneyWrapped(1, 10));
		} finally {
			server.stop(0);
			System.setProperty(BackendStub.PROPERTY, url);
		}
	}

	@Test
	public void noStartAppOnceItIsCleared() {
		// Storing null must read back as null, not as a leftover value.
		PreferenceService.getInstance().setStartAppDown(null);
		assertNull(PreferenceService.getInstance().getStartAppDown());
	}

	/**
	 * A BaseEntity subclass with boxed Integer and Double fields, for parseMap to fill by field
	 * name.
	 */
	static class Priced extends BaseEntity {
		private Integer count;
		private Double price;
	}

	@Test
	public void parseMapFillsIntegerAndDoubleFields() {
		HashMap<String, Object> values = new HashMap<String, Object>();
		// count arrives as the string "3" and price as a Double, so parseMap must turn the string
		// into an Integer and keep the Double as it is.
		values.put("count", "3");
		values.put("price", 2.5);
		Priced priced = new Priced();
		priced.parseMap(values);
		assertEquals(Integer.valueOf(3), priced.count);
		assertEquals(Double.valueOf(2.5), priced.price);
	}

	/**
	 * Starts an HttpServer on the loopback address with a system-chosen port; its single context
	 * at "/" matches every path, drains the request body, then sends the given status and body.
	 */
	private static HttpServer replying(final int status, String body) throws Exception {
		// Encoded once, so the Content-Length sent is the byte count, which may differ from the
		// string length for non-ASCII text.
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, and a backlog of 0 selects the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(status, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		return server;
	}

	private static String address(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}
}
