/*
 * Robolectric tests that drive the app end to end. A local StubServer plays the backend, launch()
 * goes through the splash screen to whichever activity it starts next, and each test checks the
 * visible or broadcast effects of one feature. The helpers share state through Constant.Server and
 * the shadow application's broadcast log, so sent() sees broadcasts from every component in the
 * test.
 */
package com.solbeno.yf.meina;

import static android.graphics.BitmapFactory.decodeFile;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowEnvironment.setExternalStorageState;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.location.*;
import android.net.ConnectivityManager;
import android.os.StrictMode;
import android.view.*;
import android.widget.*;

import com.solbeno.yf.server.StubServer;
import com.solbeno.yf.util.Constant;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * This is the app's own Application object; one test casts it to DDpplication to read what the
	 * splash screen stored.
	 */
	private final ContextWrapper app = RuntimeEnvironment.getApplication();

	/** The README's start (mvn test leaves it out). */
	@Test
	public void start() throws Exception {
		serve();
		Activity screen = launch();
		System.out.println("on screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth-first and prints the text of every TextView.
	 */
	private static void print(View view) {
		if (view instanceof TextView)
			System.out.println("  " + ((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}

	/**
	 * The splash screen is built with a launcher intent, and the main looper is advanced 1600 ms
	 * so its delayed start runs. The activity it started is then rebuilt by class name with the
	 * same intent.
	 */
	static Activity launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
		idleMainLooper(1600, MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	static File serve() throws Exception {
		File folder = Files.createTempDirectory("server").toFile();
		// Port 0 lets the system choose a free port. Rewriting Constant.Server sends every later
		// request to it, and the returned folder is where tests place files to be served.
		Constant.Server = "http://localhost:" + StubServer.start(0, folder).getAddress().getPort() + "/";
		return folder;
	}

	private static void await(BooleanSupplier done) throws Exception {
		// Polls for up to 40 s, sleeping 20 ms and then running the main looper each time, because
		// stub HTTP callbacks are posted there from background threads. On timeout it simply
		// returns, and the assertions that follow fail.
		for (long end = System.currentTimeMillis() + 40000; !done.getAsBoolean() && System.currentTimeMillis() < end; idleMainLooper())
			Thread.sleep(20);
	}

	/**
	 * Joins the "ll" extras of broadcasts with this action, each followed by a space; a broadcast
	 * without "ll" adds "null ".
	 */
	private String sent(String action) {
		String sent = "";
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (i.getAction().equals(action))
				sent += i.getStringExtra("ll") + " ";
		return sent;
	}

	@Test
	public void splashOpensMainScreenWhoseButtonsStartTheJobs() throws Exception {
		// No active network makes MyHttpUtils fail at once, which is what produces the "connect
		// first" toast checked next.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Test1Acitivity main = (Test1Acitivity) launch();
		assertEquals("请先连接网络", getTextOfLatestToast());
		assertTrue(((StartupActivity) ((DDpplication) app).getRr().getContext()).isFinishing());
		TextView result = main.findViewById(R.id.tv_result);
		// The first four children beside tv_result are clicked in order, so their order in the
		// layout decides the expected string below.
		for (int i = 0; i < 4; i++)
			((ViewGroup) result.getParent()).getChildAt(i).performClick();
		String started = "";
		// Drains started services before started activities, recording each short class name plus
		// its "url" extra; only UpdateService carries a url.
		for (Intent next; (next = shadowOf(main).getNextStartedService()) != null || (next = shadowOf(main).getNextStartedActivity()) != null;)
			started += next.getComponent().getShortClassName() + next.getStringExtra("url");
		assertEquals(".PushSmsServicenull.LocationServernull.UpdateService" + Constant.Server
				+ "Lotterysystem.apk.ThreeSelectActivitynull.SignActivitynull", started);
		// Sent straight to the main screen's receiver to check its "ll/max" formatting.
		main.sendBroadcast(new Intent("com.solbeno.yf.meina.UpdateService").putExtra("ll", "5").putExtra("max", "9"));
		idleMainLooper();
		assertEquals("5/9", result.getText().toString());
	}

	@Test
	public void signaturePadSavesClearsAndNeedsStorage() {
		setExternalStorageState("mounted");
		// The loop below sends a down at (0,100) and a move at (200,100), so the stroke passes
		// through (100,100), which must be black after saving.
		SignActivity sign = Robolectric.setupActivity(SignActivity.class);
		for (int action = 0; action < 3; action += 2)
			sign.findViewById(R.id.mainView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action * 100, 100, 0));
		View save = sign.findViewById(R.id.iv_btn_save);
		save.performClick();
		String path = shadowOf(sign).getResultIntent().getStringExtra("picture");
		assertEquals(Color.BLACK, decodeFile(path).getPixel(100, 100));
		sign.findViewById(R.id.iv_btn_clear).performClick();
		save.performClick();
		path = shadowOf(sign).getResultIntent().getStringExtra("picture");
		assertEquals(Color.WHITE, decodeFile(path).getPixel(100, 100));
		// With storage removed, saving must only show the "SD card not ready" toast.
		setExternalStorageState("removed");
		save.performClick();
		assertEquals("SD卡未准备好！", getTextOfLatestToast());
	}

	@Test
	public void pickerReturnsChosenOrFirstRegion() {
		// Guangdong keeps every spinner's first entry, while Zhejiang picks index 1 in each of
		// them.
		for (String region : new String[] { "广东省/广州市/越秀区", "浙江省/宁波市/江北区" }) {
			ThreeSelectActivity select = Robolectric.setupActivity(ThreeSelectActivity.class);
			ViewGroup picker = select.findViewById(R.id.citypicker);
			// Each selection is followed by 100 ms of looper time so the cascade refills the next
			// spinner before it is set. Child 1 of the picker's parent is the button that returns
			// "obj".
			for (int i = 0; i < 3 && region.startsWith("浙"); i++) {
				((Spinner) picker.getChildAt(i)).setSelection(1);
				idleMainLooper(100, MILLISECONDS);
			}
			((ViewGroup) picker.getParent()).getChildAt(1).performClick();
			assertEquals(region, shadowOf(select).getResultIntent().getStringExtra("obj"));
		}
	}

	@Test
	public void locationServiceBroadcastsCountFixes() {
		// A start with a null intent, as the system sends when it restarts a service, must not
		// crash; the service is then destroyed.
		var early = Robolectric.buildService(LocationServer.class, new Intent()).create().startCommand(0, 1);
		early.get().onStartCommand(null, 0, 2);// 系统重启服务
		early.destroy();
		// The first fix is at 0,0, before the service starts with frequency 1000 ms, count 2 and
		// delay 1.
		Location fix = new Location("gps");
		LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).simulateLocation(fix);
		Robolectric.buildService(LocationServer.class, new Intent().putExtra("frequency", "1000").putExtra("count", "2")
				.putExtra("delay", "1")).create().startCommand(0, 1);
		idleMainLooper(1000, MILLISECONDS);
		// Moving the fix after the first report makes the second report show the new latitude.
		fix.setLatitude(31.25);
		shadowOf(gps).simulateLocation(fix);
		idleMainLooper(999, MILLISECONDS);
		// At 1999 ms only one report exists, in "latitude?longitude" form.
		assertEquals("0.0?0.0 ", sent("com.solbeno.yf.activity.LocationServer"));
		idleMainLooper(9000, MILLISECONDS);
		// Nine more seconds still give only two reports, so count 2 caps the broadcasts.
		assertEquals("0.0?0.0 31.25?0.0 ", sent("com.solbeno.yf.activity.LocationServer"));
	}

	@Test
	public void pushCheckPutsCountOnLauncherIcon() throws Exception {
		// The stub server answers the verification post with the number of lines in uid.txt, which
		// is 0 while the file does not exist.
		File notices = new File(serve(), Constant.Uid + ".txt");
		launch();
		PushSmsService push = Robolectric.buildService(PushSmsService.class).create().get();
		// Waits 37 s of real time with no notices file, so the checks made in that span see a
		// count of 0.
		Thread.sleep(37000);
		idleMainLooper();
		Files.write(notices.toPath(), "a\nb\nc\n".getBytes());
		// Three lines make the server report 3, which must lead to a shortcut install broadcast.
		await(() -> !sent("com.android.launcher.action.INSTALL_SHORTCUT").isEmpty());
		// The home-key broadcast must produce the second install broadcast that is counted below.
		push.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idleMainLooper();
		push.onDestroy();
		assertEquals("null null ", sent("com.android.launcher.action.INSTALL_SHORTCUT"));
		// Broadcast 0 is the uninstall and broadcast 1 the first install; a white pixel in the
		// badge area shows the count was drawn.
		Bitmap icon = shadowOf(app).getBroadcastIntents().get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		assertEquals(Color.WHITE, icon.getPixel(72, 22));
	}

	@Test
	public void updateDownloadsPackageAndOpensInstaller() throws Exception {
		setExternalStorageState("mounted");
		// Random bytes make the final byte-for-byte comparison meaningful.
		byte[] apk = new byte[40000];
		new java.util.Random().nextBytes(apk);
		Files.write(new File(serve(), "a.apk").toPath(), apk);
		for (String url : new String[] { "none.apk", "a.apk" })
			Robolectric.buildService(UpdateService.class, new Intent().putExtra("url", Constant.Server + url)).create()
					.startCommand(0, 1);
		// The first service asks for a missing file and must toast the 404; the second downloads
		// a.apk; this one gets a null intent and must not crash.
		var restarted = Robolectric.buildService(UpdateService.class).create();
		restarted.get().onStartCommand(null, 0, 1);
		restarted.destroy();
		await(() -> getTextOfLatestToast() != null && shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(getTextOfLatestToast().contains("404"));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The last progress report must be the full 40000 bytes.
		assertTrue(sent("com.solbeno.yf.meina.UpdateService").endsWith(" 40000 "));
	}

	@Test
	public void operatdbRunsItsSql() {
		var leaks = new java.util.ArrayList<>();
		// A StrictMode listener collects leaked SQLite objects, so the test fails if Operatdb
		// leaves a cursor or database unclosed.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyListener(Runnable::run, leaks::add).build());
		Operatdb db = new Operatdb(app, "test.db", "");
		assertFalse(db.tableIsExist("t"));
		Operatdb.Update("create table t (id integer primary key, name text, sign text)");
		assertTrue(db.tableIsExist("t"));
		assertTrue(Operatdb.Add("insert into t (name, sign) values ('张三', 'a'), ('李四', 'b'), ('王五', 'c')"));
		assertTrue(Operatdb.delete("delete from t where id = 3"));
		// Search returns a JSON array in row order with every value as a string; the deleted row 3
		// is absent.
		assertEquals("[{\"id\":\"1\",\"name\":\"张三\",\"sign\":\"a\"},{\"id\":\"2\",\"name\":\"李四\",\"sign\":\"b\"}]",
				Operatdb.Search("select id, name, sign from t", 0).toString());
		// A failing SQL statement must make Add return false rather than throw.
		assertFalse(Operatdb.Add("insert into nowhere values (1)"));
		// Runs garbage collection up to 20 times, stopping early once a leak is reported, because
		// leaks surface only when objects are finalized.
		for (int i = 0; i < 20 && leaks.isEmpty(); i++) {
			System.gc();
			System.runFinalization();
		}
		assertEquals("[]", leaks.toString());
	}
}
