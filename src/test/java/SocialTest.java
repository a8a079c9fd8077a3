/*
 * Tests profiles, buddies, avatars, gifts and the inbox against the test game server, each
 * starting from an empty user map. Players made by player() are put straight into server.users,
 * and me() finds the logged-in player by the stored id. Screens are opened by a click and then
 * started from the recorded intent with next(). waitFor polls until the server's reply reaches the
 * screen or a User record. Some steps hold the server's lock to keep it from answering until the
 * test is ready.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.daltalin.ralvolin.Activity_AvtarSelection;
import com.daltalin.ralvolin.Activity_Buddies;
import com.daltalin.ralvolin.Activity_GiftChip;
import com.daltalin.ralvolin.Activity_Profile;
import com.daltalin.ralvolin.Activity_dicestore;
import com.daltalin.ralvolin.Activity_notification;
import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.PlayScreen;
import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.Store;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.socket.client.Socket;
import server.PlayDesk;
import server.SocialDesk;
import server.TableDesk;
import server.User;
import utils.ActionCodes;
import utils.AppConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class SocialTest extends AppTest {

	/** Each test logs in as a new player. */
	@Before
	public void newPlayers() {
		// The avatar and gallery steps read and write storage, so the application gets both
		// permissions up front.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Empties the user map so that no player from an earlier test remains.
		server.users.clear();
	}

	static User me() {
		return server.users.get(PreferenceManager.getUserId());
	}

	static User player(String name) {
		// Ids count up from 1001: with an empty map the first player is "1001" and the next is
		// "1002".
		String id = "" + (1001 + server.users.size());
		// Each player made here starts with 50,000 chips.
		User user = new User(id, "device-" + id, name, 50000);
		server.users.put(id, user);
		return user;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T open(Dashboard dashboard, int button, Class<T> screen) {
		dashboard.findViewById(button).performClick();
		// The click only records the intent; next then starts that screen.
		return next(dashboard, screen);
	}

	/** The row the screen's grid or list shows at a position. */
	static View row(Activity screen, int list, int position) {
		AdapterView<?> view = (AdapterView<?>) screen.findViewById(list);
		// A null convertView makes the adapter build a fresh row.
		return view.getAdapter().getView(position, null, view);
	}

	static int count(Activity screen, int list) {
		AdapterView<?> view = (AdapterView<?>) screen.findViewById(list);
		// A missing adapter counts as 0, so waitFor can poll before the list has loaded.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	static void press(int button) {
		// Lets the dialog that the last click posted be shown before its button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
	}

	@Test
	public void ownProfileFromDashboardShowsTheServersFiguresAndOpensTheDiceStore() throws Exception {
		final Activity_Profile profile = open(startToDashboard(), R.id.dashboard_profile, Activity_Profile.class);
		// The name comes from the server, so the test waits for it before reading the figures.
		waitFor(() -> text(profile, R.id.profil_name_txt).equals(me().name));
		// 50,000 chips with a thousands separator, and no friends.
		assertEquals("50,000", text(profile, R.id.profil_chip_txt));
		assertEquals("0", text(profile, R.id.profil_frnd_txt1));
		// Facebook sign-in refuses here, so there is no Facebook id and no invite.
		assertFalse(profile.findViewById(R.id.profile_btn3).isClickable());
		assertFalse(profile.findViewById(R.id.profile_btn2).isClickable());
		profile.findViewById(R.id.profile_buddy).performClick();
		// The buddy button starts the dice store and closes the profile.
		assertEquals(Activity_dicestore.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertTrue(profile.isFinishing());
	}

	@Test
	public void theChipsStoreAskedFromTheOwnProfileOpensWhenItsDataComesBackAtTheDashboard() throws Exception {
		Dashboard dashboard = startToDashboard();
		// With the client's store data emptied, the store button has to fetch it from the server.
		AppConfig.adLoader.setStoreData(new JSONObject());
		AppConfig.getInstance().tracker.clearAll();
		final Activity_Profile profile = open(dashboard, R.id.dashboard_profile, Activity_Profile.class);
		waitFor(() -> !text(profile, R.id.profil_name_txt).isEmpty());
		// The stand-in is kept from answering the store data until the dashboard is back in front.
		synchronized (server) {
			profile.findViewById(R.id.profile_btn1).performClick();
			// The profile closes at once, before the store data comes back.
			assertTrue(profile.isFinishing());
			TournamentTest.back(dashboard);
		}
		Store store = waitForNext(dashboard, Store.class);
		// Six store rows, with the loading dialog already hidden.
		assertEquals(6, count(store, R.id.store_list));
		assertFalse(LoadingDialog.progressDialog.isShowing());
	}

	@Test
	public void playerFoundInBuddiesShowsTheirProfileAndGetsABuddyRequest() throws Exception {
		final User stone = player("Rolling Stone");
		final Activity_Buddies buddies = open(startToDashboard(), R.id.dashboard_buddies, Activity_Buddies.class);
		buddies.findViewById(R.id.rdb_online).performClick();
		((EditText) buddies.findViewById(R.id.search)).setText("s");
		buddies.findViewById(R.id.btn_search).performClick();
		// A search of one letter is refused with a toast.
		assertEquals("Enter Atleast 2 charcter ", ShadowToast.getTextOfLatestToast());
		((EditText) buddies.findViewById(R.id.search)).setText("STONE");
		// Upper-case "STONE" finds "Rolling Stone", so the search ignores case and matches part of
		// a name.
		buddies.findViewById(R.id.btn_search).performClick();
		waitFor(() -> count(buddies, R.id.activity_buddies_gridview) == 1);
		row(buddies, R.id.activity_buddies_gridview, 0).findViewById(R.id.profile_ll).performClick();
		final Activity_Profile profile = waitForNext(buddies, Activity_Profile.class);
		assertEquals("Rolling Stone", text(profile, R.id.profil_name_txt));
		// The buddy button is hidden on another player's profile.
		assertEquals(View.GONE, profile.findViewById(R.id.profile_buddy).getVisibility());
		profile.findViewById(R.id.profile_btn2).performClick();
		// The confirmation shows at once; the request reaches Stone's inbox later.
		assertEquals("Friend request sent successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		waitFor(() -> stone.inbox.size() == 1);
		assertEquals(me().id, stone.inbox.get(0).getString(JsonKeys.senderId));
	}

	@Test
	public void avatarsAreBoughtWithChipsAndOneOwnedBecomesThePicture() throws Exception {
		final Activity_Profile profile = open(startToDashboard(), R.id.dashboard_profile, Activity_Profile.class);
		waitFor(() -> !text(profile, R.id.profil_name_txt).isEmpty());
		profile.findViewById(R.id.profil_change_avtar).performClick();
		final Activity_AvtarSelection avatars = waitForNext(profile, Activity_AvtarSelection.class);
		// Two avatars are owned at the start, and five are offered in the store tab.
		assertEquals(2, count(avatars, R.id.activity_avatar_gridview));
		avatars.findViewById(R.id.activity_avatar_storechk).performClick();
		assertEquals(5, count(avatars, R.id.activity_avatar_gridview));
		AdapterView<?> grid = (AdapterView<?>) avatars.findViewById(R.id.activity_avatar_gridview);
		grid.performItemClick(null, 1, 1);
		// Confirms buying the item at position 1.
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> me().avatars.contains("a3") && count(avatars, R.id.activity_avatar_gridview) == 3);
		// 50,000 - 49,500 = 500 chips taken, both on the server and in the client's copy.
		assertEquals(49500, me().chips);
		assertEquals(49500, AppConfig.chips);
		// Too few chips for the dearest one: the store opens instead.
		avatars.findViewById(R.id.activity_avatar_storechk).performClick();
		grid.performItemClick(null, 3, 3);
		// The item at position 3 costs more than the 49,500 left, so confirming opens the store
		// and charges nothing.
		press(AlertDialog.BUTTON_POSITIVE);
		waitForNext(avatars, Store.class);
		assertEquals(49500, me().chips);
		avatars.findViewById(R.id.activity_avatar_myavtarchk).performClick();
		// Position 2 of the owned tab is the newly bought a3, as the picture path below shows.
		grid.performItemClick(null, 2, 2);
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> avatars.isFinishing());
		assertEquals("uploads/avatars/a3.png", me().picture);
		// The new photo URL must serve an image that ImageIO can decode.
		assertNotNull(ImageIO.read(new URL(AppConfig.photoUrl)));
	}

	@Test
	public void aGalleryPhotoIsCroppedUploadedAndBecomesThePicture() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final Activity_Profile profile = open(startToDashboard(), R.id.dashboard_profile, Activity_Profile.class);
		waitFor(() -> !text(profile, R.id.profil_name_txt).isEmpty());
		profile.findViewById(R.id.profil_change_avtar).performClick();
		final Activity_AvtarSelection avatars = waitForNext(profile, Activity_AvtarSelection.class);
		avatars.findViewById(R.id.activity_avatar_storechk).performClick();
		((AdapterView<?>) avatars.findViewById(R.id.activity_avatar_gridview)).performItemClick(null, 0, 0);
		// Position 0 of the store tab opens the system picker instead of starting a purchase.
		ShadowActivity.IntentForResult pick = shadowOf(avatars).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		// An 80 by 60 PNG written to the cache serves as the picked photo.
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Returns the file's URI as the picker's result, which makes the screen start the cropper
		// next.
		shadowOf(avatars).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(avatars).getNextStartedActivityForResult();
		// Runs the crop screen from the intent it was given, then hands its result back.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		shadowOf(avatars).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// The upload is done once the server's picture path starts with uploads/ and the screen
		// has closed.
		waitFor(() -> me().picture.startsWith("uploads/") && avatars.isFinishing());
		// The client's photo URL is the image base URL plus the server's path.
		assertEquals(AppConfig.imageBaseUrl + me().picture, AppConfig.photoUrl);
	}

	@Test
	public void aBuddyGetsChipsAsAGiftAndIsRemoved() throws Exception {
		final User pal = player("Pal");
		Dashboard dashboard = startToDashboard();
		// The friendship is set both ways on the server, and Pal's picture is set to avatar a3.
		me().friends.add(pal.id);
		pal.friends.add(me().id);
		pal.avatars.add("a3");
		pal.picture = SocialDesk.avatarImage("a3");
		// With the memory cache empty, the later cache hit can only come from loading Pal's
		// picture.
		ImageLoader.getInstance().clearMemoryCache();
		dashboard.findViewById(R.id.dashboard_buddies).performClick();
		// Built through a controller so the buddies screen can be paused and resumed around the
		// gift screen.
		ActivityController<Activity_Buddies> list = Robolectric.buildActivity(Activity_Buddies.class, shadowOf(dashboard).getNextStartedActivity()).setup();
		final Activity_Buddies buddies = list.get();
		waitFor(() -> count(buddies, R.id.activity_buddies_gridview) == 1);
		View row = row(buddies, R.id.activity_buddies_gridview, 0);
		assertEquals("Pal", ((TextView) row.findViewById(R.id.buddies_username)).getText().toString());
		// The avatar Pal chose is loaded from the server.
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(AppConfig.imageBaseUrl + pal.picture, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		row.findViewById(R.id.gift_btn).performClick();
		waitFor(() -> !utils.EventHub.giftList.isEmpty());
		// Two seconds of main-looper time run anything the gift button scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Paused and stopped as if covered by the gift screen.
		list.pause().stop();
		Activity_GiftChip gifts = next(buddies, Activity_GiftChip.class);
		int price = utils.EventHub.giftList.get(0).getPrice();
		// One and a half gifts' worth: at a price of 250 that is 375, which leaves 125 after one
		// gift, too few for a second.
		me().chips = price + price / 2;
		gifts.findViewById(R.id.giftshop_buyyou).performClick();
		assertEquals("Gift sent successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		waitFor(() -> pal.inbox.size() == 1);
		// Integer halving also holds for odd prices: 251 + 125 = 376, and 376 less 251 leaves 125,
		// which is 251 / 2.
		assertEquals(price / 2, me().chips);
		assertEquals(price, pal.inbox.get(0).getInt("gprice"));
		// The chips left fall short of a second gift: the store opens instead.
		waitFor(() -> AppConfig.chips == price / 2);
		gifts.findViewById(R.id.giftshop_buyyou).performClick();
		waitForNext(gifts, Store.class);
		gifts.findViewById(R.id.activity_giftshop_backbtn).performClick();
		// Brought back to the front, as after the gift screen closes.
		list.restart().start().resume();
		row.findViewById(R.id.trash_btn).performClick();
		// Confirms the removal.
		press(AlertDialog.BUTTON_POSITIVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The empty-list text shows once the only buddy is gone.
		waitFor(() -> buddies.findViewById(R.id.text).getVisibility() == View.VISIBLE);
		// The removal is checked on both records.
		assertFalse(me().friends.contains(pal.id) || pal.friends.contains(me().id));
	}

	@Test
	public void inboxRequestsAreDeclinedOrAcceptedAGiftIsTakenAndATableInviteOpensTheTable() throws Exception {
		final User asker = player("Asker");
		final User bea = player("Bea");
		Dashboard dashboard = startToDashboard();
		SocialDesk.request(asker, me());
		SocialDesk.request(bea, me());
		// A table invite from Bea: its type, her id and name, rank 0, an empty sp and category
		// "100".
		JSONObject invite = new JSONObject().put("t", JsonKeys.typeTableInvite).put(JsonKeys.id, bea.id)
				.put(JsonKeys.preview, bea.name).put(JsonKeys.rank, 0).put("sp", "").put(JsonKeys.category, "100");
		me().tableInvites.add(invite);
		final Activity_notification[] inbox = { open(dashboard, R.id.dashboard_notification, Activity_notification.class) };
		// Three rows: the two requests and the invite.
		waitFor(() -> count(inbox[0], R.id.Notification_listView) == 3);
		// Row 1 is Asker's request.
		assertEquals("Asker wants to be friend of you.", ((TextView) row(inbox[0], R.id.Notification_listView, 1).findViewById(R.id.text)).getText().toString());
		row(inbox[0], R.id.Notification_listView, 1).findViewById(R.id.decline_btn).performClick();
		// Declining closes the screen and leaves one entry in the player's server inbox.
		waitFor(() -> inbox[0].isFinishing() && me().inbox.size() == 1);
		assertFalse(me().friends.contains(asker.id));
		inbox[0] = open(dashboard, R.id.dashboard_notification, Activity_notification.class);
		waitFor(() -> count(inbox[0], R.id.Notification_listView) == 2);
		// Row 1 is now Bea's request, and accepting it must show on both records.
		row(inbox[0], R.id.Notification_listView, 1).findViewById(R.id.Accept_btn).performClick();
		waitFor(() -> me().friends.contains(bea.id) && bea.friends.contains(me().id));
		// A 250-chip gift from Bea, added straight to the server inbox.
		me().inbox.add(new JSONObject().put("t", "Gifts").put(JsonKeys.id, "g-wine").put("sp", "").put("sn", bea.name)
				.put(JsonKeys.senderId, bea.id).put("gprice", 250).put("gimage", "lounge/gift-wine.png").put("giftId", "wine"));
		long chips = me().chips;
		inbox[0] = open(dashboard, R.id.dashboard_notification, Activity_notification.class);
		waitFor(() -> count(inbox[0], R.id.Notification_listView) == 2);
		row(inbox[0], R.id.Notification_listView, 1).findViewById(R.id.Accept_btn).performClick();
		// Returns to the dashboard, whose chip count must rise by 250.
		TournamentTest.back(dashboard);
		waitFor(() -> text(dashboard, R.id.dashboard_chips).equals(AppConfig.formatCount(chips + 250)));
		inbox[0] = open(dashboard, R.id.dashboard_notification, Activity_notification.class);
		// Only the table invite is left.
		waitFor(() -> count(inbox[0], R.id.Notification_listView) == 1);
		row(inbox[0], R.id.Notification_listView, 0).findViewById(R.id.go_btn).performClick();
		Intent table = waitForIntent(inbox[0]);
		assertEquals(PlayScreen.class.getName(), table.getComponent().getClassName());
		// The intent carries Bea's id and the hall request code.
		assertEquals(bea.id, new JSONObject(table.getStringExtra(JsonKeys.data)).getString(JsonKeys.id));
		assertEquals(ActionCodes.hallRequest, table.getStringExtra(ActionCodes.requestKey));
		TableDesk.Table beasTable = TableDesk.of(server).table("T2");
		// Bea is placed in a free seat of T2, so the invite leads to a table with a player at it.
		beasTable.seats[beasTable.freeSeat()] = new TableDesk.Seat(bea.id, bea.name, bea.chips, bea);
		final PlayScreen play = Robolectric.buildActivity(PlayScreen.class, table).setup().get();
		waitFor(() -> play.findViewById(R.id.loader_bg).getVisibility() == View.GONE);
		// Joining seats the player at Bea's table.
		assertTrue(beasTable.seatOf(me()) >= 0);
		play.finish();
		// Both players leave under the server lock, so T2 is empty again.
		synchronized (server) {
			PlayDesk.of(server).leave(beasTable, me());
			PlayDesk.of(server).leave(beasTable, bea);
		}
		// An invite to a table that Bea has left is refused: the table screen says so and closes.
		me().tableInvites.add(invite);
		// The same invite is shown again, now for a table nobody sits at.
		inbox[0] = open(dashboard, R.id.dashboard_notification, Activity_notification.class);
		waitFor(() -> count(inbox[0], R.id.Notification_listView) == 1);
		row(inbox[0], R.id.Notification_listView, 0).findViewById(R.id.go_btn).performClick();
		final PlayScreen closed = Robolectric.buildActivity(PlayScreen.class, waitForIntent(inbox[0])).setup().get();
		// Waits for the closed-table dialog; OK then finishes the screen.
		waitFor(() -> TableTest.dialog() != null && TableTest.dialog().isShowing());
		assertEquals("This table is closed.", shadowOf(TableTest.dialog()).getMessage().toString());
		TableTest.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(closed::isFinishing);
	}

	@Test
	public void anotherPlayerLeavingTheTableLeavesTheInboxOpenedThereAsItWas() throws Exception {
		final PlayScreen table = TableTest.enter();
		SocialDesk.request(player("Asker"), me());
		table.findViewById(R.id.play_notification2).performClick();
		final Activity_notification inbox = next(table, Activity_notification.class);
		waitFor(() -> count(inbox, R.id.Notification_listView) == 1);
		// Another player takes T1's free seat 2 (slot 3) and leaves it again.
		Socket other = TableTest.player("T1", 2);
		// TableTest.player has connected another client at T1 seat 2, which the screen shows as
		// slot 3.
		try {
			final String id = TableDesk.of(server).table("T1").seats[2].id;
			// Waits until the table screen shows that player in slot 3.
			waitFor(() -> id.equals(TableTest.seat(3)));
			other.emit(ActionCodes.requestField, TableTest.request(ActionCodes.leaveTable, new JSONObject()));
			// Their leaving empties the slot again.
			waitFor(() -> TableTest.seat(3).isEmpty());
		} finally {
			other.close();
		}
		// Another player leaving must close neither the table nor the inbox, and must leave the
		// inbox unchanged.
		assertFalse(table.isFinishing() || inbox.isFinishing());
		assertEquals(1, count(inbox, R.id.Notification_listView));
		assertEquals(1, me().inbox.size());
		synchronized (server) {
			// Now the player's own seat is cleared on the server.
			TableTest.standUp();
		}
		// The user's own leave, no row having asked for it, closes the inbox and opens no row.
		waitFor(inbox::isFinishing);
		// Drains every recorded intent; none of them may be a request to open a table.
		for (Intent started; (started = shadowOf(inbox).getNextStartedActivity()) != null;) {
			assertFalse(ActionCodes.hallRequest.equals(started.getStringExtra(ActionCodes.requestKey)));
		}
	}

	/**
	 * Waits for a started screen and removes its intent from the record, so a second call waits
	 * for the next one.
	 */
	static Intent waitForIntent(final Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}
}
